package app.callback;

import java.util.ArrayList;

/**
 * Callback for favorite actions. Errors report a string code plus an integer type.
 */
public interface FavoriteActionListener {
    void onStarted();

    void onError(String code, int type);

    void onSaved(String cachedDate, String favoriteCategory);


    void onQuoteShared(String cachedDate, String favoriteCategory, String favoriteId, ArrayList<String> favoriteList, String localLanguage);

    void onQuoteSharedWithCount(String cachedDate, String favoriteCategory, String favoriteId, ArrayList<String> favoriteList, String localLanguage, int countMySelf);

    void onFinished();
}
