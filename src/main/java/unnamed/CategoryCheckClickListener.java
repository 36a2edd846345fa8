package unnamed;

import android.view.View;

import app.callback.CategoryFilter;
import app.favorites.list.CategoryFragment;
import com.solvino.totogo.entities.FilterCategoryEntity;

/**
 * Id 0 reports the checkbox's current state without changing it. Id 1 flips the checkbox itself
 * and reports the new state. Other ids throw NullPointerException. listener must be a
 * CategoryFilter.
 */
public final class CategoryCheckClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object categoryEntity;

    public CategoryCheckClickListener(int id, Object obj, Object obj2) {
        this.id = id;
        this.target = obj;
        this.categoryEntity = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CategoryFilter introCategoryListener;
        String str;
        boolean checked;
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            if (((CategoryFragment) this.target).switchCheckBox.isChecked()) {
                ((CategoryFilter) ((CategoryFragment) this.target).listener).onCategoryToggled(((FilterCategoryEntity) this.categoryEntity).category, false);
                ((CategoryFragment) this.target).switchCheckBox.setChecked(false);
                return;
            }
            ((CategoryFilter) ((CategoryFragment) this.target).listener).onCategoryToggled(((FilterCategoryEntity) this.categoryEntity).category, true);
            ((CategoryFragment) this.target).switchCheckBox.setChecked(true);
            return;
        }
        if (!((CategoryFragment) this.target).switchCheckBox.isChecked()) {
            introCategoryListener = ((CategoryFragment) this.target).listener;
            str = ((FilterCategoryEntity) this.categoryEntity).category;
            checked = false;
        } else {
            introCategoryListener = ((CategoryFragment) this.target).listener;
            str = ((FilterCategoryEntity) this.categoryEntity).category;
            checked = true;
        }
        ((CategoryFilter) introCategoryListener).onCategoryToggled(str, checked);
    }
}
