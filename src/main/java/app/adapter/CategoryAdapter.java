/*
 * Shows a list of filter categories in a RecyclerView as one clickable text tab per entry.
 * onCreateViewHolder inflates the list_categories layout and gives each CategoryViewHolder the
 * shared refresh listener. onBindViewHolder turns the entry's category key into a localized label
 * and styles the tab by its checked flag. The list is kept by reference, so the item count and
 * bound rows follow whatever it holds when RecyclerView asks.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterCategoryEntity;

import app.favorites.list.CategoryClickListener;
import app.favorites.list.CategoryViewHolder;
import app.callback.CategoriesRefreshListener;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Backing list indexed directly by adapter position; getItemCount returns its size, so entries
     * must not be removed without telling the adapter.
     */
    public final ArrayList<FilterCategoryEntity> categories;
    public final CategoriesRefreshListener listener;

    /*
     * Constructor
     */
    public CategoryAdapter(ArrayList<FilterCategoryEntity> categories, CategoriesRefreshListener listener) {
        super();
        this.categories = categories;
        this.listener = listener;
    }

    /*
     * Overrides
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String label;
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        FilterCategoryEntity categoryEntity = categories.get(position);
        // Maps the stored key to a string resource; the key "life" shows the filter_category_love
        // string, and any key not listed shows the literal "totogo". A null category would throw
        // NullPointerException, as a Java string switch does.
        switch (categoryEntity.category) {
            case "joy":
                label = holder.itemView.getContext().getString(R.string.filter_category_joy);
                break;
            case "wisdom":
                label = holder.itemView.getContext().getString(R.string.filter_category_wisdom);
                break;
            case "inspiration":
                label = holder.itemView.getContext().getString(R.string.filter_category_inspiration);
                break;
            case "life":
                label = holder.itemView.getContext().getString(R.string.filter_category_love);
                break;
            case "motivation":
                label = holder.itemView.getContext().getString(R.string.filter_category_motivation);
                break;
            case "faith":
                label = holder.itemView.getContext().getString(R.string.filter_category_faith);
                break;
            case "relationship":
                label = holder.itemView.getContext().getString(R.string.filter_category_relationship);
                break;
            case "funny":
                label = holder.itemView.getContext().getString(R.string.filter_category_funny);
                break;
            case "socialnetwork":
                label = holder.itemView.getContext().getString(R.string.filter_category_socialnetwork);
                break;
            case "all":
                label = holder.itemView.getContext().getString(R.string.filter_category_all);
                break;
            default:
                label = "totogo";
                break;
        }
        holder.categoryText.setText(label);
        // Both branches set color and background, so a recycled holder never keeps the previous
        // entry's style: checked entries get inactiveTextColor on the filled tab, unchecked ones
        // activeTextColor on the outlined tab.
        if (categoryEntity.checked) {
            holder.categoryText.setTextColor(holder.inactiveTextColor);
            holder.categoryText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_totogo_border_tabs_filled));
        }
        else if (!categoryEntity.checked) {
            holder.categoryText.setTextColor(holder.activeTextColor);
            holder.categoryText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_totogo_border_tabs));
        }
        // A new listener is made on each bind so a click acts on the entry now bound to this
        // holder, not one it showed before recycling.
        holder.categoryText.setOnClickListener(new CategoryClickListener(holder, categoryEntity));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_categories, parent, false);
        // Every holder receives the same listener that was given to the adapter.
        return new CategoryViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
