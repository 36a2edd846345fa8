package app.ui.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class LocaleProvider {
    public static final LocaleProvider INSTANCE = new LocaleProvider();

    // "ENUS" unless the first or, failing English there, the second locale is Portuguese
    public final String getLanguageCode(Context context) {
        Resources resources1 = context.getResources();

        // With no first locale the code falls back to "en_US". A missing second locale becomes "",
        // which matches neither prefix and leads to "ENUS".
        String lang = ConfigurationCompat.getLocales(resources1.getConfiguration()).get(0) == null ? "en_US" : ConfigurationCompat.getLocales(context.getResources()
                .getConfiguration())
                .get(0).toString();

        Resources resources3 = context.getResources();

        String country = ConfigurationCompat.getLocales(resources3.getConfiguration()).get(1) == null ? "" : ConfigurationCompat.getLocales(context.getResources()
                .getConfiguration())
                .get(1).toString();

        ArrayList locale = new ArrayList();
        locale.add(lang);
        locale.add(country);

        if (StringsKt.startsWith((CharSequence) CollectionsKt.first(locale), "en_", false)) return "ENUS";

        if (!StringsKt.startsWith((CharSequence) CollectionsKt.first(locale), "pt_", false)) {
            // This is reached only when the first locale starts with neither "en_" nor "pt_". For
            // example, "fr_FR" followed by "pt_BR" gives "PTBR".
            Object obj = locale.get(1);

            if (StringsKt.startsWith((CharSequence) obj, "en_", false)) return "ENUS";

            Object obj2 = locale.get(1);

            return StringsKt.startsWith((CharSequence) obj2, "pt_", false) ? "PTBR" : "ENUS";
        }

        return "PTBR";
    }
}
