/*
 * Holds the views of one intro category row: its title and description texts, a check box and the
 * row's layout. Each view is found once by ID in the constructor so binds can reuse it, and a
 * missing ID leaves the matching field null. The CategoryFilter callback is stored for the row's
 * handlers.
 */
package app.favorites.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CategoryFilter;

import com.solvino.totogo.R;

public final class IntroCategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView descriptionText;
    public final CheckBox switchCheckBox;
    public final ConstraintLayout listLayout;
    public final CategoryFilter listener;

    public IntroCategoryViewHolder(View itemView, CategoryFilter listener) {
        super(itemView);
        this.listener = listener;
        this.titleText = itemView.findViewById(R.id.intro_category);
        this.descriptionText = itemView.findViewById(R.id.intro_description);
        this.switchCheckBox = itemView.findViewById(R.id.intro_switch);
        this.listLayout = itemView.findViewById(R.id.intro_list);
    }
}
