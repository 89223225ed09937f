/*
 * Writes Course entities into an ObjectBox store. put first stores an instructor that still needs
 * saving. It then sends the sixteen non-id properties in three native calls: two collect400000
 * calls fill eight string slots, and a collect313311 call carries the rest, ends the put and
 * returns the id. Once the id is set on the entity, put attaches the store and applies pending
 * changes to the modules list, which needs that id. Property ids and the id getter come from
 * Course_.
 */
package com.melnezo.app.data.database.courses;

import com.melnezo.app.data.database.converters.ListStringEnumToJsonString;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;

/**
 * Cursor class for {@link Course}. Used for creating a cursor transaction.
 */
public final class CourseCursor extends Cursor<Course> {
    /**
     * Two converter instances turn the includeList and featuresList ArrayLists into the String
     * values stored for those properties.
     */
    private final ListStringEnumToJsonString includeListConverter = new ListStringEnumToJsonString();
    private final ListStringEnumToJsonString featuresListConverter = new ListStringEnumToJsonString();

    @Override
    public final long getId(Course entity) {
        // Delegates to Course_'s shared id getter, which reads getId.
        return ID_GETTER.getId(entity);
    }

    static final class Factory implements CursorFactory<Course> {
        @Override
        public Cursor<Course> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            // Reached through Course_.__CURSOR_FACTORY; wraps the given transaction and native
            // handle.
            return new CourseCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Course_.CourseIdGetter ID_GETTER = Course_.__ID_GETTER;

    
    /**
     * Looked up once; ids need not follow declaration order, e.g. courseCategory has id 17 and
     * minAppVersion id 18.
     */
    private static final int __ID_courseId = Course_.courseId.id;
    private static final int __ID_courseCategory = Course_.courseCategory.id;
    private static final int __ID_title = Course_.title.id;
    private static final int __ID_shortDesc = Course_.shortDesc.id;
    private static final int __ID_coverPic = Course_.coverPic.id;
    private static final int __ID_rating = Course_.rating.id;
    private static final int __ID_orderInList = Course_.orderInList.id;
    private static final int __ID_subscribedUserCount = Course_.subscribedUserCount.id;
    private static final int __ID_available = Course_.available.id;
    private static final int __ID_promoVideoUrl = Course_.promoVideoUrl.id;
    private static final int __ID_priceTag = Course_.priceTag.id;
    private static final int __ID_longDesc = Course_.longDesc.id;
    private static final int __ID_includeList = Course_.includeList.id;
    private static final int __ID_featuresList = Course_.featuresList.id;
    private static final int __ID_minAppVersion = Course_.minAppVersion.id;
    private static final int __ID_instructorId = Course_.instructorId.id;

    public CourseCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, Course_.__INSTANCE, boxStoreForEntities);
    }
    
    @Override
    public final long put(Course entity) {
        // Relations
        {
            Cursor<Instructor> targetCursor;

            ToOne<Instructor> related = entity.getInstructor();
            // Only an instructor that still needs a put is stored here, with the borrowed
            // Instructor cursor closed in finally; this must happen before getTargetId is read in
            // the final collect call.
            if (related != null && related.internalRequiresPutTarget()) {
                targetCursor = (Cursor<Instructor>) getRelationTargetCursor(Instructor.class);
                try {
                    related.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        String courseId = entity.getCourseId();
        int __id1 = courseId != null ? __ID_courseId : 0;
        String courseCategory = entity.getCourseCategory();
        // Local names carry the property id, so courseCategory with id 17 becomes __id17; a null
        // value turns the id to 0 and the slot is skipped.
        int __id17 = courseCategory != null ? __ID_courseCategory : 0;
        String title = entity.getTitle();
        int __id4 = title != null ? __ID_title : 0;
        String shortDesc = entity.getShortDesc();
        int __id5 = shortDesc != null ? __ID_shortDesc : 0;

        // Multi-part put: flags 1 = first, 0 = intermediate, 2 = complete
        collect400000(this.cursor, 0, 1,
                __id1, courseId, __id17, courseCategory, __id4, title, __id5, shortDesc);

        // The partial calls pass 0 as key; only the closing collect313311 gets the entity's real
        // id as key and returns the stored id, so these calls must stay in order inside one put.
        String coverPic = entity.getCoverPic();
        int __id6 = coverPic != null ? __ID_coverPic : 0;
        String promoVideoUrl = entity.getPromoVideoUrl();
        int __id11 = promoVideoUrl != null ? __ID_promoVideoUrl : 0;
        String longDesc = entity.getLongDesc();
        int __id13 = longDesc != null ? __ID_longDesc : 0;
        ArrayList<String> includeList = entity.getIncludeList();
        // includeList is converted only when non-null, so the converter is never handed a null
        // list here.
        int __id14 = includeList != null ? __ID_includeList : 0;

        collect400000(this.cursor, 0, 0,
                __id6, coverPic, __id11, promoVideoUrl, __id13, longDesc, __id14, __id14 != 0 ? includeListConverter.convertToDatabaseValue(includeList) : null);

        ArrayList<String> featuresList = entity.getFeaturesList();
        int __id15 = featuresList != null ? __ID_featuresList : 0;
        Float rating = entity.getRating();
        // rating is unboxed only when present; a null rating goes out as 0 with id 0.
        int __id7 = rating != null ? __ID_rating : 0;

        // Slots are fixed: three strings (only featuresList used), an unused byte array, three
        // longs (priceTag, instructor target id, orderInList), three ints (subscribedUserCount,
        // minAppVersion, available as 1 or 0), a float for rating and an unused double. Primitive
        // fields always carry their real id, so available false is written as 0, not skipped.
        long id = collect313311(this.cursor, entity.getId(), 2,
                __id15, __id15 != 0 ? featuresListConverter.convertToDatabaseValue(featuresList) : null, 0, null, 0, null, 0, null,

                __ID_priceTag, entity.getPriceTag(), __ID_instructorId, entity.getInstructor().getTargetId(), __ID_orderInList, entity.getOrderInList(), __ID_subscribedUserCount, entity.getSubscribedUserCount(), __ID_minAppVersion, entity.getMinAppVersion(), __ID_available, entity.getAvailable() ? 1 : 0, __id7, __id7 != 0 ? rating.floatValue() : 0,

                0, 0);

        // Must come before checkApplyToManyToDb, because the modules list is tied to this course
        // by its id.
        entity.setId(id);

        attachEntity(entity);
        // Applies any pending additions or removals of the modules list for this course.
        checkApplyToManyToDb(entity.modules, CoursesModule.class);
        return id;
    }

    private void attachEntity(Course entity) {
        // Attaching the store lets the instructor and modules relations of this object load from
        // the database later.
        entity.__boxStore = boxStoreForEntities;
    }
}
