/*
 * Binds a list of filter category entries to rows that each show a localized title, a short
 * introduction and a switch that reflects the entry's checked flag. The adapter keeps the list it
 * is given by reference and reads its current size for the row count, so a caller that changes the
 * list must tell the adapter. The listener passed in is handed to every view holder when it is
 * created. The per-row click handlers are rebuilt on each bind with the entry for that position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterCategoryEntity;

import app.favorites.list.IntroCategoryViewHolder;
import app.callback.CategoryFilter;
import app.favorites.list.CategoryCheckClickListener;

import java.util.ArrayList;

public final class FilterCategoryAdapter extends RecyclerView.Adapter<IntroCategoryViewHolder> {

    public final ArrayList<FilterCategoryEntity> categories;
    public final CategoryFilter listener;

    public FilterCategoryAdapter(ArrayList<FilterCategoryEntity> categories,
                                 CategoryFilter listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public IntroCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntroCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_intro, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(IntroCategoryViewHolder holder, int position) {

        FilterCategoryEntity filterCategoryEntity = categories.get(position);
        String title;
        String intro;

        // The category key selects a pair of string resources, so the key "wisdom" gives the
        // wisdom title and the wisdom introduction. Matching is exact and case-sensitive, and any
        // key not listed falls to the default branch.
        switch (filterCategoryEntity.category) {
            case "life":
                title = holder.itemView.getContext().getString(R.string.filter_category_love);
                intro = holder.itemView.getContext().getString(R.string.intro_life);
                break;
            case "relationship":
                title = holder.itemView.getContext().getString(R.string.filter_category_relationship);
                intro = holder.itemView.getContext().getString(R.string.intro_relationship);
                break;
            case "funny":
                title = holder.itemView.getContext().getString(R.string.filter_category_funny);
                intro = holder.itemView.getContext().getString(R.string.intro_funny);
                break;
            case "wisdom":
                title = holder.itemView.getContext().getString(R.string.filter_category_wisdom);
                intro = holder.itemView.getContext().getString(R.string.intro_wisdom);
                break;
            case "motivation":
                title = holder.itemView.getContext().getString(R.string.filter_category_motivation);
                intro = holder.itemView.getContext().getString(R.string.intro_motivation);
                break;
            case "joy":
                title = holder.itemView.getContext().getString(R.string.filter_category_joy);
                intro = holder.itemView.getContext().getString(R.string.intro_joy);
                break;
            case "socialnetwork":
                title = holder.itemView.getContext().getString(R.string.filter_category_socialnetwork);
                intro = holder.itemView.getContext().getString(R.string.intro_socialnetwork);
                break;
            case "inspiration":
                title = holder.itemView.getContext().getString(R.string.filter_category_inspiration);
                intro = holder.itemView.getContext().getString(R.string.intro_inspiration);
                break;
            // Unknown keys show a fixed literal string as both title and introduction instead of a
            // resource.
            default:
                title = "totogo";
                intro = "totogo";
                break;
        }

        holder.titleText.setText(title);
        holder.descriptionText.setText(intro);
        // This is set on every bind because a recycled holder still carries the switch state of
        // the row it showed before.
        holder.switchCheckBox.setChecked(filterCategoryEntity.checked);

        // Both handlers capture this position's entry, so they are replaced on each bind. The
        // first argument tells a tap on the switch (0) apart from a tap on the whole row (1).
        holder.switchCheckBox.setOnClickListener(new CategoryCheckClickListener(0, holder, filterCategoryEntity));
        holder.listLayout.setOnClickListener(new CategoryCheckClickListener(1, holder, filterCategoryEntity));
    }

}
