/*
 * Queues three writes and then calls batch.a(): the review map at Users_Review/<version>/rate
 * <rating>/<userId>, a counter map with Updated and Times on the Users_Review/<version> document,
 * and the same review map again on Users/<userId>. Exceptions are swallowed.
 */
package app.quotes;

import a.f.d.q.c0;
import a.f.d.q.e;
import a.f.d.q.h0;
import a.f.d.q.l_2;

import o.f;

import java.util.HashMap;

public final class ReviewSubmitter {
    public static final ReviewSubmitter INSTANCE = new ReviewSubmitter();

    public final void submitReview(String userId, String comment, int rating, String version, String locale, String deviceSO, String model) {
        try {
            l_2 db = l_2.d();
            HashMap reviewData = a.f.c.a.j.a(new f[]{new f("Added", a.f.d.j.b()), new f("DeviceModel", model), new f("DeviceSO", deviceSO), new f("locale", locale), new f("comment", comment)});
            HashMap counterData = a.f.c.a.j.a(new f[]{new f("Updated", a.f.d.j.b()), new f("Times", a.f.d.q.j.a(1L))});
            h0 batch = db.a();
            // The rating becomes part of a path segment, so rating 4 gives "rate 4" and reviews
            // are grouped by score within each version.
            e userDoc = db.a("Users_Review").a(version).a("rate " + rating).a(userId);
            e versionDoc = db.a("Users_Review").a(version);
            e allDoc = db.a("Users").a(userId);
            batch.a(userDoc, reviewData, c0.c);
            batch.a(versionDoc, counterData, c0.d);
            // This reuses reviewData, so the user's own document gets the same comment, locale and
            // device fields.
            batch.a(allDoc, reviewData, c0.c);
            batch.a();
        } catch (Exception e) {
        }
    }
}
