package app.favorites.list;

import android.view.View;

import app.callback.CategoryFilter;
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
            if (((IntroCategoryViewHolder) this.target).switchCheckBox.isChecked()) {
                ((CategoryFilter) ((IntroCategoryViewHolder) this.target).listener).onCategoryToggled(((FilterCategoryEntity) this.categoryEntity).category, false);
                ((IntroCategoryViewHolder) this.target).switchCheckBox.setChecked(false);
                return;
            }
            ((CategoryFilter) ((IntroCategoryViewHolder) this.target).listener).onCategoryToggled(((FilterCategoryEntity) this.categoryEntity).category, true);
            ((IntroCategoryViewHolder) this.target).switchCheckBox.setChecked(true);
            return;
        }
        if (!((IntroCategoryViewHolder) this.target).switchCheckBox.isChecked()) {
            introCategoryListener = ((IntroCategoryViewHolder) this.target).listener;
            str = ((FilterCategoryEntity) this.categoryEntity).category;
            checked = false;
        } else {
            introCategoryListener = ((IntroCategoryViewHolder) this.target).listener;
            str = ((FilterCategoryEntity) this.categoryEntity).category;
            checked = true;
        }
        ((CategoryFilter) introCategoryListener).onCategoryToggled(str, checked);
    }
}
