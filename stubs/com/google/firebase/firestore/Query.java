/*
 * Stand-in for Cloud Firestore's Query (see FirebaseFirestore): filters, order and limit over the
 * documents of one collection of the in-memory store.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Filters, orders and limits the documents of one collection for FirebaseFirestore's reads and
 * listeners, offering only array-contains, greater-than and less-than filters out of Firestore's
 * wider set.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;
    private final List<Object[]> orders;
    final long limit;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, "array-contains", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(firestore, path, filters, more, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, path, filters, orders, limit);
    }

    public Task<QuerySnapshot> get(Source source) {
        return firestore.get(this, source);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    private Query where(String field, String op, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, op, FirebaseFirestore.normalize(value)});
        return new Query(firestore, path, more, orders, limit);
    }

    /** Filters as Firestore applies them; a document lacking a filtered or ordered field is left out. */
    boolean matches(Map<String, Object> doc) {
        for (Object[] filter : filters) {
            Object value = doc.get((String) filter[0]);
            if (!doc.containsKey((String) filter[0])) {
                return false;
            } else if ("array-contains".equals(filter[1])) {
                if (!(value instanceof List) || !containsValue((List<?>) value, filter[2])) {
                    return false;
                }
            } else if (FirebaseFirestore.rank(value) != FirebaseFirestore.rank(filter[2])) {
                return false;
            } else {
                int c = FirebaseFirestore.compare(value, filter[2]);
                if (">".equals(filter[1]) ? c <= 0 : c >= 0) {
                    return false;
                }
            }
        }
        for (Object[] order : orders) {
            if (!doc.containsKey((String) order[0])) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsValue(List<?> list, Object wanted) {
        for (Object item : list) {
            if (FirebaseFirestore.rank(item) == FirebaseFirestore.rank(wanted) && FirebaseFirestore.compare(item, wanted) == 0) {
                return true;
            }
        }
        return false;
    }

    /** The orderBy fields in turn, then the document id in the direction of the last orderBy. */
    int compare(DocumentSnapshot a, DocumentSnapshot b) {
        // Only explicit orderBy fields are used, so a greater-than or less-than query without
        // orderBy comes back in id order; Firestore orders such a query by the filtered field
        // first.
        Direction last = Direction.ASCENDING;
        for (Object[] order : orders) {
            last = (Direction) order[1];
            int c = FirebaseFirestore.compare(a.get((String) order[0]), b.get((String) order[0]));
            if (c != 0) {
                return last == Direction.DESCENDING ? -c : c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        return last == Direction.DESCENDING ? -c : c;
    }
}
