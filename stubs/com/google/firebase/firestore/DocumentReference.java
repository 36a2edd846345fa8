/*
 * Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore): a document path in the
 * in-memory store.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        return firestore.commit(Collections.singletonList(new WriteBatch.Write(path, WriteBatch.Write.SET, data)));
    }

    public Task<Void> delete() {
        return firestore.commit(Collections.singletonList(new WriteBatch.Write(path, WriteBatch.Write.DELETE, null)));
    }

    /** Reads the document from the store (a missing one gives a snapshot whose exists() is false). */
    public Task<DocumentSnapshot> get() {
        return firestore.get(this);
    }
}
