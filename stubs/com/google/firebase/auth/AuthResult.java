/*
 * Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): the result type of
 * signInAnonymously(); callers read the user through FirebaseAuth.getCurrentUser().
 */
package com.google.firebase.auth;

public interface AuthResult {
}
