package app.callback;

/**
 * Callback for a category checked or unchecked in a list.
 */
public interface CategoryFilter {
    void onCategoryToggled(String category, boolean checked);
}
