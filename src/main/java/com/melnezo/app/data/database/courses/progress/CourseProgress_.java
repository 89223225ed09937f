/*
 * Describes the CourseProgress entity to ObjectBox: its name, model id, nine properties, cursor
 * factory and id getter. Each Property pairs a Java field with a position in __ALL_PROPERTIES and
 * a property id, and queries and cursors refer to properties through these constants. Static
 * fields initialize in textual order. __INSTANCE must therefore exist before the properties that
 * reference it, and the properties must exist before the array that collects them, or that array
 * would hold nulls. The status property is stored as an int and is converted to and from
 * CourseStatus by CourseStatusEnumToInt.
 */
package com.melnezo.app.data.database.courses.progress;

import com.melnezo.app.data.database.converters.CourseStatusEnumToInt;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CourseProgress_ implements EntityInfo<CourseProgress> {

    public static final String __DB_NAME = "CourseProgress";

    public static final int __ENTITY_ID = 18;

    public static final String __ENTITY_NAME = "CourseProgress";

    public static final Class<CourseProgress> __ENTITY_CLASS = CourseProgress.class;

    public static final CursorFactory<CourseProgress> __CURSOR_FACTORY = new CourseProgressCursor.Factory();

    static final CourseProgressIdGetter __ID_GETTER = new CourseProgressIdGetter();

    public final static CourseProgress_ __INSTANCE = new CourseProgress_();

    /**
     * The two numbers are the ordinal, which is the position in __ALL_PROPERTIES, and the property
     * id. The true flag marks this long as the entity's id.
     */
    public final static io.objectbox.Property<CourseProgress> id =
            new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<CourseProgress> courseId =
            new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "courseId");

    public final static io.objectbox.Property<CourseProgress> purchasePrice =
            new io.objectbox.Property<>(__INSTANCE, 2, 3, float.class, "purchasePrice");

    public final static io.objectbox.Property<CourseProgress> countryCode =
            new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "countryCode");

    /**
     * The value is stored as an int in the database. The last two arguments name the converter and
     * the CourseStatus type that the Java field holds, so status is read and written as an enum
     * value.
     */
    public final static io.objectbox.Property<CourseProgress> status =
            new io.objectbox.Property<>(__INSTANCE, 4, 5, int.class, "status", false, "status", CourseStatusEnumToInt.class, CourseStatus.class);

    public final static io.objectbox.Property<CourseProgress> lastVisitedTime =
            new io.objectbox.Property<>(__INSTANCE, 5, 6, long.class, "lastVisitedTime");

    public final static io.objectbox.Property<CourseProgress> progressPercentage =
            new io.objectbox.Property<>(__INSTANCE, 6, 7, float.class, "progressPercentage");

    public final static io.objectbox.Property<CourseProgress> isPurchased =
            new io.objectbox.Property<>(__INSTANCE, 7, 8, boolean.class, "isPurchased");

    public final static io.objectbox.Property<CourseProgress> purchaseTime =
            new io.objectbox.Property<>(__INSTANCE, 8, 9, long.class, "purchaseTime");

    /**
     * The order here matches each property's ordinal, 0 through 8. Reordering it would misalign
     * getAllProperties with the ordinals the Property constants carry.
     */
    public final static io.objectbox.Property<CourseProgress>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            courseId,
            purchasePrice,
            countryCode,
            status,
            lastVisitedTime,
            progressPercentage,
            isPurchased,
            purchaseTime
    };

    public final static io.objectbox.Property<CourseProgress> __ID_PROPERTY = id;

    @Override
    public Class<CourseProgress> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public io.objectbox.Property<CourseProgress>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public io.objectbox.Property<CourseProgress> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CourseProgress> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseProgress> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the id through getId on the entity itself, so a null entity throws
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    static final class CourseProgressIdGetter implements IdGetter<CourseProgress> {
        @Override
        public long getId(CourseProgress object) {
            return object.getId();
        }
    }
}
