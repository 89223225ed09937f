// Stand-in for Firebase Storage (com.google.firebase:firebase-storage): objects are files under the
// local folder named by setting "storage.dir" (default target/storage).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The folder that holds the stored objects (read on each call, so a test may change it). */
    static File root() {
        return new File(standin.Settings.get("storage.dir", "target/storage"));
    }
}
