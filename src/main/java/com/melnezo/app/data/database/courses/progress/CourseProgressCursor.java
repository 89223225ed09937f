/*
 * Saves a CourseProgress in two native collect calls. There are two float-slot values,
 * purchasePrice and progressPercentage, and each call has only one float slot. The first call
 * starts the put with key 0 and carries the strings, the times, the converted status, isPurchased
 * and purchasePrice. The second completes it with the entity's id and progressPercentage, and
 * returns the stored id. The calls must run in that order on this cursor.
 */
package com.melnezo.app.data.database.courses.progress;

import com.melnezo.app.data.database.converters.CourseStatusEnumToInt;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR class for {@link CourseProgress}
 */
public final class CourseProgressCursor extends Cursor<CourseProgress> {

    private static final CourseProgress_.CourseProgressIdGetter ID_GETTER = CourseProgress_.__ID_GETTER;

    private final static int __ID_courseId = CourseProgress_.courseId.id;
    private final static int __ID_purchasePrice = CourseProgress_.purchasePrice.id;
    private final static int __ID_countryCode = CourseProgress_.countryCode.id;
    private final static int __ID_status = CourseProgress_.status.id;
    private final static int __ID_lastVisitedTime = CourseProgress_.lastVisitedTime.id;
    private final static int __ID_progressPercentage = CourseProgress_.progressPercentage.id;
    private final static int __ID_isPurchased = CourseProgress_.isPurchased.id;
    private final static int __ID_purchaseTime = CourseProgress_.purchaseTime.id;

    /**
     * Converts the status enum to the int that is stored; it is called only for a non-null status.
     */
    private final CourseStatusEnumToInt statusConverter = new CourseStatusEnumToInt();

    public CourseProgressCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CourseProgress_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CourseProgress entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CourseProgress entity) {
        String courseId = entity.getCourseId();
        // A null courseId or countryCode gets property id 0, so the collect call skips it.
        int __id1 = courseId != null ? __ID_courseId : 0;
        String countryCode = entity.getCountryCode();
        int __id2 = countryCode != null ? __ID_countryCode : 0;
        CourseStatus status = entity.getStatus();
        // A null status is left out, and the converter is not called for it.
        int __id3 = status != null ? __ID_status : 0;

        // Flag 1 opens the put, and the result is not used because the id is fixed only by the
        // completing call. isPurchased is written as 1 or 0. purchasePrice takes the float slot,
        // which is why progressPercentage needs the next call.
        collect313311(cursor, 0, 1, __id1, courseId, __id2, countryCode, 0,
                null, 0, null, __ID_lastVisitedTime, entity.getLastVisitedTime(), __ID_purchaseTime, entity.getPurchaseTime(),
                __id3, __id3 != 0 ? statusConverter.convertToDatabaseValue(status) : 0,
                __ID_isPurchased, entity.isPurchased() ? 1 : 0, 0, 0, 0, 0, __ID_purchasePrice,
                entity.getPurchasePrice(), 0, 0);
        // Flag 2 completes the put with only progressPercentage in the float slot; an entity id of
        // 0 gets a new id.
        long __assignedId = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0,
                null, 0, null, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, __ID_progressPercentage, entity.getProgressPercentage(), 0, 0);
        // Written back so a later put of this entity updates the same row.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<CourseProgress> {
        @Override
        public Cursor<CourseProgress> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CourseProgressCursor(tx, cursor, boxStore);
        }
    }

}
