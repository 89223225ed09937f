// Stand-in for Firebase Realtime Database: a location with an optional child ordering and limit;
// listeners are served from the in-process tree that FirebaseDatabase keeps.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder call returns a new Query and leaves the original unchanged.
 */
public class Query {
    final List<String> path;
    private final List<String> orderBy;
    private final int first;
    private final int last;

    Query(List<String> path, List<String> orderBy, int first, int last) {
        this.path = Collections.unmodifiableList(path);
        this.orderBy = orderBy;
        this.first = first;
        this.last = last;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /**
     * A second orderByChild call replaces the first ordering here; the real SDK throws when
     * orderBy calls are combined.
     */
    public Query orderByChild(String childPath) {
        return new Query(path, split(childPath), first, last);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0 || first > 0 || last > 0) throw new IllegalArgumentException("Bad or repeated limit");
        return new Query(path, orderBy, limit, 0);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0 || first > 0 || last > 0) throw new IllegalArgumentException("Bad or repeated limit");
        return new Query(path, orderBy, 0, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(this, listener);
    }

    /** Everything is held in process, so every location is always synced. */
    public void keepSynced(boolean keepSynced) {
    }

    boolean isDefault() {
        return orderBy == null && first == 0 && last == 0;
    }

    boolean sameSpec(Query other) {
        return path.equals(other.path) && (other.isDefault() || java.util.Objects.equals(orderBy, other.orderBy)
                && first == other.first && last == other.last);
    }

    /** The node this query shows of {@code root}: the children ordered and sliced into a LinkedHashMap. */
    Object view(Object root) {
        Object node = Mapper.at(root, path);
        if (isDefault() || !(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(Mapper.cast(node).entrySet());
        if (orderBy != null) entries.sort((a, b) -> {
            int c = compare(Mapper.at(a.getValue(), orderBy), Mapper.at(b.getValue(), orderBy));
            return c != 0 ? c : Mapper.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        int from = last > 0 ? Math.max(0, entries.size() - last) : 0;
        int to = first > 0 ? Math.min(first, entries.size()) : entries.size();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries.subList(from, to)) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** Firebase child ordering: missing, false, true, numbers, strings, then objects. */
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ra == 4 ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        return v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }
}
