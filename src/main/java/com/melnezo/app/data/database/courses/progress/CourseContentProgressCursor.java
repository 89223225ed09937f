/*
 * Saves a CourseContentProgress with one native collect call. The call carries the two nullable id
 * strings, the always-present lastVisitedTime and currentTime, and the status converted to an int.
 * It returns the row id, which put sets on the entity. The nested Factory is the way
 * CourseContentProgress_ lets the store build this cursor.
 */
package com.melnezo.app.data.database.courses.progress;

import com.melnezo.app.data.database.converters.CourseContentStatusEnumToInt;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class for {@link CourseContentProgress}
 */
public final class CourseContentProgressCursor extends Cursor<CourseContentProgress> {

    private static final CourseContentProgress_.CourseContentProgressIdGetter ID_GETTER = CourseContentProgress_.__ID_GETTER;

    private final static int __ID_courseId = CourseContentProgress_.courseId.id;
    private final static int __ID_contentId = CourseContentProgress_.contentId.id;
    private final static int __ID_status = CourseContentProgress_.status.id;
    private final static int __ID_lastVisitedTime = CourseContentProgress_.lastVisitedTime.id;
    private final static int __ID_currentTime = CourseContentProgress_.currentTime.id;

    /**
     * One converter per cursor; put calls it only when status is non-null.
     */
    private final CourseContentStatusEnumToInt statusConverter = new CourseContentStatusEnumToInt();

    public CourseContentProgressCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CourseContentProgress_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CourseContentProgress entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CourseContentProgress entity) {
        String courseId = entity.getCourseId();
        int __id1 = courseId != null ? __ID_courseId : 0;
        String contentId = entity.getContentId();
        int __id2 = contentId != null ? __ID_contentId : 0;
        CourseContentStatus status = entity.getStatus();
        // A null status gets property id 0 and is left out. The converter is then not called, so
        // it never sees null from here.
        int __id3 = status != null ? __ID_status : 0;

        // Flag 3 makes this a single complete put. Unlike the strings and status, both times are
        // primitives and always written, so 0 is stored as a real value.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, courseId, __id2, contentId, 0,
                null, 0, null, __ID_lastVisitedTime, entity.getLastVisitedTime(), __ID_currentTime, entity.getCurrentTime(),
                __id3, __id3 != 0 ? statusConverter.convertToDatabaseValue(status) : 0, 0, 0, 0,
                0, 0, 0, 0, 0.0f, 0, 0);
        // Storing the returned id lets a later put of the same entity update this row.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<CourseContentProgress> {
        @Override
        public Cursor<CourseContentProgress> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CourseContentProgressCursor(tx, cursor, boxStore);
        }
    }

}
