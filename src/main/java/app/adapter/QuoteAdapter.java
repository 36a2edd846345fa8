/*
 * Binds ranked global quotes to cards that show the quote, its author, shortened favorite and
 * share counts, its rank, and a star marking whether the quote is in either saved favorites list.
 * Two marker quote values turn a row into a message with a refresh or filter button instead of a
 * quote. Each bind reads both favorites lists through a new store built from the adapter's
 * context. It then sets every view's visibility, text and listeners, so a recycled holder keeps
 * nothing from its previous row. Click handling lives in listener objects that capture the holder
 * and this row's values.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityGlobal;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import app.repository.FavoritesStore;
import app.favorites.list.FavoriteClickListener;
import app.favorites.list.GlobalQuoteViewHolder;
import app.favorites.list.QuoteDetailClickListener;
import app.callback.FavoriteActionListener;
import app.ui.util.ExpandTouchAreaRunnable;
import app.ui.util.PressTintTouchListener;
import kotlin.text.StringsKt;
import app.favorites.list.GlobalPlaceholderClickListener;
import app.favorites.list.GlobalAuthorLinkClickListener;

import java.util.ArrayList;
import java.util.Objects;

public final class QuoteAdapter extends RecyclerView.Adapter<GlobalQuoteViewHolder> {

    public final ArrayList<QuotesEntityGlobal> quotes;
    public final FavoriteActionListener listener;
    public final Context context;

    public QuoteAdapter(ArrayList<QuotesEntityGlobal> quotes,
                        FavoriteActionListener listener,
                        Context context) {
        this.quotes = quotes;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public GlobalQuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlobalQuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_global, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(GlobalQuoteViewHolder holder, int position) {
        String quoteId = quotes.get(position).QuotesEntity.id;
        FavoritesStore favoritesStore = new FavoritesStore(context);
        ArrayList<QuotesEntityTimeStamp> favorites = favoritesStore.getQuotes("Favorites");
        ArrayList<QuotesEntityTimeStamp> localFavorites = favoritesStore.getQuotes("FavoritesLocal");

        // A quote counts as a favorite if its id matches, by Objects.equals, the id of any entry
        // in the "Favorites" list. The "FavoritesLocal" list is scanned only when the first list
        // has no match.
        boolean isFavorite;
        try {
            isFavorite = false;
            for (QuotesEntityTimeStamp favorite : favorites) {
                if (Objects.equals(favorite.QuotesEntity.id, quoteId)) {
                    isFavorite = true;
                    break;
                }
            }
            if (!isFavorite) {
                for (QuotesEntityTimeStamp favorite : localFavorites) {
                    if (Objects.equals(favorite.QuotesEntity.id, quoteId)) {
                        isFavorite = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while scanning, such as iterating a null list from the store, makes
            // the row show as not a favorite rather than failing the bind.
            isFavorite = false;
        }

        QuotesEntityGlobal quoteEntity = quotes.get(position);
        QuotesEntity quoteEntityData = quoteEntity.QuotesEntity;

        String id = quoteEntityData.id;
        String author = quoteEntityData.author;
        String quote = quoteEntityData.quote;
        // The counts are boxed Longs and may be null; each null count is shown as "0" below.
        Long favorited = quoteEntity.favorited;
        Long shared = quoteEntity.shared;

        // Placeholder rows: "42424242" stands for a connection error, "43434343" for quotes hidden by the filter
        if ("42424242".equals(quote) || "43434343".equals(quoteEntity.QuotesEntity.quote)) {

            holder.authorText.setVisibility(View.GONE);
            holder.errorText.setVisibility(View.VISIBLE);

            holder.quoteText.setVisibility(View.GONE);
            holder.globalFavText.setVisibility(View.GONE);
            holder.sharedText.setVisibility(View.GONE);
            holder.positionText.setVisibility(View.GONE);
            holder.starButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);

            // Within the placeholder case, the first marker gets the connection message and the
            // refresh button. The other marker gets the filtered message and the filter button,
            // and each case hides the other button.
            if ("42424242".equals(quoteEntity.QuotesEntity.quote)) {
                holder.errorText.setText(holder.itemView.getContext().getString(R.string.fragment_global_interneterror));
                holder.refreshButton.setVisibility(View.VISIBLE);
                holder.filterButton.setVisibility(View.GONE);
                // The press-tint touch listener is attached only below API 21; on newer versions
                // no touch listener is set here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    holder.refreshButton.setOnTouchListener(PressTintTouchListener.INSTANCE);
                }
            } else {
                holder.errorText.setText(holder.itemView.getContext().getString(R.string.fragment_global_filteredquotes));
                holder.filterButton.setVisibility(View.VISIBLE);
                holder.refreshButton.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    holder.filterButton.setOnTouchListener(PressTintTouchListener.INSTANCE);
                }
            }

        } else {
            // A recycled holder may last have shown a placeholder row, so the row's views are
            // shown again and the placeholder's message and buttons hidden.
            holder.authorText.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            holder.quoteText.setVisibility(View.VISIBLE);
            holder.globalFavText.setVisibility(View.VISIBLE);
            holder.sharedText.setVisibility(View.VISIBLE);
            holder.positionText.setVisibility(View.VISIBLE);
            holder.starButton.setVisibility(View.VISIBLE);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);
            holder.refreshButton.setVisibility(View.GONE);
            holder.filterButton.setVisibility(View.GONE);

            // Stored quotes carry a literal backslash followed by n, which is turned into a real
            // line break here.
            holder.quoteText.setText(quote.replace("\\n", "\n"));

            // Counts are shortened to millions ("M") or thousands ("K")
            String favoritedText;
            if (favorited != null) {
                // Long division truncates, so 2,750,000 gives "2M". For 5,400, 5400 / 1000 = 5,
                // which is above 1, so it gives "5K". Smaller counts are shown as the plain
                // number.
                if (Math.abs(favorited / 1000000) >= 1) {
                    favoritedText = String.valueOf(favorited / 1000000) + "M";
                } else if (Math.abs(favorited / 1000) > 1) {
                    favoritedText = String.valueOf(favorited / 1000) + "K";
                } else {
                    favoritedText = String.valueOf(favorited);
                }
            } else {
                favoritedText = "0";
            }
            holder.globalFavText.setText(favoritedText);
            // The rank shown is the adapter position plus one, so the first row reads 1.
            holder.positionText.setText(holder.itemView.getContext().getString(R.string.frag_global_position, position + 1));

            String sharedText;
            if (shared != null) {
                if (Math.abs(shared / 1000000) >= 1) {
                    sharedText = String.valueOf(shared / 1000000) + "M";
                } else if (Math.abs(shared / 1000) > 1) {
                    sharedText = String.valueOf(shared / 1000) + "K";
                } else {
                    sharedText = String.valueOf(shared);
                }
            } else {
                sharedText = "0";
            }
            holder.sharedText.setText(sharedText);

            if (author.contains("#fb#")) {

                // The touch-area runnable is posted to the root layout, so it runs later on the UI
                // thread rather than during this bind.
                holder.rootLayout.post(new ExpandTouchAreaRunnable(holder.authorText, 36, holder.rootLayout));

                String authorHandle = author.replace("#fb#", "@");
                // The hyphen step keeps only the part before the first hyphen: "#fb#name-123"
                // becomes "@name-123", then "@name-", then "@name". A handle without a hyphen is
                // kept whole.
                holder.authorText.setText(StringsKt.replaceAfter(authorHandle, "-", "", authorHandle).replace("-", ""));

                holder.authorText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.turquoise_blue));
                holder.authorText.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.playfairdisplaybold));

                // The first argument is 0 here and 1 for the other link kind, and it tells the
                // listener which kind of author link was tapped. The listener receives the raw
                // author string with its marker still in place.
                holder.authorText.setOnClickListener(new GlobalAuthorLinkClickListener(0, holder, author));

            } else if (author.contains("#insta#")) {

                holder.rootLayout.post(new ExpandTouchAreaRunnable(holder.authorText, 36, holder.rootLayout));

                holder.authorText.setText(author.replace("#insta#", "@"));

                holder.authorText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.turquoise_blue));
                holder.authorText.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.playfairdisplaybold));
                holder.authorText.setOnClickListener(new GlobalAuthorLinkClickListener(1, holder, author));

            } else {
                // Plain authors clear any link listener and restore the regular color and font,
                // which a recycled holder may still carry from a linked author.
                holder.authorText.setOnClickListener(null);
                holder.authorText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.dark));
                holder.authorText.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.playfairdisplayregular));
                holder.authorText.setText(author);
            }

            // The content descriptions read the count text set above, so they must come after
            // those setText calls.
            holder.shareParent.setContentDescription(holder.itemView.getContext().getResources().getString(R.string.access_global_share, holder.sharedText.getText()));
            holder.starButton.setSelected(isFavorite);

            Resources resources = holder.itemView.getContext().getResources();
            String favoritedString;
            // The favorite description combines the shortened favorite count with one of two
            // resource strings, chosen by isFavorite.
            if (isFavorite) {
                favoritedString = resources.getString(R.string.access_global_favorited, holder.globalFavText.getText(), resources.getString(R.string.access_global_favorited_true));
            } else {
                favoritedString = resources.getString(R.string.access_global_favorited, holder.globalFavText.getText(), resources.getString(R.string.access_global_favorited_False));
            }
            holder.starParent.setContentDescription(favoritedString);

        }

        // These listeners are set for every row, placeholders included. They are replaced on each
        // bind because they capture this row's holder and values.
        holder.shareParent.setOnClickListener(new QuoteDetailClickListener(holder, id, author, quote, quoteEntity));
        holder.starParent.setOnClickListener(new FavoriteClickListener(holder, id, favorited, author, quote, quoteEntity));
        // The refresh and filter buttons share one listener class, told apart by 0 and 1.
        holder.refreshButton.setOnClickListener(new GlobalPlaceholderClickListener(0, holder));
        holder.filterButton.setOnClickListener(new GlobalPlaceholderClickListener(1, holder));

    }
}
