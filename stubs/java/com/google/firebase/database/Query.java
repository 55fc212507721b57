// Stand-in for Firebase Realtime Database's Query (no registry serves firebase-database): a path
// of the in-process database, optionally limited to its last children by key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, int limitToLast) {
        this.database = database;
        this.path = path;
        this.limitToLast = limitToLast;
    }

    String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    /** The value at this path, limited to its last children when asked. */
    Object value() {
        Object value = database.read(path);
        if (limitToLast > 0 && value instanceof Map && ((Map<?, ?>) value).size() > limitToLast) {
            List<? extends Map.Entry<?, ?>> entries = new ArrayList<>(((Map<?, ?>) value).entrySet());
            Map<String, Object> last = ValueMapper.newMap();
            for (Map.Entry<?, ?> entry : entries.subList(entries.size() - limitToLast, entries.size())) {
                last.put((String) entry.getKey(), entry.getValue());
            }
            return last;
        }
        return value;
    }
}
