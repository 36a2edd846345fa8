/*
 * View holder for a category chip; it looks up the text view once and resolves the two state
 * colors to ints. CategoryClickListener compares the chip's current text color with these ints, so
 * the two colors must differ for a tap to tell checked from unchecked.
 */
package app.favorites.list;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CategoriesRefreshListener;

import com.solvino.totogo.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final int activeTextColor;
    public final int inactiveTextColor;
    public final TextView categoryText;
    public final CategoriesRefreshListener listener;

    public CategoryViewHolder(View itemView, CategoriesRefreshListener listener) {
        super(itemView);
        this.listener = listener;
        this.categoryText = itemView.findViewById(R.id.textCategories);
        this.activeTextColor = ContextCompat.getColor(itemView.getContext(), R.color.turquoise_blue);
        this.inactiveTextColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
    }
}
