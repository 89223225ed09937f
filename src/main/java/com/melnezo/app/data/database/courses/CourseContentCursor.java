/*
 * Writes CourseContent entities into an ObjectBox store through a native cursor handle. The
 * Factory builds a cursor from a transaction and a handle. put first stores a coursesModule target
 * that still needs saving. It then passes every present property to one native collect call as
 * property-id/value pairs, writes the returned id back onto the entity and attaches the store.
 * Property ids and the id getter are read from CourseContent_, so both classes must describe the
 * same schema.
 */
package com.melnezo.app.data.database.courses;

import com.melnezo.app.data.database.converters.ContentTypeEnumToInt;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor class for {@link CourseContent}. Used for creating a cursor transaction.
 */
public final class CourseContentCursor extends Cursor<CourseContent> {
    /**
     * Turns the ContentType enum into the value written for the contentType property; put uses
     * this one instance for every entity.
     */
    private final ContentTypeEnumToInt contentTypeConverter = new ContentTypeEnumToInt();

    @Override
    public final long getId(CourseContent entity) {
        // Delegates to the shared id getter from CourseContent_, which reads getId of the entity.
        return ID_GETTER.getId(entity);
    }

    /**
     * Handed out through CourseContent_.__CURSOR_FACTORY; each call wraps the given transaction
     * and native cursor handle in a new CourseContentCursor.
     */
    static final class Factory implements CursorFactory<CourseContent> {
        @Override
        public Cursor<CourseContent> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CourseContentCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final CourseContent_.CourseContentIdGetter ID_GETTER = CourseContent_.__ID_GETTER;

    
    /**
     * Cached once; put pairs each value with one of these ids so the native side knows which
     * property the value belongs to.
     */
    private static final int __ID_contentId = CourseContent_.contentId.id;
    private static final int __ID_title = CourseContent_.title.id;
    private static final int __ID_previewAvailable = CourseContent_.previewAvailable.id;
    private static final int __ID_contentType = CourseContent_.contentType.id;
    private static final int __ID_duration = CourseContent_.duration.id;
    private static final int __ID_link = CourseContent_.link.id;
    private static final int __ID_coursesModuleId = CourseContent_.coursesModuleId.id;

    public CourseContentCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        // Passing CourseContent_.__INSTANCE ties the cursor to that entity description.
        super(tx, cursor, CourseContent_.__INSTANCE, boxStoreForEntities);
    }
    
    @Override
    public final long put(CourseContent entity) {
        // Relations
        {
            Cursor<CoursesModule> targetCursor;

            ToOne<CoursesModule> related = entity.getCoursesModule();
            // Only a target that still needs storing is put, through a cursor borrowed for
            // CoursesModule and closed in finally even if the put throws; doing this first gives
            // the target an id before getTargetId is read in the collect call below.
            if (related != null && related.internalRequiresPutTarget()) {
                targetCursor = (Cursor<CoursesModule>) getRelationTargetCursor(CoursesModule.class);
                try {
                    related.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }

        String contentId = entity.getContentId();
        // A property id of 0 marks the slot as absent, so a null contentId is skipped rather than
        // written; each nullable field below follows the same pattern.
        int __id1 = contentId != null ? __ID_contentId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String link = entity.getLink();
        int __id7 = link != null ? __ID_link : 0;
        // The boxed values are unboxed only when their id is non-zero, so a null duration,
        // contentType or previewAvailable is sent as 0 instead of throwing, and previewAvailable
        // true becomes 1.
        Long duration = entity.getDuration();
        int __id6 = duration != null ? __ID_duration : 0;
        ContentType contentType = entity.getContentType();
        int __id5 = contentType != null ? __ID_contentType : 0;
        Boolean previewAvailable = entity.getPreviewAvailable();
        int __id4 = previewAvailable != null ? __ID_previewAvailable : 0;

        // Single complete put: flags 3 = first | complete
        long id = collect313311(this.cursor, entity.getId(), 3,
                __id1, contentId, __id2, title, __id7, link, 0, null, __id6, __id6 != 0 ? duration : 0,

                __ID_coursesModuleId, entity.getCoursesModule().getTargetId(), __id5, __id5 != 0 ? contentTypeConverter.convertToDatabaseValue(contentType) : 0, __id4, __id4 != 0 ? previewAvailable ? 1 : 0 : 0, 0, 0,

                0, 0, 0, 0,

                0, 0);

        // The native call returns the stored id, a newly assigned one when the entity had id 0,
        // and writing it back makes a later put update the same object.
        entity.setId(id);

        attachEntity(entity);
        return id;
    }

    private void attachEntity(CourseContent entity) {
        // Giving the entity the store lets its ToOne relation load the target from the database
        // later.
        entity.__boxStore = boxStoreForEntities;
    }
}
