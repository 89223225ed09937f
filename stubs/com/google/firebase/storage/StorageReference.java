// Stand-in for Firebase Storage's StorageReference: a path under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getPath() {
        return "/" + path;
    }

    File file() {
        return new File(FirebaseStorage.root(), path);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri, null);
    }

    /** Continues the upload session that {@code existingUploadUri} names (from TaskSnapshot.getUploadSessionUri). */
    public UploadTask putFile(Uri uri, StorageMetadata metadata, Uri existingUploadUri) {
        return new UploadTask(this, uri, existingUploadUri);
    }

    /**
     * The stored object's URL: under setting "storage.url" (set by standin.Backend, which serves the
     * folder) when present, else a file: URI. Fails when the object does not exist.
     */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location " + getPath()));
        String base = standin.Settings.get("storage.url", null);
        return Tasks.forResult(base != null ? Uri.parse(base + Uri.encode(path, "/")) : Uri.fromFile(file.getAbsoluteFile()));
    }
}
