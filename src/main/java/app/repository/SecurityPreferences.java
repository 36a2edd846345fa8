/*
 * Wraps the private SharedPreferences file deepThought with typed getters and setters keyed by
 * string. For a missing key the getters return fixed defaults: false, 0, an empty string, or
 * 00temporaryId from getId. Each setter opens its own editor and stores one key with apply. apply
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a put sees the new value.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SecurityPreferences {
    public final SharedPreferences preferences;

    public SecurityPreferences(Context context) {
        if (context != null) {
            // QuotesImporter opens the same file by name.
            this.preferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE);
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    /**
     * A key stored under a different type makes SharedPreferences throw ClassCastException, here
     * and in the other getters.
     */
    public final boolean getBoolean(String key) {
        if (key != null) {
            return this.preferences.getBoolean(key, false);
        }
        Intrinsics.checkNotNullParameter(key, "key");
        throw null;
    }

    /**
     * Returns 00temporaryId when the key is missing, so callers can spot an unset id by comparing
     * with that string.
     */
    public final String getId(String key) {
        if (key != null) {
            String value = this.preferences.getString(key, "00temporaryId");
            if (value == null) {
                return "00temporaryId";
            }
            return value;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        throw null;
    }

    public final long getLong(String key) {
        if (key != null) {
            return this.preferences.getLong(key, 0);
        }
        Intrinsics.checkNotNullParameter(key, "key");
        throw null;
    }

    /**
     * FavoritesStore treats the empty string as nothing stored, so this default decides when its
     * placeholder list appears.
     */
    public final String getString(String key) {
        if (key != null) {
            String value = this.preferences.getString(key, "");
            // The null check guarantees a non-null result.
            if (value == null) {
                return "";
            }
            return value;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        throw null;
    }

    /**
     * After removal the getters return their defaults again for this key.
     */
    public final void remove(String key) {
        if (key != null) {
            this.preferences.edit().remove(key).apply();
        } else {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
    }

    public final void putBoolean(String key, boolean value) {
        if (key != null) {
            this.preferences.edit().putBoolean(key, value).apply();
        } else {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
    }

    public final void putFloat(String key, float value) {
        if (key != null) {
            this.preferences.edit().putFloat(key, value).apply();
        } else {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
    }

    public final void putInt(String key, int value) {
        if (key != null) {
            this.preferences.edit().putInt(key, value).apply();
        } else {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
    }

    public final void putLong(String key, long value) {
        if (key != null) {
            this.preferences.edit().putLong(key, value).apply();
        } else {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        }
    }

    public final void putString(String key, String value) {
        if (key == null) {
            Intrinsics.checkNotNullParameter(key, "key");
            throw null;
        } else if (value != null) {
            // A null value is rejected here, so use remove to clear a key.
            this.preferences.edit().putString(key, value).apply();
        } else {
            Intrinsics.checkNotNullParameter(value, "value");
            throw null;
        }
    }
}
