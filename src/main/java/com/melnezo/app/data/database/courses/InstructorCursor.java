/*
 * Saves an Instructor in two native calls, because it has five string properties and the
 * four-string collect call holds only four. The first call is flagged as the start and carries key
 * 0 plus instructorId, name, profilePic and bio. The second is flagged as complete, carries
 * emailId with the entity's id, and returns the stored id, which put writes back. Both calls must
 * run in this order on the same cursor.
 */
package com.melnezo.app.data.database.courses;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class for {@link Instructor}
 */
public final class InstructorCursor extends Cursor<Instructor> {

    private static final Instructor_.InstructorIdGetter ID_GETTER = Instructor_.__ID_GETTER;

    private final static int __ID_instructorId = Instructor_.instructorId.id;
    private final static int __ID_name = Instructor_.name.id;
    private final static int __ID_profilePic = Instructor_.profilePic.id;
    private final static int __ID_bio = Instructor_.bio.id;
    private final static int __ID_emailId = Instructor_.emailId.id;

    public InstructorCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Instructor_.__INSTANCE, boxStore);
    }

    /**
     * Delegates to the getter shared with Instructor_.
     */
    @Override
    public final long getId(Instructor entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Instructor entity) {
        String instructorId = entity.getInstructorId();
        // A null string gets property id 0, so its slot is skipped and the property is left out.
        int __id1 = instructorId != null ? __ID_instructorId : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String profilePic = entity.getProfilePic();
        int __id3 = profilePic != null ? __ID_profilePic : 0;
        String bio = entity.getBio();
        int __id4 = bio != null ? __ID_bio : 0;

        // Its return value is not used, since the id is only final once the completing call has
        // run.
        collect400000(cursor, 0, 1, __id1, instructorId, __id2, name, __id3, profilePic, __id4, bio);
        String emailId = entity.getEmailId();
        int __id5 = emailId != null ? __ID_emailId : 0;

        // Flag 2 ends the put started above; an entity id of 0 gets a newly assigned id.
        long __insertedId = collect313311(cursor, entity.getId(), 2, __id5, emailId, 0, null, 0, null,
                0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0f, 0, 0);
        // Keeps the entity in step with the store, so a later put updates this row instead of
        // adding one.
        entity.setId(__insertedId);
        return __insertedId;
    }

    static final class Factory implements CursorFactory<Instructor> {
        @Override
        public Cursor<Instructor> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new InstructorCursor(tx, cursor, boxStore);
        }
    }

}
