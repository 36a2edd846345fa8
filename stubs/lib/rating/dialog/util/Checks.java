/*
 * Stand-in for the app-rating dialog library's argument checks (not served).
 */
package lib.rating.dialog.util;

public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
