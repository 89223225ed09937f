// Stand-in for Firebase Realtime Database: a location in the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path, null, 0, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(split(pathString));
        return new DatabaseReference(p);
    }

    /** A child with a new unique, time-ordered key. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().pushId());
    }

    /** Replaces the value here (null removes it); the task completes once the tree holds it. */
    public Task<Void> setValue(Object value) {
        return FirebaseDatabase.getInstance().write(path, Mapper.toNode(value));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
