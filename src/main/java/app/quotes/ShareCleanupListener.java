/*
 * Passed to the result of batch.commit() in uploadLocalShares, it removes the ShareLocal key only
 * when the task succeeded.
 */
package app.quotes;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Clears the locally stored shares once they were uploaded. */
public final class ShareCleanupListener implements OnCompleteListener<Void> {
    public static final ShareCleanupListener INSTANCE = new ShareCleanupListener();

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            ShareRecorder.mSecurityPreferences.remove("ShareLocal");
        }
    }
}
