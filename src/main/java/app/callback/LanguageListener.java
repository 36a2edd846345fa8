package app.callback;

/**
 * Callback for a language checked or unchecked in a list.
 */
public interface LanguageListener {
    void onLanguageChecked(String language);

    void onLanguageUnchecked(String language);
}
