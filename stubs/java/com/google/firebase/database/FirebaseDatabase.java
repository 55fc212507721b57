// Stand-in for Firebase Realtime Database (no registry serves firebase-database, and Firebase's
// server can't be had here): a working database in this process. It keeps one tree of values
// under slash paths, and tells value listeners on the main thread, at once and again whenever the
// value at their path changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The whole tree; maps are never changed once stored, so a value read is a snapshot. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Needs no FirebaseApp, unlike Firebase, whose getInstance throws when no default app has been
     * initialised.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (node instanceof Map) {
                node = ((Map<?, ?>) node).get(key);
            } else if (node instanceof List && key.matches("\\d+") && Integer.parseInt(key) < ((List<?>) node).size()) {
                node = ((List<?>) node).get(Integer.parseInt(key));
            } else {
                return null;
            }
        }
        return node;
    }

    /**
     * No key is checked here, unlike Firebase, which rejects keys that contain '.', '#', '$', '['
     * or ']'.
     */
    synchronized void write(List<String> path, Object value) {
        root = writeIn(root, path, 0, ValueMapper.toStore(value));
        for (Registration registration : new ArrayList<>(registrations)) {
            if (related(registration.query.path, path)) {
                Object current = registration.query.value();
                if (!Objects.equals(current, registration.lastValue)) {
                    registration.lastValue = current;
                    deliver(registration, current);
                }
            }
        }
    }

    /**
     * Writing under a list turns it into a map with index keys and drops null slots, and nothing
     * turns such maps back into lists, unlike Firebase, which reads mostly filled integer-keyed
     * children as a list.
     */
    private static Object writeIn(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> map = ValueMapper.newMap();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        } else if (node instanceof List) {
            List<?> list = (List<?>) node;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    map.put(String.valueOf(i), list.get(i));
                }
            }
        }
        String key = path.get(index);
        Object child = writeIn(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : Collections.unmodifiableMap(map);
    }

    /** A write at one path changes the value at the other when either path holds the other. */
    private static boolean related(List<String> a, List<String> b) {
        int common = Math.min(a.size(), b.size());
        return a.subList(0, common).equals(b.subList(0, common));
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        registration.lastValue = query.value();
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, registration.lastValue);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(query.path));
    }

    private void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(registration.query.getKey(), value);
        onMainThread(() -> {
            boolean active;
            synchronized (this) {
                active = registration.once || registrations.contains(registration);
            }
            if (active) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object lastValue;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
