package app.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityFavorite;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import app.favorites.list.QuotesFragment;
import app.callback.FavoriteActionListener;
import app.repository2.FavoritesStore;
import app.ui.util.ExpandTouchAreaRunnable;
import app.ui.util.NoOpTouchListener;
import app.ui.util.ViewSizeRunnable;
import unnamed.QuotesFragmentShareClickListener;
import unnamed.QuotesRefreshClickListener;
import unnamed.QuotesFavoriteClickListener;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class QuotesAdapter extends RecyclerView.Adapter {

    public final ArrayList<QuotesEntityTimeStamp> quotes;
    public final FavoriteActionListener listener;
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
        QuotesFragment quotesFragment = (QuotesFragment) holder;
        // The store and both lists are read again on every bind, so the favourite state follows
        // the latest stored lists.
        FavoritesStore favoritesStore = new FavoritesStore(context);
        ArrayList<QuotesEntityTimeStamp> favoriteQuotes = favoritesStore.getQuotes("Favorites");
        ArrayList<QuotesEntityTimeStamp> favoriteQuotesLocal = favoritesStore.getQuotes("FavoritesLocal");
        // A quote counts as a favourite if its id is in either the "Favorites" or the
        // "FavoritesLocal" list. Any exception while reading the id or searching leaves it
        // unmarked and does not fail the bind.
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
        View cArrow = quotesFragment.shareParent;
        ImageView arrow = quotesFragment.shareIcon;
        // Posted, so it runs on the UI thread after this bind returns.
        cArrow.post(new ViewSizeRunnable(arrow, cArrow));
        View cBackBut = quotesFragment.starParent;
        ImageView backBut = quotesFragment.starButton;
        cBackBut.post(new ViewSizeRunnable(backBut, cBackBut));
        // odd positions get the closing quotation mark
        if(CollectionsKt.contains(RangesKt.step(new IntRange(1, position), 2), Integer.valueOf(position))){
            // For position 5 the progression is 1, 3, 5 and contains it. For position 0 the range
            // 1..0 is empty, so the first row gets the opening mark.
            quotesFragment.quoteIcon.setImageResource(R.drawable.ic_totogo_quotation_close);
        }else{
            quotesFragment.quoteIcon.setImageResource(R.drawable.ic_totogo_quotation_open);
        }
        QuotesEntity quoteEntity = item.QuotesEntity;
        String id = quoteEntity.id;
        String author = quoteEntity.author;
        String quote = quoteEntity.quote;
        boolean checked = item.select;
        // marker quote: no favorite quotes yet
        if("42424242".equals(quote))
        {
            quotesFragment.authorText.setVisibility(View.GONE);
            quotesFragment.emptyText.setVisibility(View.VISIBLE);
            quotesFragment.emptyText.setText(quotesFragment.itemView.getContext().getString(R.string.fragment_personal_nofavquotes));
            quotesFragment.quoteText.setVisibility(View.GONE);
            quotesFragment.spacer.setVisibility(View.GONE);
            quotesFragment.starButton.setVisibility(View.GONE);
            quotesFragment.refreshButton.setVisibility(View.VISIBLE);
            quotesFragment.filteredButton.setVisibility(View.GONE);
            quotesFragment.shareIcon.setVisibility(View.GONE);
            quotesFragment.divider.setVisibility(View.GONE);
            quotesFragment.dividerVert.setVisibility(View.GONE);
            quotesFragment.quoteIcon.setVisibility(View.GONE);
            quotesFragment.cardView.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT < 21){
                quotesFragment.refreshButton.setOnTouchListener(NoOpTouchListener.INSTANCE);
            }
        }
        // marker quote: the filter hides all favorites
        else if("43434343".equals(item.QuotesEntity.quote))
        {
            quotesFragment.authorText.setVisibility(View.GONE);
            quotesFragment.emptyText.setVisibility(View.VISIBLE);
            quotesFragment.emptyText.setText(quotesFragment.itemView.getContext().getString(R.string.fragment_personal_favfilter));
            quotesFragment.quoteText.setVisibility(View.GONE);
            quotesFragment.spacer.setVisibility(View.GONE);
            quotesFragment.starButton.setVisibility(View.GONE);
            quotesFragment.filteredButton.setVisibility(View.VISIBLE);
            quotesFragment.refreshButton.setVisibility(View.GONE);
            quotesFragment.shareIcon.setVisibility(View.GONE);
            quotesFragment.divider.setVisibility(View.GONE);
            quotesFragment.dividerVert.setVisibility(View.GONE);
            quotesFragment.quoteIcon.setVisibility(View.GONE);
            quotesFragment.cardView.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT < 21){
                quotesFragment.filteredButton.setOnTouchListener(NoOpTouchListener.INSTANCE);
            }
        }
        else
        {
            // A recycled holder may last have shown a marker row, so the row's views are shown
            // again and the marker's text and buttons hidden.
            quotesFragment.authorText.setVisibility(View.VISIBLE);
            quotesFragment.emptyText.setVisibility(View.GONE);
            quotesFragment.quoteText.setVisibility(View.VISIBLE);
            quotesFragment.starButton.setVisibility(View.VISIBLE);
            quotesFragment.refreshButton.setVisibility(View.GONE);
            quotesFragment.filteredButton.setVisibility(View.GONE);
            quotesFragment.shareIcon.setVisibility(View.VISIBLE);
            quotesFragment.divider.setVisibility(View.VISIBLE);
            quotesFragment.dividerVert.setVisibility(View.VISIBLE);
            quotesFragment.quoteIcon.setVisibility(View.VISIBLE);
            quotesFragment.cardView.setVisibility(View.VISIBLE);
            // Stored text carries a literal backslash followed by n. It becomes a real line break
            // here.
            quotesFragment.quoteText.setText(quote.replace("\\n", "\n"));
            // INVISIBLE rather than GONE keeps the spacer's room in the layout.
            quotesFragment.spacer.setVisibility(View.INVISIBLE);
            // Tagged authors become tappable handles shown with @. The #fb# tag is tested first,
            // so a name holding both tags is handled as #fb#.
            if(author.contains("#fb#")){
                View cFB = quotesFragment.rootLayout;
                TextView fb = quotesFragment.authorText;
                cFB.post(new ExpandTouchAreaRunnable(fb, 36, cFB));
                // After #fb# becomes @, the final replace strips every hyphen that remains.
                quotesFragment.authorText.setText(StringsKt.replaceAfter(author.replace("#fb#", "@"), "-", "", author.replace("#fb#", "@")).replace("-", ""));
                quotesFragment.authorText.setTextColor(ContextCompat.getColor(quotesFragment.itemView.getContext(), R.color.turquoise_blue));
                quotesFragment.authorText.setTypeface(ResourcesCompat.getFont(quotesFragment.itemView.getContext(), R.font.playfairdisplaybold));
                // The listener gets the author with its tag still in it. The code 0 here and 1 in
                // the #insta# branch tell the two tagged cases apart.
                quotesFragment.authorText.setOnClickListener(new QuotesFragmentShareClickListener(0, quotesFragment, author));
            }else if(author.contains("#insta#")){
                View cInsta = quotesFragment.rootLayout;
                TextView insta = quotesFragment.authorText;
                cInsta.post(new ExpandTouchAreaRunnable(insta, 36, cInsta));
                quotesFragment.authorText.setText(author.replace("#insta#", "@"));
                quotesFragment.authorText.setTextColor(ContextCompat.getColor(quotesFragment.itemView.getContext(), R.color.turquoise_blue));
                quotesFragment.authorText.setTypeface(ResourcesCompat.getFont(quotesFragment.itemView.getContext(), R.font.playfairdisplaybold));
                quotesFragment.authorText.setOnClickListener(new QuotesFragmentShareClickListener(1, quotesFragment, author));
            }else{
                // Plain names clear the listener, colour and font that a tagged row may have left
                // on this recycled holder.
                quotesFragment.authorText.setOnClickListener(null);
                quotesFragment.authorText.setTextColor(ContextCompat.getColor(quotesFragment.itemView.getContext(), R.color.dark));
                quotesFragment.authorText.setTypeface(ResourcesCompat.getFont(quotesFragment.itemView.getContext(), R.font.playfairdisplayregular));
                quotesFragment.authorText.setText(author);
            }
        }
        quotesFragment.starButton.setSelected(checked);
        // Rebound on every bind with this row's id, author, quote and item. Code 0 is used for the
        // favourite container and 1 for the share container.
        quotesFragment.starParent.setOnClickListener(new QuotesFavoriteClickListener(0, quotesFragment, id, author, quote, item));
        quotesFragment.shareParent.setOnClickListener(new QuotesFavoriteClickListener(1, quotesFragment, id, author, quote, item));
        // Code 0 is used for the empty-favourites button and 1 for the filter button.
        quotesFragment.refreshButton.setOnClickListener(new QuotesRefreshClickListener(0, quotesFragment));
        quotesFragment.filteredButton.setOnClickListener(new QuotesRefreshClickListener(1, quotesFragment));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view  = inflater.inflate(R.layout.list_personal, parent, false);
        return new QuotesFragment(view, listener);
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
