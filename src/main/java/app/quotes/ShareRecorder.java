/*
 * Records quote shares in two ways. recordShare queues a share document under
 * Quotes_historyfavorites/<user>/Shared and a "shared" field write on the quote in
 * Quotes_<language>. When the user is not logged in, it also keeps a local ShareLocal list that
 * holds one entry per quote with a running share count. uploadLocalShares later writes that list's
 * entries in one batch and attaches ShareCleanupListener, which reads the static
 * mSecurityPreferences. Both methods catch and drop every exception.
 */
package app.quotes;

import a.f.d.q.b;
import a.f.d.q.c0;
import a.f.d.q.e;
import a.f.d.q.h0;
import a.f.d.q.l_2;
import a.f.d.q.s;

import android.content.Context;
import android.content.SharedPreferences;

import app.repository2.FavoritesStore;
import app.repository2.SecurityPreferences;

import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityShare;
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;

import o.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class ShareRecorder {
    /**
     * ShareCleanupListener reads this static field to remove the ShareLocal key.
     */
    public static SecurityPreferences mSecurityPreferences;
    public static s listenerRegistration;
    public static final ShareRecorder INSTANCE = new ShareRecorder();

    /**
     * str is the user key under Quotes_historyfavorites. With an empty list the loop adds nothing,
     * but batch.a() still runs and the listener is still attached.
     */
    public final void uploadLocalShares(String str, ArrayList<QuotesEntityShareTimeStamp> arrayList) {
        try {
            l_2 db = l_2.d();
            h0 batch = db.a();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                QuotesEntityShareTimeStamp share = (QuotesEntityShareTimeStamp) it.next();
                // Added takes the time stored with the local share, not the current time, so
                // uploads keep when the share actually happened.
                HashMap shareData = a.f.c.a.j.a(new f[]{new f("Added", share.time), new f("categories", share.QuotesEntityShare.QuotesEntity.categories), new f("author", share.QuotesEntityShare.QuotesEntity.author), new f("quote", share.QuotesEntityShare.QuotesEntity.quote), new f("language", share.QuotesEntityShare.QuotesEntity.language)});
                b userShares = db.a("Quotes_historyfavorites").a(str).a("Shared");
                String id = share.QuotesEntityShare.QuotesEntity.id;
                // A share without an id aborts the whole upload.
                if (id == null) {
                    throw new NullPointerException();
                }
                e userShare = userShares.a(id);
                e shared = db.a("Quotes_" + share.QuotesEntityShare.QuotesEntity.language).a(share.QuotesEntityShare.QuotesEntity.id);
                batch.a(userShare, shareData, c0.c);
                // The "shared" field write is queued once per list entry.
                batch.a(shared, "shared", a.f.d.q.j.a(1L));
            }
            batch.a().a(ShareCleanupListener.INSTANCE);
        } catch (Exception e) {
        }
    }

    /**
     * From the map keys: str3 is the author, str4 the quote text, arrayList the categories, str5
     * the language, str2 the quote id and document key, and str the user key.
     */
    public final void recordShare(String str, Context context, String str2, String str3, String str4, ArrayList<String> arrayList, String str5) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("deepThought", 0);
            l_2 db = l_2.d();
            HashMap shareData = a.f.c.a.j.a(new f[]{new f("Added", a.f.d.j.b()), new f("categories", arrayList), new f("author", str3), new f("quote", str4), new f("language", str5), new f("times", a.f.d.q.j.a(1L))});
            h0 batch = db.a();
            e user = db.a("Quotes_historyfavorites").a(str).a("Shared").a(str2);
            e counter = db.a("Quotes_" + str5).a(str2);
            // A missing loggedin flag reads as false, so a fresh install is treated as logged out
            // and keeps local copies.
            boolean loggedIn = sharedPref.getBoolean("loggedin", false);
            batch.a(user, shareData, c0.d);
            batch.a(counter, "shared", a.f.d.q.j.a(1L));
            if (!loggedIn) {
                // Keep a local copy of shares made while logged out.
                FavoritesStore FavoritesStore = new FavoritesStore(context);
                ArrayList<QuotesEntityShareTimeStamp> sharedQuotes = FavoritesStore.getShareQuotes("ShareLocal");
                // Every stored entry whose id equals str2 is collected. Objects.equals also
                // matches two null ids. Removing them leaves room for one fresh entry for this
                // quote.
                ArrayList match = new ArrayList();
                for (QuotesEntityShareTimeStamp holder : sharedQuotes) {
                    if (Objects.equals(holder.QuotesEntityShare.QuotesEntity.id, str2)) {
                        match.add(holder);
                    }
                }
                sharedQuotes.removeAll(match);
                QuotesEntity QuotesEntity = new QuotesEntity(str2, str3, str4, arrayList, str5);
                // With no earlier entry the count starts at 1. Otherwise it is that entry's
                // timesShared plus 1, taken from the element o.n.b.a picks from match, so a stored
                // 2 becomes 3. The timestamp is a new a.f.d.j.b() value.
                sharedQuotes.add(new QuotesEntityShareTimeStamp(new QuotesEntityShare(QuotesEntity, match.isEmpty() ? 1L : Long.valueOf(((QuotesEntityShareTimeStamp) o.n.b.a(match)).QuotesEntityShare.timesShared.longValue() + 1L)), a.f.d.j.b()));
                FavoritesStore.saveShareQuotes("ShareLocal", sharedQuotes);
            }
            // batch.a() runs only after the local save, so an exception in the local store also
            // skips it.
            batch.a();
        } catch (Exception e) {
        }
    }
}
