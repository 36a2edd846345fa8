/*
 * Handles taps on a category chip in the filter screen, using the chip's text color as its
 * selection state. When the chip holds the active color, a tap marks the category checked and
 * recolors it. When it holds the inactive color, a tap marks it unchecked and reverses the colors.
 * Each tap edits the category filter list that FilterActivity exposes and keeps the "all" entry in
 * step with the other entries. It then copies the filters, in CategoryComparator order, into the
 * displayed list and redraws the whole category RecyclerView. Tapping the active "all" chip only
 * recolors it and notifies the holder's CategoriesRefreshListener.
 */
package app.favorites.list;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.CategoryComparator;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.ui.FilterActivity;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class CategoryClickListener implements View.OnClickListener {
    /**
     * Holder whose text view, colors and listener each click reads and changes; its item view's
     * context must be a FilterActivity.
     */
    public final CategoryViewHolder viewHolder;
    /**
     * Entity bound to this row; only its category string is used, to build the filter entries that
     * are removed and added.
     */
    public final FilterCategoryEntity categoryEntity;

    public CategoryClickListener(CategoryViewHolder viewHolder, FilterCategoryEntity categoryEntity) {
        this.viewHolder = viewHolder;
        this.categoryEntity = categoryEntity;
    }

    @Override
    public final void onClick(View view) {
        // Checked first because the next branch's condition also matches here; the "all" chip is
        // recognized by its displayed text, and this path neither edits the filter list nor
        // refreshes the adapter.
        if ((viewHolder.categoryText.getCurrentTextColor() == viewHolder.activeTextColor) &&
                Objects.equals(viewHolder.categoryText.getText(), viewHolder.itemView.getContext().getString(R.string.filter_category_all))) {
            viewHolder.categoryText.setTextColor(viewHolder.inactiveTextColor);
            viewHolder.categoryText.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_totogo_border_tabs_filled));
            viewHolder.listener.onCategoriesChanged();
        } else if (viewHolder.categoryText.getCurrentTextColor() == viewHolder.activeTextColor) {
            viewHolder.categoryText.setTextColor(viewHolder.inactiveTextColor);
            viewHolder.categoryText.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_totogo_border_tabs_filled));
            String category = categoryEntity.category;
            // The cast throws ClassCastException if the holder's views were inflated with any
            // context other than the FilterActivity itself.
            FilterActivity activity = (FilterActivity) viewHolder.itemView.getContext();
            // Mark the category as checked
            FilterActivity.getCategoryFilters(activity).remove(new FilterCategoryEntity(category, "OTHER", false));
            // The old entry is found through FilterCategoryEntity equality on a freshly built
            // unchecked entry; if none matches, remove changes nothing and the checked entry is
            // still added.
            FilterActivity.getCategoryFilters(activity).add(new FilterCategoryEntity(category, "OTHER", true));
            // A single category replaces the "all" selection
            if (FilterActivity.getCategoryFilters(activity).contains(new FilterCategoryEntity("all", "OTHER", true))) {
                FilterActivity.getCategoryFilters(activity).remove(new FilterCategoryEntity("all", "OTHER", true));
                FilterActivity.getCategoryFilters(activity).add(new FilterCategoryEntity("all", "OTHER", false));
            }
            // sortedWith returns a new list, so the filter list keeps its own order while the
            // displayed list is cleared and refilled from the sorted copy.
            List<FilterCategoryEntity> sortedCategories = CollectionsKt.sortedWith(FilterActivity.getCategoryFilters(activity), new CategoryComparator());
            FilterActivity.getDisplayedCategories(activity).clear();
            FilterActivity.getDisplayedCategories(activity).addAll(sortedCategories);
            RecyclerView.Adapter<?> adapter = FilterActivity.getCategoryRecyclerView(activity).getAdapter();
            // A full refresh, because several entries, "all" among them, may have changed state or
            // position.
            adapter.notifyDataSetChanged();
        } else if (viewHolder.categoryText.getCurrentTextColor() == viewHolder.inactiveTextColor) {
            viewHolder.categoryText.setTextColor(viewHolder.activeTextColor);
            viewHolder.categoryText.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_totogo_border_tabs));
            String category = categoryEntity.category;
            FilterActivity activity = (FilterActivity) viewHolder.itemView.getContext();
            // Mark the category as unchecked
            FilterActivity.getCategoryFilters(activity).remove(new FilterCategoryEntity(category, "OTHER", true));
            FilterActivity.getCategoryFilters(activity).add(new FilterCategoryEntity(category, "OTHER", false));
            // Scans every filter entry, "all" included, and stops at the first checked one; e.g.
            // with A checked and B and "all" unchecked, unchecking A leaves none checked, so "all"
            // becomes checked.
            boolean anyChecked = false;
            for (FilterCategoryEntity entity : FilterActivity.getCategoryFilters(activity)) {
                if (entity.checked) {
                    anyChecked = true;
                    break;
                }
            }
            // With nothing checked, fall back to "all"
            if (!anyChecked) {
                FilterActivity.getCategoryFilters(activity).remove(new FilterCategoryEntity("all", "OTHER", false));
                FilterActivity.getCategoryFilters(activity).add(new FilterCategoryEntity("all", "OTHER", true));
            }
            List<FilterCategoryEntity> sortedCategories = CollectionsKt.sortedWith(FilterActivity.getCategoryFilters(activity), new CategoryComparator());
            FilterActivity.getDisplayedCategories(activity).clear();
            FilterActivity.getDisplayedCategories(activity).addAll(sortedCategories);
            RecyclerView.Adapter<?> adapter = FilterActivity.getCategoryRecyclerView(activity).getAdapter();
            adapter.notifyDataSetChanged();
        }
    }
}
