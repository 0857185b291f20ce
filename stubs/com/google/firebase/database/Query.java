/* Stand-in for Firebase Realtime Database (not served by any registry here): a query on a location of
   the in-memory tree, ordered by key or by a child's value, optionally cut to its first children. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final int limitFirst;

    Query(FirebaseDatabase db, List<String> path, String orderBy, int limitFirst) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.limitFirst = limitFirst;
    }

    public Query orderByChild(String childPath) {
        return new Query(db, path, childPath, limitFirst);
    }

    /**
     * A limit of 0 or less means no limit here, while Firebase rejects it with
     * IllegalArgumentException.
     */
    public Query limitToFirst(int limit) {
        return new Query(db, path, orderBy, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(new Registration(this, listener));
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = db.read(path);
        if (value instanceof Map && (orderBy != null || limitFirst > 0)) {
            value = window(value);
            if (((Map<?, ?>) value).isEmpty()) value = null;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unregister(path, listener);
    }

    /* The children of a node in this query's order (ties by key), cut to the limit. */
    LinkedHashMap<String, Object> window(Object node) {
        LinkedHashMap<String, Object> window = new LinkedHashMap<>();
        if (!(node instanceof Map)) return window;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(FirebaseDatabase.asMap(node).entrySet());
        if (orderBy != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    return compareValues(new DataSnapshot(null, a.getValue()).child(orderBy).getValue(),
                            new DataSnapshot(null, b.getValue()).child(orderBy).getValue());
                }
            });
        }
        for (Map.Entry<String, Object> e : entries) {
            if (limitFirst > 0 && window.size() == limitFirst) break;
            window.put(e.getKey(), e.getValue());
        }
        return window;
    }

    /* Firebase's order of child values: missing, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    /* A child listener on this query: after each write it is told which children came, changed or went. */
    static class Registration {
        final Query query;
        final ChildEventListener listener;
        boolean active = true;
        private LinkedHashMap<String, Object> last = new LinkedHashMap<>();

        Registration(Query query, ChildEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        void update() {
            LinkedHashMap<String, Object> now = query.window(query.db.read(query.path));
            for (Map.Entry<String, Object> e : last.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    deliver(() -> listener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            // onChildMoved is never called here, unlike Firebase, which reports a child whose
            // place in the order changes.
            for (Map.Entry<String, Object> e : now.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                final String previousKey = previous;
                if (!last.containsKey(e.getKey()))
                    deliver(() -> listener.onChildAdded(snapshot, previousKey));
                else if (!last.get(e.getKey()).equals(e.getValue()))
                    deliver(() -> listener.onChildChanged(snapshot, previousKey));
                previous = e.getKey();
            }
            last = now;
        }

        private void deliver(final Runnable event) {
            FirebaseDatabase.post(() -> {
                if (active) event.run();
            });
        }
    }
}
