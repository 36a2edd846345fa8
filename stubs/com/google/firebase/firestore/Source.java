/*
 * Stand-in for Cloud Firestore's Source (see FirebaseFirestore): SERVER reads the store, CACHE only
 * what this device has read or written.
 */
package com.google.firebase.firestore;

public enum Source {
    SERVER,
    CACHE
}
