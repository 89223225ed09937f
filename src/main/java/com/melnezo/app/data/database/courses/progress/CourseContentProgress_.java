/*
 * Describes the CourseContentProgress entity to ObjectBox: its names, entity id, cursor factory,
 * id getter and six Property descriptors. The status descriptor names CourseContentStatusEnumToInt
 * and CourseContentStatus, so the enum is kept as an int and turned back into the enum when read.
 * CourseContentProgressCursor reads the property ids from these descriptors, and the EntityInfo
 * methods return the constants.
 */
package com.melnezo.app.data.database.courses.progress;

import com.melnezo.app.data.database.converters.CourseContentStatusEnumToInt;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity {@link CourseContentProgress}. Can be used for QueryBuilder and for referencing DB names.
 */
public final class CourseContentProgress_ implements EntityInfo<CourseContentProgress> {

    public static final String __DB_NAME = "CourseContentProgress";

    public static final int __ENTITY_ID = 17;

    public static final String __ENTITY_NAME = "CourseContentProgress";

    public static final Class<CourseContentProgress> __ENTITY_CLASS = CourseContentProgress.class;

    /**
     * Handed to the store so it can build a CourseContentProgressCursor for each write.
     */
    public static final CursorFactory<CourseContentProgress> __CURSOR_FACTORY = new CourseContentProgressCursor.Factory();

    /**
     * Also copied into the cursor's ID_GETTER, so both read the id the same way.
     */
    static final CourseContentProgressIdGetter __ID_GETTER = new CourseContentProgressIdGetter();

    /**
     * Declared above the Property fields, which take it as their first argument while statics
     * start in text order.
     */
    public final static CourseContentProgress_ __INSTANCE = new CourseContentProgress_();

    /**
     * true marks this as the id property, stored as "id".
     */
    public final static Property<CourseContentProgress> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<CourseContentProgress> courseId = new Property<>(__INSTANCE, 1, 2, String.class, "courseId");

    public final static Property<CourseContentProgress> contentId = new Property<>(__INSTANCE, 2, 3, String.class, "contentId");

    /**
     * Stored type is int, while the entity's type is CourseContentStatus. The named converter maps
     * between them, and the cursor uses that same converter class when writing.
     */
    public final static Property<CourseContentProgress> status = new Property<>(__INSTANCE, 3, 4, int.class, "status", false, "status", CourseContentStatusEnumToInt.class, CourseContentStatus.class);

    /**
     * Primitive long, so unlike the strings it has no absent state and the cursor always writes
     * it.
     */
    public final static Property<CourseContentProgress> lastVisitedTime = new Property<>(__INSTANCE, 4, 5, long.class, "lastVisitedTime");

    public final static Property<CourseContentProgress> currentTime = new Property<>(__INSTANCE, 5, 6, long.class, "currentTime");

    /**
     * Order follows ordinals 0 to 5 and must stay in step with the fields above.
     */
    public final static Property<CourseContentProgress>[] __ALL_PROPERTIES = new Property[]{
            id,
            courseId,
            contentId,
            status,
            lastVisitedTime,
            currentTime
    };

    /**
     * Same descriptor as id, returned by getIdProperty.
     */
    public final static Property<CourseContentProgress> __ID_PROPERTY = id;

    @Override
    public Class<CourseContentProgress> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<CourseContentProgress>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<CourseContentProgress> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<CourseContentProgress> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseContentProgress> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Returns the entity's own id for this class and the cursor alike.
     */
    static final class CourseContentProgressIdGetter implements IdGetter<CourseContentProgress> {
        @Override
        public long getId(CourseContentProgress object) {
            return object.getId();
        }
    }

}
