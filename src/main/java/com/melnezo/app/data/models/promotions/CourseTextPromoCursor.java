/*
 * An ObjectBox cursor that writes CourseTextPromo entities to the store, using the property ids
 * declared in CourseTextPromo_. put reads each value through the entity's getters and turns the
 * course list into a database string with ListStringEnumToJsonString. It sends the values in two
 * native collect calls; the second call returns the assigned id, which is written back into the
 * entity. The nested Factory is what CourseTextPromo_ hands to ObjectBox so that it can create a
 * cursor for each transaction.
 */
package com.melnezo.app.data.models.promotions;

import com.melnezo.app.data.database.converters.ListStringEnumToJsonString;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Cursor for entity "CourseTextPromo".
 */
public final class CourseTextPromoCursor extends Cursor<CourseTextPromo> {
    /**
     * One converter per cursor instance; put calls it only when the course list is non-null.
     */
    private final ListStringEnumToJsonString listOfApplicableCourseConverter = new ListStringEnumToJsonString();

    private static final CourseTextPromo_.CourseTextPromoIdGetter ID_GETTER = CourseTextPromo_.__ID_GETTER;

    /**
     * These property ids are cached from CourseTextPromo_ and must stay equal to the ids declared
     * there (deepLink is 1, endTime is 8), because the collect calls address values by id.
     */
    private static final int __ID_deepLink = CourseTextPromo_.deepLink.id;
    private static final int __ID_uId = CourseTextPromo_.uId.id;
    private static final int __ID_listOfApplicableCourse = CourseTextPromo_.listOfApplicableCourse.id;
    private static final int __ID_applyShimmer = CourseTextPromo_.applyShimmer.id;
    private static final int __ID_promoText = CourseTextPromo_.promoText.id;
    private static final int __ID_startTime = CourseTextPromo_.startTime.id;
    private static final int __ID_endTime = CourseTextPromo_.endTime.id;

    public CourseTextPromoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CourseTextPromo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CourseTextPromo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and fills its @Id property with the assigned value.
     */
    @Override
    public final long put(CourseTextPromo entity) {
        String deepLink = entity.getDeepLink();
        // A property id of 0 tells the collect call to skip that slot, so a null string is passed
        // but not written.
        int __id1 = deepLink != null ? __ID_deepLink : 0;
        String uId = entity.getUId();
        int __id8 = uId != null ? __ID_uId : 0;
        List<String> listOfApplicableCourse = entity.getListOfApplicableCourse();
        // The same zero-id rule holds for the list, and the converter is skipped when the list is
        // null.
        int __id9 = listOfApplicableCourse != null ? __ID_listOfApplicableCourse : 0;
        String promoText = entity.getPromoText();
        int __id14 = promoText != null ? __ID_promoText : 0;

        // flag 1: first part of the put
        collect400000(cursor, 0, 1,
                __id1, deepLink, __id8, uId, __id9, __id9 != 0 ? listOfApplicableCourseConverter.convertToDatabaseValue(listOfApplicableCourse) : null, __id14,
                promoText);

        // flag 2: completes the put and returns the id
        long id = collect004000(cursor, entity.getId(), 2,
                __ID_startTime, entity.getStartTime(), __ID_endTime, entity.getEndTime(), __ID_applyShimmer, entity.getApplyShimmer() ? 1 : 0, 0, 0);

        // ObjectBox treats an incoming id of 0 as a new object, so after a first put the entity
        // holds its newly assigned id, and later puts update that row.
        entity.setId(id);
        return id;
    }

    /**
     * ObjectBox calls createCursor with a native cursor handle; each cursor belongs to the
     * transaction it was made for.
     */
    static final class Factory implements CursorFactory<CourseTextPromo> {
        @Override
        public Cursor<CourseTextPromo> createCursor(Transaction tx, long cursor,
                                                    BoxStore boxStore) {
            return new CourseTextPromoCursor(tx, cursor, boxStore);
        }
    }
}
