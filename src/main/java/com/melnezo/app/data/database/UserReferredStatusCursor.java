/*
 * Writes UserReferredStatus objects into the ObjectBox store through a native cursor. The Factory
 * lets the store create one per transaction, and the cursor caches each property's model id from
 * UserReferredStatus_. Since the entity has few fields, put stores the whole object in a single
 * native call flagged as both first and complete.
 */
package com.melnezo.app.data.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link UserReferredStatus}.
 */
public final class UserReferredStatusCursor extends Cursor<UserReferredStatus> {

    private final static UserReferredStatus_.UserReferredStatusIdGetter ID_GETTER
            = UserReferredStatus_.__ID_GETTER;
    private final static int __ID_uploadStatus = UserReferredStatus_.uploadStatus.id;
    private final static int __ID_otherUserId = UserReferredStatus_.otherUserId.id;
    private final static int __ID_invitationId = UserReferredStatus_.invitationId.id;
    private final static int __ID_timestamp = UserReferredStatus_.timestamp.id;

    static final class Factory implements CursorFactory<UserReferredStatus> {
        @Override
        public Cursor<UserReferredStatus> createCursor(Transaction tx,
                                                              long cursor,
                                                              BoxStore boxStore) {
            return new UserReferredStatusCursor(tx, cursor, boxStore);
        }
    }

    public UserReferredStatusCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserReferredStatus_.__INSTANCE, boxStore);

    }

    @Override
    public final long getId(UserReferredStatus entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(UserReferredStatus entity) {
        String otherUserId = entity.getOtherUserId();
        // A null string is paired with id 0, which leaves its slot unwritten.
        int __id2 = otherUserId != null ? __ID_otherUserId : 0;
        String invitationId = entity.getInvitationId();
        int __id3 = invitationId != null ? __ID_invitationId : 0;
        // timestamp is a nullable Long. When its id is 0 the value passed is the literal 0, so a
        // null is never unboxed, which would throw NullPointerException.
        Long timestamp = entity.getTimestamp();
        int __id5 = timestamp != null ? __ID_timestamp : 0;

        // A single call both opens and completes the record. The boolean uploadStatus travels in a
        // long slot as 1 or 0, and the unused slots are zero-id pairs. The returned key is the
        // stored id, newly assigned when the object's id is 0.
        long __key = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, otherUserId, __id3, invitationId, 0, null, 0, null, __id5, __id5 != 0 ? timestamp : 0, __ID_uploadStatus, entity.getUploadStatus() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        // Stored back so that later puts of this object update the same record.
        entity.setId(__key);
        return __key;
    }
}
