/*
 * Writes ReferralStatus entities into an ObjectBox store through a native cursor, using the
 * property ids and id getter held by ReferralStatus_. The Factory builds one cursor per
 * transaction. put sends the object's fields in two collect calls, then copies the id the store
 * returns back onto the entity.
 */
package com.melnezo.app.data.remote;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ReferralStatusCursor extends Cursor<ReferralStatus> {
    private static final ReferralStatus_.ReferralStatusIdGetter ID_GETTER = ReferralStatus_.__ID_GETTER;
    /**
     * Property ids are read once from the entity metadata, and put passes them so each collected
     * value lands in the right column.
     */
    private static final int __ID_userId = ReferralStatus_.userId.id;
    private static final int __ID_referralAgent = ReferralStatus_.referralAgent.id;
    private static final int __ID_userPic = ReferralStatus_.userPic.id;
    private static final int __ID_referralStatus = ReferralStatus_.referralStatus.id;
    private static final int __ID_username = ReferralStatus_.username.id;
    private static final int __ID_firebaseKey = ReferralStatus_.firebaseKey.id;

    public ReferralStatusCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ReferralStatus_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ReferralStatus entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ReferralStatus entity) {
        String userId = entity.getUserId();
        // A null string gets property id 0, so the collect call leaves that column out instead of
        // writing a value.
        int __id1 = userId != null ? __ID_userId : 0;
        String userPic = entity.getUserPic();
        int __id3 = userPic != null ? __ID_userPic : 0;
        String username = entity.getUsername();
        int __id5 = username != null ? __ID_username : 0;
        String firebaseKey = entity.getFirebaseKey();
        int __id6 = firebaseKey != null ? __ID_firebaseKey : 0;
        // The opening call carries the four string slots. Its id argument is 0 and its result is
        // not kept, because only the completing call yields the row id.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, userId, __id3, userPic, __id5, username, __id6, firebaseKey);
        // The completing call adds the two ints, with the spare int slots passed as 0, plus the
        // entity's current id. An id of 0 makes the store assign a new one, and writing it back
        // lets a later put update the same row.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_referralAgent, entity.getReferralAgent(), __ID_referralStatus, entity.getReferralStatus(), 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<ReferralStatus> {
        @Override
        public Cursor<ReferralStatus> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ReferralStatusCursor(tx, cursor, boxStore);
        }
    }
}
