package app.ui.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

import android.content.Context;

import app.quotes.SessionManager;
import app.repository.SecurityPreferences;

public final class AuthCompleteListener<TResult> implements OnCompleteListener<AuthResult> {
    public final Context context;

    public AuthCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onComplete(Task<AuthResult> task) {
        // Only a successful task logs in. A failed task does nothing.
        if (task.isSuccessful()) {
            DataSync dataSync2 = DataSync.INSTANCE;

            FirebaseUser user = DataSync.auth.getCurrentUser();
            String pid;

            // "errorAuth" is sent when there is no user or its value is null.
            pid = user == null || (pid = user.getUid()) == null ? "errorAuth" : pid;

            DataSync dataSync3 = DataSync.INSTANCE; SecurityPreferences preferences = DataSync.preferences;
            // This relies on DataSync.init having created the preferences.
            String id = preferences.getId("id");

            SessionManager.instance.login(id, pid, context);
        }
    }
}
