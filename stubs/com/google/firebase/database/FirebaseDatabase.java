// Stand-in for Firebase Realtime Database: an in-process JSON tree in place of the server.
// The tree is read lazily from the JSON file that the setting `database.file` names
// (standin.Settings; default stubs/content/database.json). Writes change the tree in memory only.
// A string "${key}" in the file stands for the setting key (e.g. ${base.url}, the backend's URL).
// Listener callbacks run on the Android main looper; reload() lets a test start from its own file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Settings;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private final int[] lastRandom = new int[12];
    private long lastPushTime;
    private boolean loaded;
    private Object root;
    private DatabaseError loadError;

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Query.split(path));
    }

    /**
     * Drops the tree and every listener, except that a single-value read already answered still
     * arrives; the next access reads the file that `database.file` names now.
     */
    public static void reload() {
        synchronized (INSTANCE) {
            for (Registration r : INSTANCE.registrations) if (!r.once) r.active = false;
            INSTANCE.registrations.clear();
            INSTANCE.loaded = false;
            INSTANCE.root = null;
        }
    }

    private Object root() {
        if (!loaded) {
            loaded = true;
            loadError = null;
            String file = Settings.get("database.file", "stubs/content/database.json");
            try {
                Matcher setting = Pattern.compile("\\$\\{([\\w.]+)}")
                        .matcher(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                StringBuffer json = new StringBuffer();
                while (setting.find()) {
                    setting.appendReplacement(json, Matcher.quoteReplacement(Settings.get(setting.group(1), setting.group())));
                }
                root = Mapper.toNode(new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                        .create().fromJson(setting.appendTail(json).toString(), Object.class));
            } catch (Exception e) {
                root = null;
                loadError = new DatabaseError(DatabaseError.UNAVAILABLE, "Cannot read database file " + file + ": " + e);
            }
        }
        return root;
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, once);
        registrations.add(r);
        deliver(r, root());
    }

    /** A plain location removes the listener from every query there; a query removes its own registration. */
    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.query.sameSpec(query)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    synchronized Task<Void> write(List<String> path, Object node) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        Object before = root();
        if (loadError != null) {
            result.setException(loadError.toException());
            return result.getTask();
        }
        root = Mapper.put(before, path, 0, node);
        for (Registration r : new ArrayList<>(registrations)) {
            List<String> p = r.query.path;
            boolean related = p.size() <= path.size() ? path.subList(0, p.size()).equals(p) : p.subList(0, path.size()).equals(path);
            if (related && !Objects.equals(r.query.view(before), r.query.view(root))) deliver(r, root);
        }
        result.setResult(null);
        return result.getTask();
    }

    /**
     * Posts the query's current view to the listener; one-shot and failed registrations end when it
     * arrives, so a listener removed before then is not called.
     */
    private void deliver(Registration r, Object tree) {
        DatabaseError error = loadError;
        List<String> p = r.query.path;
        DataSnapshot snapshot = new DataSnapshot(p.isEmpty() ? null : p.get(p.size() - 1), r.query.view(tree));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!r.active) return;
            if (r.once || error != null) {
                r.active = false;
                synchronized (this) {
                    registrations.remove(r);
                }
            }
            if (error != null) r.listener.onCancelled(error);
            else r.listener.onDataChange(snapshot);
        });
    }

    /** 8 characters of time then 12 random ones; keys made in the same millisecond count upwards. */
    synchronized String pushId() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) id[i] = PUSH_CHARS.charAt((int) (now % 64));
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandom[i] == 63; i--) lastRandom[i] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }
}
