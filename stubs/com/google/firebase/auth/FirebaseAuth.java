/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth, not served): anonymous sign-in
 * held in memory. signInAnonymously() succeeds with a new random uid, or with the user already
 * signed in, as Firebase does; results are completed Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            SecureRandom random = new SecureRandom();
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                uid.append(chars.charAt(random.nextInt(chars.length())));
            }
            currentUser = new FirebaseUser(uid.toString());
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Forgets the signed-in user (tests use it to start signed out). */
    public synchronized void signOut() {
        currentUser = null;
    }
}
