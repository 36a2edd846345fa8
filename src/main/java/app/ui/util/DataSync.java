/*
 * Starts anonymous sign-in through a FirebaseAuth instance that is fetched when the class loads.
 */
package app.ui.util;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import app.repository.SecurityPreferences;

public final class DataSync {
    public static final DataSync INSTANCE = new DataSync();

    public static final FirebaseAuth auth;

    public static SecurityPreferences preferences;

    public final void init(Context context) {
        // Assigned before sign-in starts, because AuthCompleteListener reads DataSync.preferences
        // when the task completes.
        preferences = new SecurityPreferences(context);

        Task<AuthResult> task = auth.signInAnonymously();

        task.addOnCompleteListener(new AuthCompleteListener(context));
    }

    static {
        auth = FirebaseAuth.getInstance();
    }
}
