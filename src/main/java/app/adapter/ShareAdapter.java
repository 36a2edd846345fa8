/*
 * Binds a list of shared quotes to rows inflated from list_personal, each held by a
 * SharedTabViewHolder. Every bind looks the quote's id up in two FavoritesStore lists to set the
 * star, and wraps the entry in a QuotesEntityShareFavorite. The row then becomes one of two
 * things: a placeholder message with a refresh or filter button, when the quote text is one of two
 * marker values, or the quote with its share count and an author styled by the marker it carries.
 * Clicks go to listener objects built during the bind, and the FavoriteActionListener reaches rows
 * through their holders.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.FavoriteActionListener;
import app.favorites.list.SharedTabViewHolder;
import app.repository.FavoritesStore;
import app.ui.util.ExpandTouchAreaRunnable;
import app.ui.util.PressTintTouchListener;
import app.ui.util.ViewSizeRunnable;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.favorites.list.SharedRowClickListener;
import app.favorites.list.SharedPlaceholderClickListener;
import app.favorites.list.SharedAuthorLinkClickListener;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityShare;
import com.solvino.totogo.entities.QuotesEntityShareFavorite;
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import java.util.ArrayList;

public final class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: getItemCount and every bind read this list directly, so changes to it
     * appear only after the usual RecyclerView notify calls.
     */
    public final ArrayList<QuotesEntityShareTimeStamp> quotes;
    /**
     * Not read while binding; onCreateViewHolder hands it to every new SharedTabViewHolder.
     */
    public final FavoriteActionListener listener;
    /**
     * Used to build a fresh FavoritesStore on every bind.
     */
    public final Context context;

    public ShareAdapter(ArrayList<QuotesEntityShareTimeStamp> quotes, FavoriteActionListener listener, Context context) {
        this.quotes = quotes;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only SharedTabViewHolder instances.
        SharedTabViewHolder holder = (SharedTabViewHolder) viewHolder;

        FavoritesStore favoritesStore = new FavoritesStore(context);

        ArrayList<QuotesEntityTimeStamp> favorites = favoritesStore.getQuotes("Favorites");

        ArrayList<QuotesEntityTimeStamp> localFavorites = favoritesStore.getQuotes("FavoritesLocal");

        boolean isFavorite = false;

        // Any exception in this block, such as a null entity on the way to the id, leaves
        // isFavorite false, so the row is still bound, just without a star.
        try {
            String quoteId = quotes.get(position).QuotesEntityShare.QuotesEntity.id;

            boolean foundFav = false;

            // TextUtils.equals treats two null ids as equal, so a null quote id matches a favorite
            // whose id is also null.
            for (QuotesEntityTimeStamp favorite : favorites) {
                if (TextUtils.equals(favorite.QuotesEntity.id, quoteId)) {
                    foundFav = true;
                    break;
                }
            }

            if (foundFav) isFavorite = true;
            else {
                // Searched only when the first list has no match; an id stored only under
                // FavoritesLocal is found here and still stars the row.
                boolean foundLocalFav = false;

                for (QuotesEntityTimeStamp favorite : localFavorites) {
                    if (TextUtils.equals(favorite.QuotesEntity.id, quoteId)) {
                        foundLocalFav = true;
                        break;
                    }
                }

                if (foundLocalFav) isFavorite = true;
            }

        } catch (Exception e) {}

        QuotesEntityShareFavorite item =
                new QuotesEntityShareFavorite(quotes.get(position).QuotesEntityShare, isFavorite);

        // item.QuotesEntity holds the share passed in above, and item.select holds the favorite
        // flag that becomes the star state below.
        QuotesEntityShare share = item.QuotesEntity;
        QuotesEntity quoteEntity = share.QuotesEntity;
        String id = quoteEntity.id;
        String author = quoteEntity.author;
        String quote = quoteEntity.quote;
        // May be null; the count text then falls back to 1.
        Long timesShared = share.timesShared;
        boolean checked = item.select;

        // Posted so it runs after layout, when the hit rects are measured; the whole share parent
        // then forwards touches to the share button, and the next line does the same for the star.
        holder.shareParent.post(new ViewSizeRunnable(holder.shareButton, holder.shareParent));

        holder.starParent.post(new ViewSizeRunnable(holder.starButton, holder.starParent));

        // Odd positions get the closing quotation mark, the others the opening one
        boolean isOdd = CollectionsKt.contains(RangesKt.step(new IntRange(1, position), 2), Integer.valueOf(position));

        // Worked values: position 0 gives the empty range 1..0, so the open mark; position 3 gives
        // 1,3, which contains 3, so the close mark; position 4 gives 1,3 again, so the open mark.
        if (isOdd) holder.quoteMarkImage.setImageResource(R.drawable.ic_totogo_quotation_close);
        else holder.quoteMarkImage.setImageResource(R.drawable.ic_totogo_quotation_open);

        // Placeholder entry: there are no shared quotes to show
        if ("42424242".equals(item.QuotesEntity.QuotesEntity.quote)) {
            // Author, quote, count, buttons, dividers, quote mark and card are hidden, leaving
            // only the message and the refresh button.
            holder.authorText.setVisibility(View.GONE);
            holder.errorText.setVisibility(View.VISIBLE);

            holder.errorText.setText(holder.itemView.getContext().getString(R.string.fragment_personal_nosharedquotes));

            holder.quoteText.setVisibility(View.GONE);
            holder.sharedText.setVisibility(View.GONE);
            holder.starButton.setVisibility(View.GONE);
            holder.refreshButton.setVisibility(View.VISIBLE);
            holder.filteredButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.dividerVertical.setVisibility(View.GONE);
            holder.quoteMarkImage.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);

            // Below API 21 the button gets its pressed tint from PressTintTouchListener; newer levels
            // set no touch listener here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                View button = holder.refreshButton;
                button.setOnTouchListener(PressTintTouchListener.INSTANCE);
            }

        // Placeholder entry: the shared list is filtered
        } else if ("43434343".equals(item.QuotesEntity.QuotesEntity.quote)) {
            // Same layout as the branch above, with the filter message and the filtered button in
            // place of the refresh button.
            holder.authorText.setVisibility(View.GONE);
            holder.errorText.setVisibility(View.VISIBLE);

            holder.errorText.setText(holder.itemView.getContext().getString(R.string.fragment_personal_sharedfilter));

            holder.quoteText.setVisibility(View.GONE);
            holder.sharedText.setVisibility(View.GONE);
            holder.starButton.setVisibility(View.GONE);
            holder.filteredButton.setVisibility(View.VISIBLE);
            holder.refreshButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.dividerVertical.setVisibility(View.GONE);
            holder.quoteMarkImage.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                View button = holder.filteredButton;
                button.setOnTouchListener(PressTintTouchListener.INSTANCE);
            }
        } else {
            // A recycled holder may last have shown a placeholder row, so the row's views are
            // shown again and the placeholder's text and buttons hidden.
            holder.authorText.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            holder.quoteText.setVisibility(View.VISIBLE);
            holder.sharedText.setVisibility(View.VISIBLE);
            holder.starButton.setVisibility(View.VISIBLE);
            holder.refreshButton.setVisibility(View.GONE);
            holder.filteredButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.dividerVertical.setVisibility(View.VISIBLE);
            holder.quoteMarkImage.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);

            TextView textView = holder.quoteText;
            // A null quote throws here and aborts the bind. Line breaks are stored as a backslash
            // followed by n, and they become real newlines, so Line one\nLine two stored that way
            // shows on two lines.
            if (quote == null) throw new NullPointerException(); textView.setText(StringsKt.replace(quote, "\\n", "\n", false));

            TextView sharedTimes = holder.sharedText;
            sharedTimes.setText(timesShared != null ? String.valueOf(timesShared) : "1");
            // The selected state comes from the favorite lookup, which matches in either stored
            // list.
            holder.starButton.setSelected(checked);

            TextView authorView;
            // A null author throws here. The #fb# marker is tested first, so an author holding
            // both markers gets the #fb# styling and link type 0.
            if (author == null) throw new NullPointerException(); if (StringsKt.contains(author, "#fb#", false)) {
                View parent = holder.contentLayout;
                TextView authorText = holder.authorText;

                // Grows the author's touch area by 36 pixels above and below once laid out, with
                // contentLayout holding the delegate.
                parent.post(new ExpandTouchAreaRunnable(authorText, 36, parent));

                authorView = holder.authorText;

                String fbHandle = StringsKt.replace(author, "#fb#", "@", false);

                // Keeps the text up to the first hyphen, or the whole string when there is none,
                // and the next line drops the hyphen: #fb#abc-123 becomes @abc-123, then @abc-,
                // then @abc.
                String trimmed = StringsKt.replaceAfter(fbHandle, "-", "", fbHandle);

                authorView.setText(StringsKt.replace(trimmed, "-", "", false));

                TextView colorText = holder.authorText;
                colorText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.turquoise_blue));

                TextView fontText = holder.authorText;
                fontText.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.playfairdisplaybold));

                authorView = holder.authorText;
                // The click listener gets the unmodified author string, marker included, with link
                // type 0; the #insta# branch uses type 1.
                authorView.setOnClickListener(new SharedAuthorLinkClickListener(0, holder, author));
            } else if (StringsKt.contains(author, "#insta#", false)) {
                View parent = holder.contentLayout;
                TextView authorText = holder.authorText;

                parent.post(new ExpandTouchAreaRunnable(authorText, 36, parent));

                authorView = holder.authorText;

                // Only the marker is swapped, with no hyphen trimming: #insta#abc shows as @abc.
                authorView.setText(StringsKt.replace(author, "#insta#", "@", false));

                TextView colorText = holder.authorText;
                colorText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.turquoise_blue));

                TextView fontText = holder.authorText;
                fontText.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.playfairdisplaybold));

                authorView = holder.authorText;
                authorView.setOnClickListener(new SharedAuthorLinkClickListener(1, holder, author));
            } else {
                // A recycled holder may still carry a link listener, the turquoise color and the
                // bold font from an earlier bind, so a plain author resets all three.
                holder.authorText.setOnClickListener(null);

                authorView = holder.authorText;

                authorView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.dark));

                authorView = holder.authorText;
                authorView.setTypeface(ResourcesCompat.getFont(holder.itemView.getContext(), R.font.playfairdisplayregular));

                holder.authorText.setText(author);
            }
        }

        // Set in every branch, placeholders included; type 0 is the star and type 1 the share
        // action, and both are given the bound item with its favorite flag.
        holder.starParent.setOnClickListener(
                new SharedRowClickListener(0, holder, id, author, quote, item));

        holder.shareParent.setOnClickListener(
                new SharedRowClickListener(1, holder, id, author, quote, item));

        // Type 0 serves the refresh button and type 1 the filtered button; both are set on every
        // row, even when hidden.
        holder.refreshButton.setOnClickListener(new SharedPlaceholderClickListener(0, holder));

        holder.filteredButton.setOnClickListener(new SharedPlaceholderClickListener(1, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_personal, parent, false);

        return new SharedTabViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        // Placeholder entries count as items, so a list holding only one marker entry shows one
        // message row.
        return quotes.size();
    }
}
