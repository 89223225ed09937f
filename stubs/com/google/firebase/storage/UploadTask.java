// Stand-in for Firebase Storage's UploadTask: copies a local file into the storage folder. Bytes go
// first into a session file (its file: URI is the upload session URI) and are appended from where a
// resumed session stopped; the finished session file becomes the object. The copy runs on the main
// looper after the caller has added its listeners, as Firebase delivers its callbacks there.
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.*;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    /**
     * Firebase's snapshot also reports bytes transferred, total bytes and metadata, but this one
     * carries only the session URI, and that URI is a local file: URI rather than a server
     * session.
     */
    public class TaskSnapshot {
        private final Uri sessionUri;

        TaskSnapshot(Uri sessionUri) {
            this.sessionUri = sessionUri;
        }

        public Uri getUploadSessionUri() {
            return sessionUri;
        }
    }

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final Task<TaskSnapshot> task = source.getTask();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private volatile TaskSnapshot snapshot = new TaskSnapshot(null);

    UploadTask(StorageReference ref, Uri file, Uri session) {
        // The whole copy runs on the main thread. Firebase moves the bytes on its own background
        // threads and only delivers the callbacks on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> run(ref, file, session));
    }

    private void run(StorageReference ref, Uri file, Uri session) {
        try {
            File sessions = new File(FirebaseStorage.root(), ".sessions");
            File part = session != null ? new File(session.getPath()) : new File(sessions, UUID.randomUUID().toString());
            if (session != null && !(part.isFile() && sessions.getCanonicalFile().equals(part.getCanonicalFile().getParentFile())))
                throw new FileNotFoundException("Upload session not found: " + session);
            sessions.mkdirs();
            snapshot = new TaskSnapshot(Uri.fromFile(part.getAbsoluteFile()));
            try (InputStream in = new FileInputStream(file.getPath()); OutputStream out = new FileOutputStream(part, true)) {
                // Each progress listener gets at most two calls with the same snapshot: this one
                // and the one after the move. Firebase calls them repeatedly as bytes are sent.
                for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(snapshot);
                in.skip(part.length());
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            File target = ref.file();
            target.getParentFile().mkdirs();
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(snapshot);
            source.setResult(snapshot);
        } catch (IOException | RuntimeException e) {
            source.setException(e);
        }
    }

    public TaskSnapshot getSnapshot() {
        return snapshot;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    @Override public Task<TaskSnapshot> addOnCompleteListener(OnCompleteListener<TaskSnapshot> l) { task.addOnCompleteListener(l); return this; }
    @Override public Task<TaskSnapshot> addOnCompleteListener(Activity a, OnCompleteListener<TaskSnapshot> l) { task.addOnCompleteListener(a, l); return this; }
    @Override public Task<TaskSnapshot> addOnCompleteListener(Executor e, OnCompleteListener<TaskSnapshot> l) { task.addOnCompleteListener(e, l); return this; }
    @Override public Task<TaskSnapshot> addOnCanceledListener(OnCanceledListener l) { task.addOnCanceledListener(l); return this; }
    @Override public Task<TaskSnapshot> addOnCanceledListener(Activity a, OnCanceledListener l) { task.addOnCanceledListener(a, l); return this; }
    @Override public Task<TaskSnapshot> addOnCanceledListener(Executor e, OnCanceledListener l) { task.addOnCanceledListener(e, l); return this; }
    @Override public Task<TaskSnapshot> addOnFailureListener(OnFailureListener l) { task.addOnFailureListener(l); return this; }
    @Override public Task<TaskSnapshot> addOnFailureListener(Activity a, OnFailureListener l) { task.addOnFailureListener(a, l); return this; }
    @Override public Task<TaskSnapshot> addOnFailureListener(Executor e, OnFailureListener l) { task.addOnFailureListener(e, l); return this; }
    @Override public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> l) { task.addOnSuccessListener(l); return this; }
    @Override public Task<TaskSnapshot> addOnSuccessListener(Activity a, OnSuccessListener<? super TaskSnapshot> l) { task.addOnSuccessListener(a, l); return this; }
    @Override public Task<TaskSnapshot> addOnSuccessListener(Executor e, OnSuccessListener<? super TaskSnapshot> l) { task.addOnSuccessListener(e, l); return this; }
    @Override public <R> Task<R> continueWith(Continuation<TaskSnapshot, R> c) { return task.continueWith(c); }
    @Override public <R> Task<R> continueWith(Executor e, Continuation<TaskSnapshot, R> c) { return task.continueWith(e, c); }
    @Override public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> c) { return task.continueWithTask(c); }
    @Override public <R> Task<R> continueWithTask(Executor e, Continuation<TaskSnapshot, Task<R>> c) { return task.continueWithTask(e, c); }
    @Override public <R> Task<R> onSuccessTask(SuccessContinuation<TaskSnapshot, R> c) { return task.onSuccessTask(c); }
    @Override public <R> Task<R> onSuccessTask(Executor e, SuccessContinuation<TaskSnapshot, R> c) { return task.onSuccessTask(e, c); }
    @Override public Exception getException() { return task.getException(); }
    @Override public TaskSnapshot getResult() { return task.getResult(); }
    @Override public <X extends Throwable> TaskSnapshot getResult(Class<X> c) throws X { return task.getResult(c); }
    /**
     * There is no cancel, pause or resume here, so this stays false, while Firebase's upload task
     * can be cancelled.
     */
    @Override public boolean isCanceled() { return task.isCanceled(); }
    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }
}
