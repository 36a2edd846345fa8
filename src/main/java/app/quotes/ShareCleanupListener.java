/*
 * Passed to the result of batch.a() in uploadLocalShares, it removes the ShareLocal key only when
 * hVar.d() is true.
 */
package app.quotes;

/** Clears the locally stored shares once they were uploaded. */
public final class ShareCleanupListener<TResult> implements a.f.b.a.o.c<Void> {
    public static final ShareCleanupListener INSTANCE = new ShareCleanupListener<>();

    @Override
    public final void a(a.f.b.a.o.h<Void> hVar) {
        if (hVar.d()) {
            ShareRecorder.mSecurityPreferences.remove2("ShareLocal");
        }
    }
}
