/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore, not served): an in-memory document
 * store that starts from firestore-seed.json on the class path. Writes apply at once, all or
 * nothing. Results are completed Tasks, so their listeners run on the main looper in the order
 * they were added. Snapshot listeners get their events posted to the main looper. Documents read
 * from the store are kept as this device's cache, which Source.CACHE reads and clearPersistence()
 * empties.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps every collection in memory, seeded once from firestore-seed.json, so no read or write
 * reaches a backend. Each returned Task is already complete. After each commit, the new results of
 * every snapshot listener whose query changed are posted to the main looper. Firestore instead
 * needs an initialized FirebaseApp and talks to a server.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document path ("Quotes_ENUS/en01") -> fields. */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    /** What this device has read or written, by document path. */
    private final Map<String, Map<String, Object>> cache = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.loadSeed();
        }
        return instance;
    }

    /** For tests: drops every write, the cache and the listeners; the next getInstance() starts from the seed. */
    public static synchronized void resetForTests() {
        if (instance != null) {
            synchronized (instance) {
                for (Registration registration : instance.registrations) {
                    registration.active = false;
                }
            }
        }
        instance = null;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /**
     * This empties the cache at any time and succeeds, whereas Firestore's clearPersistence fails
     * with FAILED_PRECONDITION unless it is called before the instance is used or after
     * terminate().
     */
    public synchronized Task<Void> clearPersistence() {
        cache.clear();
        return Tasks.forResult(null);
    }

    private void loadSeed() {
        InputStream in = FirebaseFirestore.class.getClassLoader().getResourceAsStream("firestore-seed.json");
        if (in == null) {
            throw new IllegalStateException("firestore-seed.json is not on the class path");
        }
        Map<String, JsonElement> collections = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().asMap();
        for (Map.Entry<String, JsonElement> collection : collections.entrySet()) {
            for (Map.Entry<String, JsonElement> document : collection.getValue().getAsJsonObject().asMap().entrySet()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> fields = (Map<String, Object>) fromJson(document.getValue());
                documents.put(collection.getKey() + "/" + document.getKey(), fields);
            }
        }
    }

    private static Object fromJson(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        } else if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(fromJson(item));
            }
            return list;
        } else if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        } else if (primitive.isNumber()) {
            String number = primitive.getAsString();
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }
        return primitive.getAsString();
    }

    // ---- reads ----

    synchronized Task<QuerySnapshot> get(Query query, Source source) {
        List<QueryDocumentSnapshot> docs = run(query, source == Source.CACHE ? cache : documents);
        if (source != Source.CACHE) {
            remember(query.path, docs);
        }
        return Tasks.forResult(new QuerySnapshot(docs, DocumentChange.allAdded(docs)));
    }

    synchronized Task<DocumentSnapshot> get(DocumentReference reference) {
        Map<String, Object> fields = documents.get(reference.path);
        if (fields != null) {
            cache.put(reference.path, copyMap(fields));
        }
        return Tasks.forResult(new DocumentSnapshot(idOf(reference.path), fields == null ? null : copyMap(fields)));
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        registration.last = run(query, documents);
        remember(query.path, registration.last);
        post(registration, new QuerySnapshot(registration.last, DocumentChange.allAdded(registration.last)));
        return registration;
    }

    private List<QueryDocumentSnapshot> run(Query query, Map<String, Map<String, Object>> source) {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : source.entrySet()) {
            String path = entry.getKey();
            if (path.lastIndexOf('/') == query.path.length() && path.startsWith(query.path + "/") && query.matches(entry.getValue())) {
                docs.add(new QueryDocumentSnapshot(idOf(path), copyMap(entry.getValue())));
            }
        }
        docs.sort(query::compare);
        if (query.limit >= 0 && docs.size() > query.limit) {
            docs = new ArrayList<>(docs.subList(0, (int) query.limit));
        }
        return docs;
    }

    private void remember(String collectionPath, List<QueryDocumentSnapshot> docs) {
        for (QueryDocumentSnapshot doc : docs) {
            cache.put(collectionPath + "/" + doc.getId(), copyMap(doc.data));
        }
    }

    // ---- writes ----

    /** Applies the writes in order on a staging copy; an update of a missing document fails them all. */
    synchronized Task<Void> commit(List<WriteBatch.Write> writes) {
        Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
        Set<String> setPaths = new HashSet<>();
        for (WriteBatch.Write write : writes) {
            Map<String, Object> current = staged.containsKey(write.path) ? staged.get(write.path) : documents.get(write.path);
            Map<String, Object> next;
            if (write.kind == WriteBatch.Write.DELETE) {
                next = null;
            } else if (write.kind == WriteBatch.Write.SET) {
                next = apply(new LinkedHashMap<>(), write.fields);
            } else if (write.kind == WriteBatch.Write.MERGE || current != null) {
                next = apply(current == null ? new LinkedHashMap<>() : copyMap(current), write.fields);
            } else {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + write.path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            if (write.kind == WriteBatch.Write.SET || write.kind == WriteBatch.Write.MERGE) {
                setPaths.add(write.path);
            }
            staged.put(write.path, next);
        }
        for (Map.Entry<String, Map<String, Object>> entry : staged.entrySet()) {
            String path = entry.getKey();
            if (entry.getValue() == null) {
                documents.remove(path);
                cache.remove(path);
            } else {
                documents.put(path, entry.getValue());
                if (cache.containsKey(path) || setPaths.contains(path)) {
                    cache.put(path, copyMap(entry.getValue()));
                }
            }
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            List<QueryDocumentSnapshot> now = run(registration.query, documents);
            List<DocumentChange> changes = DocumentChange.between(registration.last, now);
            if (!changes.isEmpty()) {
                registration.last = now;
                remember(registration.query.path, now);
                post(registration, new QuerySnapshot(now, changes));
            }
        }
        // The batch succeeds at once here; Firestore's commit Task completes only when the backend
        // acknowledges the writes, so it stays pending while the device is offline.
        return Tasks.forResult(null);
    }

    private static Map<String, Object> apply(Map<String, Object> doc, Map<String, Object> fields) {
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Object value = field.getValue();
            doc.put(field.getKey(), value instanceof FieldValue ? ((FieldValue) value).applyTo(doc.get(field.getKey())) : value);
        }
        return doc;
    }

    // ---- listeners ----

    private void post(Registration registration, QuerySnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) {
                registration.listener.onEvent(snapshot, null);
            }
        });
    }

    private final class Registration implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<QueryDocumentSnapshot> last;
        volatile boolean active = true;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                active = false;
                registrations.remove(this);
            }
        }
    }

    // ---- values ----

    static String idOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stored form of a written value: whole numbers as Long, other numbers as Double, Date as Timestamp, lists as ArrayList. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp || value instanceof FieldValue) {
            return value;
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        } else if (value instanceof Date) {
            return new Timestamp((Date) value);
        } else if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalize(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), normalize(entry.getValue()));
            }
            return map;
        }
        // Custom objects and Firestore types such as GeoPoint, Blob and DocumentReference, which
        // Firestore can store, end in this exception here.
        throw new IllegalArgumentException("Unsupported field value: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> map) {
        return (Map<String, Object>) copy(map);
    }

    private static Object copy(Object value) {
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    /** Firestore's value order: null, booleans, numbers (compared as numbers), timestamps, strings, arrays, maps. */
    static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                List<?> listA = (List<?>) a;
                List<?> listB = (List<?>) b;
                for (int i = 0; i < Math.min(listA.size(), listB.size()); i++) {
                    int c = compare(listA.get(i), listB.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(listA.size(), listB.size());
            // Maps and any other rank-6 values compare as equal here, while Firestore orders maps
            // by their keys and values.
            default:
                return 0;
        }
    }

    static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof List) return 5;
        return 6;
    }
}
