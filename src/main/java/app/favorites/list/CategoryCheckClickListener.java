/*
 * Forwards clicks on a category row to the view holder's listener, passing the entity's category
 * name and a checked flag. A single class covers two click roles, chosen by the id fixed at
 * construction. It reads and sometimes writes the holder's switch checkbox, which is state shared
 * with whatever else touches that holder.
 */
package app.favorites.list;

import android.view.View;

import app.callback.CategoryFilter;
import com.solvino.totogo.entities.FilterCategoryEntity;

/**
 * Id 0 reports the checkbox's current state without changing it. Id 1 flips the checkbox itself
 * and reports the new state. Other ids throw NullPointerException.
 */
public final class CategoryCheckClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 and 1 are handled.
     */
    public final int id;
    public final IntroCategoryViewHolder viewHolder;
    public final FilterCategoryEntity categoryEntity;

    public CategoryCheckClickListener(int id, IntroCategoryViewHolder viewHolder, FilterCategoryEntity categoryEntity) {
        this.id = id;
        this.viewHolder = viewHolder;
        this.categoryEntity = categoryEntity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CategoryFilter introCategoryListener;
        String category;
        boolean checked;
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            // The listener is told before setChecked runs, so it receives the new value while the
            // box still shows the old one; e.g. a checked box reports false, then is cleared.
            if (this.viewHolder.switchCheckBox.isChecked()) {
                this.viewHolder.listener.onCategoryToggled(this.categoryEntity.category, false);
                this.viewHolder.switchCheckBox.setChecked(false);
                return;
            }
            this.viewHolder.listener.onCategoryToggled(this.categoryEntity.category, true);
            this.viewHolder.switchCheckBox.setChecked(true);
            return;
        }
        // The reported flag simply mirrors isChecked(); both branches pick the same listener and
        // category.
        if (!this.viewHolder.switchCheckBox.isChecked()) {
            introCategoryListener = this.viewHolder.listener;
            category = this.categoryEntity.category;
            checked = false;
        } else {
            introCategoryListener = this.viewHolder.listener;
            category = this.categoryEntity.category;
            checked = true;
        }
        introCategoryListener.onCategoryToggled(category, checked);
    }
}
