/*
 * Caches each view of one quote card, found by ID in the constructor, so binding code reads fields
 * instead of searching the view tree on each bind. The stored FavoriteActionListener is the
 * callback for actions on the card.
 */
package app.favorites.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.FavoriteActionListener;

import com.solvino.totogo.R;

public final class SharedTabViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only stored here; the holder itself never calls it.
     */
    public final FavoriteActionListener listener;
    public final TextView quoteText;
    public final TextView authorText;
    public final TextView errorText;
    public final TextView sharedText;
    public final ImageView starButton;
    public final ImageView shareButton;
    public final ImageView quoteMarkImage;
    public final Button refreshButton;
    public final Button filteredButton;
    public final View divider;
    public final View dividerVertical;
    public final CardView cardView;
    public final ConstraintLayout shareParent;
    public final ConstraintLayout starParent;
    public final ConstraintLayout contentLayout;


    /**
     * Each lookup is cast to its field's type, so a view of another type under that ID throws
     * ClassCastException, while a missing ID leaves the field null because casting null succeeds.
     */
    public SharedTabViewHolder(View itemView, FavoriteActionListener listener) {
        super(itemView);
        this.listener = listener;

        View findViewById = itemView.findViewById(R.id.text_Quote_Favorite);
        this.quoteText = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.text_Author_Favorite);
        this.authorText = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.text_error);
        this.errorText = (TextView) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.text_Favorite_Shared);
        this.sharedText = (TextView) findViewById4;

        View findViewById5 = itemView.findViewById(R.id.button_Star_Favorite);
        this.starButton = (ImageView) findViewById5;

        View findViewById6 = itemView.findViewById(R.id.button_Share_Favorite);
        this.shareButton = (ImageView) findViewById6;

        View findViewById7 = itemView.findViewById(R.id.quoteMark);
        this.quoteMarkImage = (ImageView) findViewById7;

        View findViewById8 = itemView.findViewById(R.id.refreshButton_Favorite);
        this.refreshButton = (Button) findViewById8;

        View findViewById9 = itemView.findViewById(R.id.filteredButton_favorite);
        this.filteredButton = (Button) findViewById9;

        // The dividers are kept as plain View, so any view type is accepted under these IDs.
        View findViewById10 = itemView.findViewById(R.id.divider);
        this.divider = findViewById10;

        View findViewById11 = itemView.findViewById(R.id.dividerVert);
        this.dividerVertical = findViewById11;

        View findViewById12 = itemView.findViewById(R.id.cardView);
        this.cardView = (CardView) findViewById12;

        View findViewById13 = itemView.findViewById(R.id.favorite_share_parent);
        this.shareParent = (ConstraintLayout) findViewById13;

        View findViewById14 = itemView.findViewById(R.id.favorite_star_parent);
        this.starParent = (ConstraintLayout) findViewById14;

        // findViewById searches only this item's subtree and returns the first match, so the
        // generic constraintLayout ID must point at the intended container inside the card.
        View findViewById15 = itemView.findViewById(R.id.constraintLayout);
        this.contentLayout = (ConstraintLayout) findViewById15;
    }
}
