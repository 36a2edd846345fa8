/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore): a copy of a document's
 * fields as read. Whole numbers come back as Long, arrays as ArrayList.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }
}
