/*
 * Stand-in for Cloud Firestore's DocumentChange (see FirebaseFirestore): one document added to,
 * modified in or removed from a listened query's results.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike Firestore's DocumentChange, this stub has no getOldIndex() or getNewIndex(), so a
 * change's position in the results cannot be read.
 */
public class DocumentChange {
    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    static List<DocumentChange> allAdded(List<QueryDocumentSnapshot> docs) {
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            changes.add(new DocumentChange(Type.ADDED, doc));
        }
        return changes;
    }

    /** Removed documents first (with their last known fields), then added and modified ones in query order. */
    static List<DocumentChange> between(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        Map<String, QueryDocumentSnapshot> old = new HashMap<>();
        for (QueryDocumentSnapshot doc : before) {
            old.put(doc.getId(), doc);
        }
        Set<String> kept = new HashSet<>();
        for (QueryDocumentSnapshot doc : after) {
            kept.add(doc.getId());
        }
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot doc : before) {
            if (!kept.contains(doc.getId())) {
                changes.add(new DocumentChange(Type.REMOVED, doc));
            }
        }
        for (QueryDocumentSnapshot doc : after) {
            QueryDocumentSnapshot previous = old.get(doc.getId());
            if (previous == null) {
                changes.add(new DocumentChange(Type.ADDED, doc));
            } else if (!previous.data.equals(doc.data)) {
                changes.add(new DocumentChange(Type.MODIFIED, doc));
            }
        }
        return changes;
    }
}
