package app.callback;

import java.util.ArrayList;

/**
 * Callback for the buttons of a quote row: favourite, unfavourite, share, the author's social link
 * and the placeholder rows' buttons that open the home screen or the filter.
 */
public interface FavoriteActionListener {
    void onOpenHome();

    void onUnfavorite(String id, int position);

    void onOpenAuthorLink(String network, String author);

    void onShare(String id, String author, String quote, ArrayList<String> categories, String language);

    void onFavorite(String id, String author, String quote, ArrayList<String> categories, String language, int position);

    void onOpenFilter();
}
