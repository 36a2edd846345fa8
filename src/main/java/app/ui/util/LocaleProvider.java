package app.ui.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

public final class LocaleProvider {
    public static final LocaleProvider INSTANCE = new LocaleProvider();

    // "ENUS" unless the first or, failing English there, the second locale is Portuguese
    public final String getLanguageCode(Context context) {
        Resources resources1 = context.getResources();

        // With no first locale the code falls back to "en_US". A missing second locale becomes "",
        // which matches neither prefix and leads to "ENUS".
        String lang = l.a.a.a.a_2.a(resources1.getConfiguration()).a(0) == null ? "en_US" : l.a.a.a.a_2.a(context.getResources()
                .getConfiguration())
                .a(0).toString();

        Resources resources3 = context.getResources();

        String country = l.a.a.a.a_2.a(resources3.getConfiguration()).a(1) == null ? "" : l.a.a.a.a_2.a(context.getResources()
                .getConfiguration())
                .a(1).toString();

        ArrayList locale = new ArrayList();
        locale.add(lang);
        locale.add(country);

        if (o.v.e.a((CharSequence) o.n.b.a(locale), "en_", false, 2)) return "ENUS";

        if (!o.v.e.a((CharSequence) o.n.b.a(locale), "pt_", false, 2)) {
            // This is reached only when the first locale starts with neither "en_" nor "pt_". For
            // example, "fr_FR" followed by "pt_BR" gives "PTBR".
            Object obj = locale.get(1);

            if (o.v.e.a((CharSequence) obj, "en_", false, 2)) return "ENUS";

            Object obj2 = locale.get(1);

            return o.v.e.a((CharSequence) obj2, "pt_", false, 2) ? "PTBR" : "ENUS";
        }

        return "PTBR";
    }
}
