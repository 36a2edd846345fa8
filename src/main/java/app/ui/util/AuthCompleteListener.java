/*
 * Finishes the anonymous sign-in started by DataSync.init. On success it takes the user's uid, or
 * errorAuth when there is no user or uid, and the id stored under key id in DataSync.preferences,
 * then logs both into SessionManager; a failed task does nothing.
 */
package app.ui.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

import android.content.Context;

import app.quotes.SessionManager;
import app.repository.SecurityPreferences;

public final class AuthCompleteListener implements OnCompleteListener<AuthResult> {
    public final Context context;

    public AuthCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseUser user = DataSync.auth.getCurrentUser();
            String uid;

            uid = user == null || (uid = user.getUid()) == null ? "errorAuth" : uid;

            SecurityPreferences preferences = DataSync.preferences;
            String id = preferences.getId("id");

            SessionManager.instance.login(id, uid, context);
        }
    }
}
