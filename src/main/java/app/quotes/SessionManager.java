/*
 * Registers a user document in the Firestore "Users" collection and marks the session logged in
 * once that write succeeds. login either stores the given auth id under the caller's user id or,
 * when the auth id is empty or one of two marker values, creates a guest document with a random
 * id. Either path attaches a LoginCompleteListener, so a failed write leaves "loggedin" unset.
 * Exceptions raised while building the request are swallowed.
 */
package app.quotes;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.jetbrains.annotations.NotNull;

import java.security.SecureRandom;
import java.util.HashMap;

import app.repository.SecurityPreferences;

public final class SessionManager {
    public void login(@NotNull String userId, @NotNull String authId, @NotNull Context context) {
        if (userId == null) {
            throw new IllegalArgumentException();
        } else if (authId == null) {
            throw new IllegalArgumentException();
        } else if (context == null) {
            throw new IllegalArgumentException();
        } else {
            try {
                SecurityPreferences securityPreferences = new SecurityPreferences(context);
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                HashMap<String, Object> newUser;

                // The nested checks let only an auth id that is non-empty and matches neither
                // marker reach the named-user write; every other value falls through to the guest
                // path.
                if (!"".equals(authId)) {
                    if (!"00temporaryId".equals(authId)) {
                        if (!"errorAuth".equals(authId)) {
                            newUser = new HashMap<>();
                            newUser.put("userId", authId);
                            DocumentReference userRef = db.collection("Users").document(userId);
                            // Mode 1 sets "loggedin" on success; unlike the guest path, this path
                            // never writes the "id" preference.
                            userRef.set(newUser).addOnCompleteListener(new LoginCompleteListener(1, securityPreferences));
                            return;
                        }
                    }
                }

                // No usable auth id: register a random guest account
                int random = new SecureRandom().nextInt(100000001);
                // nextInt(100000001) yields 0 through 100000000 inclusive, so a draw of 4217 gives
                // "guest42pi4217"; the id is stored before the write, so it remains even if the
                // write fails.
                securityPreferences.putString("id", "guest42pi" + random);
                newUser = new HashMap<>();
                newUser.put("userId", "guest42pi" + random);
                DocumentReference guestRef = db.collection("Users").document("guest42pi" + random);
                guestRef.set(newUser).addOnCompleteListener(new LoginCompleteListener(0, securityPreferences));
            } catch (Exception e) {
                // Login failures are ignored
            }
        }
    }

    @NotNull
    public static final SessionManager instance = new SessionManager();

    /**
     * Completion handler for both login writes; mode picks the branch, and the preferences are
     * marked logged in on success.
     */
    public static final class LoginCompleteListener implements OnCompleteListener<Void> {
        public final SecurityPreferences securityPreferences;
        public final int mode;

        @Override
        public final void onComplete(@NotNull Task<Void> task) {
            switch(mode) {
            case 0:
                if (task == null) {
                    throw new IllegalArgumentException("task cannot be null");
                }
                if (task.isSuccessful()) {
                    securityPreferences.putBoolean("loggedin", true);
                }
                break;
            case 1:
                if (task == null) {
                    throw new IllegalArgumentException("task cannot be null");
                } else if (task.isSuccessful()) {
                    securityPreferences.putBoolean("loggedin", true);
                }
                break;
            default:
                // Any mode other than 0 or 1 ends here, and throwing null raises a
                // NullPointerException.
                throw null;
            }
        }

        public LoginCompleteListener(int mode, SecurityPreferences securityPreferences) {
            this.mode = mode;
            this.securityPreferences = securityPreferences;
        }
    }
}
