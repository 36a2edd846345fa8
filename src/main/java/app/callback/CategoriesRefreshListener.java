package app.callback;

/**
 * Callback that resets the category choice after "all" is toggled.
 */
public interface CategoriesRefreshListener {
    void onCategoriesChanged();
}
