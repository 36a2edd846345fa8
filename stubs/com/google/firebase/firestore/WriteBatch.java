/*
 * Stand-in for Cloud Firestore's WriteBatch (see FirebaseFirestore): collects writes and applies
 * them all or none on commit(); an update of a missing document fails the whole batch.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(new Write(documentRef.path, Write.SET, data));
        return this;
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.add(new Write(documentRef.path, Write.MERGE, data));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        writes.add(new Write(documentRef.path, Write.UPDATE, fields));
        return this;
    }

    public Task<Void> commit() {
        return firestore.commit(writes);
    }

    static final class Write {
        static final int SET = 0;
        static final int MERGE = 1;
        static final int UPDATE = 2;
        static final int DELETE = 3;

        final String path;
        final int kind;
        final Map<String, Object> fields;

        /** data is a map of field values; it is checked and converted to stored form at once, as Firestore does. */
        @SuppressWarnings("unchecked")
        Write(String path, int kind, Object data) {
            if (data != null && !(data instanceof Map)) {
                throw new IllegalArgumentException("This stand-in stores maps only");
            }
            this.path = path;
            this.kind = kind;
            this.fields = (Map<String, Object>) FirebaseFirestore.normalize(data);
        }
    }
}
