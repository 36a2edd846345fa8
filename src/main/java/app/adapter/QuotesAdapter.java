/*
 * Binds quote entries to rows that show the quote, its author, a favorite star and a share
 * control. On each bind it reads the stored "Favorites" and "FavoritesLocal" lists through
 * FavoritesStore to decide whether the quote is starred. It then draws either a normal quote card
 * or, for two marker quote texts, an empty-state message with a refresh or filter button. Clicks
 * go to listener objects made at bind time, and the FavoriteActionListener passed in reaches each
 * FavoriteTabViewHolder through onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityFavorite;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import app.favorites.list.FavoriteTabViewHolder;
import app.callback.FavoriteActionListener;
import app.repository.FavoritesStore;
import app.ui.util.ExpandTouchAreaRunnable;
import app.ui.util.PressTintTouchListener;
import app.ui.util.ViewSizeRunnable;
import app.favorites.list.FavoriteAuthorLinkClickListener;
import app.favorites.list.FavoritePlaceholderClickListener;
import app.favorites.list.FavoriteRowClickListener;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class QuotesAdapter extends RecyclerView.Adapter {

    /**
     * Backing list kept by reference; getItemCount returns its size, and each bind reads the entry
     * at its position.
     */
    public final ArrayList<QuotesEntityTimeStamp> quotes;
    public final FavoriteActionListener listener;
    /**
     * Used only to open a FavoritesStore on each bind.
     */
    public final Context context;

    /*
     * Constructor
     */
    public QuotesAdapter(ArrayList<QuotesEntityTimeStamp> quotes, FavoriteActionListener listener, Context context) {
        super();
        this.quotes = quotes;
        this.listener = listener;
        this.context = context;
    }

    /*
     * Overrides
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean isFav;
        FavoriteTabViewHolder viewHolder = (FavoriteTabViewHolder) holder;
        // A new store is opened and both lists are read on every bind, so the star shows what is
        // stored at bind time rather than a cached flag.
        FavoritesStore favoritesStore = new FavoritesStore(context);
        ArrayList<QuotesEntityTimeStamp> favoriteQuotes = favoritesStore.getQuotes("Favorites");
        ArrayList<QuotesEntityTimeStamp> favoriteQuotesLocal = favoritesStore.getQuotes("FavoritesLocal");
        // A quote counts as a favorite if its id is in either stored list. Any exception during
        // the lookup, such as a null nested entity, leaves the row unstarred instead of failing
        // the bind.
        try {
            String id = quotes.get(position).QuotesEntity.id;
            if(!containsId(favoriteQuotes, id)) {
                if(!containsId(favoriteQuotesLocal, id)){
                    isFav = false;
                }else{
                    isFav = true;
                }
            }else {
                isFav = true;
            }
        }catch(Exception e){
            isFav = false;
        }
        QuotesEntityFavorite item = new QuotesEntityFavorite(quotes.get(position).QuotesEntity, isFav);
        // The sizing runnables are posted, so they run on the UI thread after this bind returns
        // rather than during it.
        viewHolder.shareParent.post(new ViewSizeRunnable(viewHolder.shareIcon, viewHolder.shareParent));
        viewHolder.starParent.post(new ViewSizeRunnable(viewHolder.starButton, viewHolder.starParent));
        // odd positions get the closing quotation mark
        if(CollectionsKt.contains(RangesKt.step(new IntRange(1, position), 2), Integer.valueOf(position))){
            viewHolder.quoteIcon.setImageResource(R.drawable.ic_totogo_quotation_close);
        }else{
            viewHolder.quoteIcon.setImageResource(R.drawable.ic_totogo_quotation_open);
        }
        QuotesEntity quoteEntity = item.QuotesEntity;
        String id = quoteEntity.id;
        String author = quoteEntity.author;
        String quote = quoteEntity.quote;
        boolean checked = item.select;
        // marker quote: no favorite quotes yet
        if("42424242".equals(quote))
        {
            // The marker row hides every content view and the card, leaving only the message and
            // the refresh button.
            viewHolder.authorText.setVisibility(View.GONE);
            viewHolder.emptyText.setVisibility(View.VISIBLE);
            viewHolder.emptyText.setText(viewHolder.itemView.getContext().getString(R.string.fragment_personal_nofavquotes));
            viewHolder.quoteText.setVisibility(View.GONE);
            viewHolder.spacer.setVisibility(View.GONE);
            viewHolder.starButton.setVisibility(View.GONE);
            viewHolder.refreshButton.setVisibility(View.VISIBLE);
            viewHolder.filteredButton.setVisibility(View.GONE);
            viewHolder.shareIcon.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.dividerVert.setVisibility(View.GONE);
            viewHolder.quoteIcon.setVisibility(View.GONE);
            viewHolder.cardView.setVisibility(View.GONE);
            // Below Lollipop the refresh button also gets PressTintTouchListener for its press
            // state.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                viewHolder.refreshButton.setOnTouchListener(PressTintTouchListener.INSTANCE);
            }
        }
        // marker quote: the filter hides all favorites
        else if("43434343".equals(item.QuotesEntity.quote))
        {
            // Same layout as the first marker, but with the filter message and the filtered button
            // instead of refresh.
            viewHolder.authorText.setVisibility(View.GONE);
            viewHolder.emptyText.setVisibility(View.VISIBLE);
            viewHolder.emptyText.setText(viewHolder.itemView.getContext().getString(R.string.fragment_personal_favfilter));
            viewHolder.quoteText.setVisibility(View.GONE);
            viewHolder.spacer.setVisibility(View.GONE);
            viewHolder.starButton.setVisibility(View.GONE);
            viewHolder.filteredButton.setVisibility(View.VISIBLE);
            viewHolder.refreshButton.setVisibility(View.GONE);
            viewHolder.shareIcon.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.dividerVert.setVisibility(View.GONE);
            viewHolder.quoteIcon.setVisibility(View.GONE);
            viewHolder.cardView.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                viewHolder.filteredButton.setOnTouchListener(PressTintTouchListener.INSTANCE);
            }
        }
        else
        {
            // A recycled holder may last have shown a marker row, so the row's views are shown
            // again and the marker's text and buttons hidden.
            viewHolder.authorText.setVisibility(View.VISIBLE);
            viewHolder.emptyText.setVisibility(View.GONE);
            viewHolder.quoteText.setVisibility(View.VISIBLE);
            viewHolder.starButton.setVisibility(View.VISIBLE);
            viewHolder.refreshButton.setVisibility(View.GONE);
            viewHolder.filteredButton.setVisibility(View.GONE);
            viewHolder.shareIcon.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.dividerVert.setVisibility(View.VISIBLE);
            viewHolder.quoteIcon.setVisibility(View.VISIBLE);
            viewHolder.cardView.setVisibility(View.VISIBLE);
            // Stored text holds a literal backslash followed by n, which is turned into a real
            // line break: "a\nb" as typed becomes two lines.
            viewHolder.quoteText.setText(quote.replace("\\n", "\n"));
            // INVISIBLE keeps the spacer's room in the layout on normal rows, while marker rows
            // remove it with GONE.
            viewHolder.spacer.setVisibility(View.INVISIBLE);
            // Checked before "#insta#", so an author with both tags takes this branch. The tag
            // becomes "@", and everything from the first "-" on is dropped: "#fb#name-abc" becomes
            // "@name-abc", then "@name-", then "@name". The listener gets mode 0 and the raw
            // author string.
            if(author.contains("#fb#")){
                viewHolder.rootLayout.post(new ExpandTouchAreaRunnable(viewHolder.authorText, 36, viewHolder.rootLayout));
                viewHolder.authorText.setText(StringsKt.replaceAfter(author.replace("#fb#", "@"), "-", "", author.replace("#fb#", "@")).replace("-", ""));
                viewHolder.authorText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.turquoise_blue));
                viewHolder.authorText.setTypeface(ResourcesCompat.getFont(viewHolder.itemView.getContext(), R.font.playfairdisplaybold));
                viewHolder.authorText.setOnClickListener(new FavoriteAuthorLinkClickListener(0, viewHolder, author));
            }else if(author.contains("#insta#")){
                // The touch area of the author text is widened by 36 once layout has run.
                viewHolder.rootLayout.post(new ExpandTouchAreaRunnable(viewHolder.authorText, 36, viewHolder.rootLayout));
                // Only the tag is replaced here, so any "-" suffix stays; the listener gets mode
                // 1.
                viewHolder.authorText.setText(author.replace("#insta#", "@"));
                viewHolder.authorText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.turquoise_blue));
                viewHolder.authorText.setTypeface(ResourcesCompat.getFont(viewHolder.itemView.getContext(), R.font.playfairdisplaybold));
                viewHolder.authorText.setOnClickListener(new FavoriteAuthorLinkClickListener(1, viewHolder, author));
            }else{
                // Plain authors clear the click listener and restore the dark color and regular
                // font, since a recycled holder may still carry link styling.
                viewHolder.authorText.setOnClickListener(null);
                viewHolder.authorText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.dark));
                viewHolder.authorText.setTypeface(ResourcesCompat.getFont(viewHolder.itemView.getContext(), R.font.playfairdisplayregular));
                viewHolder.authorText.setText(author);
            }
        }
        // The rest runs for marker rows too, so hidden star and share parents still get listeners.
        viewHolder.starButton.setSelected(checked);
        // Mode 0 is the star and mode 1 is share; both capture the id, author, quote and item from
        // this bind.
        viewHolder.starParent.setOnClickListener(new FavoriteRowClickListener(0, viewHolder, id, author, quote, item));
        viewHolder.shareParent.setOnClickListener(new FavoriteRowClickListener(1, viewHolder, id, author, quote, item));
        // Mode 0 handles refresh and mode 1 the filtered button; they are attached on every row
        // but the buttons are visible only on marker rows.
        viewHolder.refreshButton.setOnClickListener(new FavoritePlaceholderClickListener(0, viewHolder));
        viewHolder.filteredButton.setOnClickListener(new FavoritePlaceholderClickListener(1, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view  = inflater.inflate(R.layout.list_personal, parent, false);
        return new FavoriteTabViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    /*
     * True if one of the stored quotes has the given id
     */
    private static boolean containsId(ArrayList<QuotesEntityTimeStamp> stored, String id) {
        for (QuotesEntityTimeStamp entry : stored) {
            String storedId = entry.QuotesEntity.id;
            if (storedId == null ? id == null : storedId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
