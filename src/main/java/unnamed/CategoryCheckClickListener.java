package unnamed;

import android.view.View;

import app.favorites.CategoryFilter;
import app.favorites.list.CategoryFragment;
import app.feed.IntroCategoryListener;
import com.solvino.totogo.entities.FilterCategoryEntity;

/**
 * Id 0 reports the checkbox's current state without changing it. Id 1 flips the checkbox itself
 * and reports the new state. Other ids throw NullPointerException. filter must be a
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
        IntroCategoryListener introCategoryListener;
        String str;
        boolean checked;
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            if (((CategoryFragment) this.target).checkBox.isChecked()) {
                ((CategoryFilter) ((CategoryFragment) this.target).filter).onCategoryToggled(((FilterCategoryEntity) this.categoryEntity).category, false);
                ((CategoryFragment) this.target).checkBox.setChecked(false);
                return;
            }
            ((CategoryFilter) ((CategoryFragment) this.target).filter).onCategoryToggled(((FilterCategoryEntity) this.categoryEntity).category, true);
            ((CategoryFragment) this.target).checkBox.setChecked(true);
            return;
        }
        if (!((CategoryFragment) this.target).checkBox.isChecked()) {
            introCategoryListener = ((CategoryFragment) this.target).filter;
            str = ((FilterCategoryEntity) this.categoryEntity).category;
            checked = false;
        } else {
            introCategoryListener = ((CategoryFragment) this.target).filter;
            str = ((FilterCategoryEntity) this.categoryEntity).category;
            checked = true;
        }
        ((CategoryFilter) introCategoryListener).onCategoryToggled(str, checked);
    }
}
