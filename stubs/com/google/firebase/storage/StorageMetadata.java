// Stand-in for Firebase Storage's StorageMetadata: the local store keeps no metadata beyond the file.
package com.google.firebase.storage;

public class StorageMetadata {

    public static class Builder {
        public StorageMetadata build() {
            return new StorageMetadata();
        }
    }
}
