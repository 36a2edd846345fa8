/*
 * Caches the child views of one feed quote card and the action listener that click handlers reach
 * through this holder. The views are resolved from the item view once per holder. RecyclerView
 * recycles holders, so these same references serve every later bind of this row view.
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
 * Row holder for a feed quote card. FavoriteClickListener and QuoteDetailClickListener reach the
 * callback through its listener field. starButton's selected flag is the favorite state those
 * clicks toggle. globalFavText shows the formatted like count.
 */
public final class GlobalQuoteViewHolder extends RecyclerView.ViewHolder {

     public final TextView quoteText;
     /**
      * Uses the same text_error id that FavoriteTabViewHolder and SharedTabViewHolder look up.
      */
     public final TextView errorText;
     public final TextView authorText;
     public final TextView globalFavText;
     public final TextView sharedText;
     public final TextView positionText;
     /**
      * Its selected state must be set on each bind, because a recycled holder keeps the flag from
      * the row it showed before.
      */
     public final ImageView starButton;
     public final ImageView shareButton;
     public final Button refreshButton;
     public final Button filterButton;
     public final CardView cardView;
     public final ConstraintLayout shareParent;
     public final ConstraintLayout starParent;
     public final ConstraintLayout rootLayout;

    /**
     * Click handlers read this field at click time instead of capturing the listener themselves.
     * It is stored with no null check.
     */
    public final FavoriteActionListener listener;

    public GlobalQuoteViewHolder(View itemView, FavoriteActionListener listener) {
        // Must run first because it records itemView, and the RecyclerView.ViewHolder constructor
        // rejects a null itemView with IllegalArgumentException.
        super(itemView);
        this.listener = listener;
        // Views are looked up once. A missing id leaves the field null, and a mismatched widget
        // type throws ClassCastException on the cast.
        View findViewById = itemView.findViewById(R.id.text_Quote_Global);
        this.quoteText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.text_error);
        this.errorText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.text_Author_Global);
        this.authorText = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.text_Global_Fav);
        this.globalFavText = (TextView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.text_Global_Shared);
        this.sharedText = (TextView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.text_position);
        this.positionText = (TextView) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.button_Star_Global);
        this.starButton = (ImageView) findViewById7;
        View findViewById8 = itemView.findViewById(R.id.button_Share_Global);
        this.shareButton = (ImageView) findViewById8;
        View findViewById9 = itemView.findViewById(R.id.refreshButton_Global);
        this.refreshButton = (Button) findViewById9;
        View findViewById10 = itemView.findViewById(R.id.filterOptions_Global);
        this.filterButton = (Button) findViewById10;
        // cardView and constraintLayout are ids that FavoriteTabViewHolder and SharedTabViewHolder
        // also look up, so all three row layouts reuse them.
        View findViewById11 = itemView.findViewById(R.id.cardView);
        this.cardView = (CardView) findViewById11;
        // global_share_parent and global_star_parent differ from the favorite_ prefixed ids the
        // other two holders use.
        View findViewById12 = itemView.findViewById(R.id.global_share_parent);
        this.shareParent = (ConstraintLayout) findViewById12;
        View findViewById13 = itemView.findViewById(R.id.global_star_parent);
        this.starParent = (ConstraintLayout) findViewById13;
        View findViewById14 = itemView.findViewById(R.id.constraintLayout);
        this.rootLayout = (ConstraintLayout) findViewById14;
    }
}
