/*
 * Saves a CoursesModule to the store and returns its row id. put first stores the linked Course
 * through that entity's own cursor when the link needs it. It then hands the nullable fields and
 * the course's target id to one native collect call, which returns the row id. After writing that
 * id back, put attaches the store to the entity and applies pending changes to its courseContents
 * list, which needs the id. CoursesModule_ hands out the nested Factory so the store can build
 * this cursor.
 */
package com.melnezo.app.data.database.courses;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * CURSOR class for {@link CoursesModule}
 */
public final class CoursesModuleCursor extends Cursor<CoursesModule> {

    /**
     * Same getter instance as in CoursesModule_, so both sides read the id through the entity's
     * getId.
     */
    private static final CoursesModule_.CoursesModuleIdGetter ID_GETTER = CoursesModule_.__ID_GETTER;

    private final static int __ID_moduleId = CoursesModule_.moduleId.id;
    private final static int __ID_title = CoursesModule_.title.id;
    private final static int __ID_duration = CoursesModule_.duration.id;
    private final static int __ID_courseId = CoursesModule_.courseId.id;

    public CoursesModuleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CoursesModule_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CoursesModule entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CoursesModule entity) {
        ToOne<Course> courseToOne = entity.getCourse();
        // True when the linked Course must be stored before its id can be used, so getTargetId
        // further down gets a real id instead of an unset one.
        if (courseToOne != null && courseToOne.internalRequiresPutTarget()) {
            Cursor<Course> targetCursor = getRelationTargetCursor(Course.class);
            try {
                courseToOne.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the borrowed cursor is released even when putting the
                // target throws.
                targetCursor.close();
            }
        }
        String moduleId = entity.getModuleId();
        // A property id of 0 makes the collect call skip that slot, so a null moduleId, title or
        // duration is left out rather than written.
        int __id1 = moduleId != null ? __ID_moduleId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        Long duration = entity.getDuration();
        int __id3 = duration != null ? __ID_duration : 0;

        // Flag 3 marks this one call as both first and complete, so it writes everything and
        // returns the id; an entity id of 0 gets a new one. Duration is unboxed only when __id3 is
        // non-zero, which keeps a null Long from throwing.
        long id = collect313311(cursor, entity.getId(), 3, __id1, moduleId, __id2, title, 0,
                null, 0, null, __id3, __id3 != 0 ? duration : 0, __ID_courseId,
                entity.getCourse().getTargetId(), 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0.0f, 0, 0);
        entity.setId(id);

        // Lets the returned entity's relations reach the store afterwards.
        attachEntity(entity);
        // Must follow setId, because the CourseContent entries link back to this module by its id.
        checkApplyToManyToDb(entity.courseContents, CourseContent.class);
        return id;
    }

    private void attachEntity(CoursesModule entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<CoursesModule> {
        @Override
        public Cursor<CoursesModule> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CoursesModuleCursor(tx, cursor, boxStore);
        }
    }

}
