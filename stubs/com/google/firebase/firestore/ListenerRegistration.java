/*
 * Stand-in for Cloud Firestore's ListenerRegistration (see FirebaseFirestore): remove() stops the
 * snapshot listener, including events already posted but not yet delivered.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
