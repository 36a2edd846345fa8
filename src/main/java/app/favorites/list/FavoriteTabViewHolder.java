/*
 * Caches the child views of one favorite quote row in public final fields, so the adapter can bind
 * data and wire clicks without further lookups. It also carries the FavoriteActionListener passed
 * in. The constructor fills every field in a single pass over fixed resource ids. It casts each
 * result to the widget type the layout is expected to contain.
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

/**
 * Row holder for a favorite quote card. Every view is looked up once at construction, so binding
 * never searches the tree again.
 */
public final class FavoriteTabViewHolder extends RecyclerView.ViewHolder {

    /**
     * Supplied by whoever creates the holder and never reassigned; the holder itself never calls
     * it and only carries it with the row's views.
     */
    public final FavoriteActionListener listener;
    public final TextView quoteText;
    public final TextView authorText;
    public final TextView spacer;
    public final TextView emptyText;
    public final ImageView starButton;
    public final ImageView shareIcon;
    public final ImageView quoteIcon;
    public final Button refreshButton;
    public final Button filteredButton;
    public final View divider;
    public final View dividerVert;
    public final CardView cardView;
    public final ConstraintLayout shareParent;
    public final ConstraintLayout starParent;
    public final ConstraintLayout rootLayout;

    /**
     * Each lookup searches only itemView's subtree. If an id is missing from the inflated layout,
     * findViewById returns null and that field stays null. A view of a different type makes its
     * cast throw ClassCastException, so the row cannot be created.
     */
    public FavoriteTabViewHolder(View itemView, FavoriteActionListener listener) {
        super(itemView);
        this.listener = listener;
        View findViewById = itemView.findViewById(R.id.text_Quote_Favorite);
        this.quoteText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.text_Author_Favorite);
        this.authorText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.text_Favorite_Shared);
        this.spacer = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.text_error);
        this.emptyText = (TextView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.button_Star_Favorite);
        this.starButton = (ImageView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.button_Share_Favorite);
        this.shareIcon = (ImageView) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.quoteMark);
        this.quoteIcon = (ImageView) findViewById7;
        View findViewById8 = itemView.findViewById(R.id.refreshButton_Favorite);
        this.refreshButton = (Button) findViewById8;
        View findViewById9 = itemView.findViewById(R.id.filteredButton_favorite);
        this.filteredButton = (Button) findViewById9;
        // divider and dividerVert are stored as plain View with no cast, so the layout may use any
        // view type for them.
        View findViewById10 = itemView.findViewById(R.id.divider);
        this.divider = findViewById10;
        View findViewById11 = itemView.findViewById(R.id.dividerVert);
        this.dividerVert = findViewById11;
        // cardView, constraintLayout and text_error are the same ids GlobalQuoteViewHolder looks up.
        View findViewById12 = itemView.findViewById(R.id.cardView);
        this.cardView = (CardView) findViewById12;
        View findViewById13 = itemView.findViewById(R.id.favorite_share_parent);
        this.shareParent = (ConstraintLayout) findViewById13;
        View findViewById14 = itemView.findViewById(R.id.favorite_star_parent);
        this.starParent = (ConstraintLayout) findViewById14;
        View findViewById15 = itemView.findViewById(R.id.constraintLayout);
        this.rootLayout = (ConstraintLayout) findViewById15;
    }
}
