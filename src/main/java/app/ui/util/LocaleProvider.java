/*
 * Maps the device's first two locales to one of two language codes, ENUS or PTBR.
 */
package app.ui.util;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class LocaleProvider {
    public static final LocaleProvider INSTANCE = new LocaleProvider();

    // "ENUS" unless the first or, failing English there, the second locale is Portuguese
    public final String getLanguageCode(Context context) {
        // A missing first locale counts as en_US, and a missing second one as the empty string,
        // which matches neither prefix.
        String firstLocale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0) == null ? "en_US" : ConfigurationCompat.getLocales(context.getResources()
                .getConfiguration())
                .get(0).toString();

        String secondLocale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(1) == null ? "" : ConfigurationCompat.getLocales(context.getResources()
                .getConfiguration())
                .get(1).toString();

        ArrayList locales = new ArrayList();
        locales.add(firstLocale);
        locales.add(secondLocale);

        // Worked cases: fr_FR then pt_PT gives PTBR, fr_FR then en_GB gives ENUS, and es_ES with
        // no second locale gives ENUS.
        if (StringsKt.startsWith((CharSequence) CollectionsKt.first(locales), "en_", false)) return "ENUS";

        if (!StringsKt.startsWith((CharSequence) CollectionsKt.first(locales), "pt_", false)) {
            if (StringsKt.startsWith((CharSequence) locales.get(1), "en_", false)) return "ENUS";

            return StringsKt.startsWith((CharSequence) locales.get(1), "pt_", false) ? "PTBR" : "ENUS";
        }

        return "PTBR";
    }
}
