/*
 * Metadata that ObjectBox uses for CourseTextPromo: the entity's names and id, one Property
 * descriptor for each of its eight fields, the id getter and the cursor factory, all returned
 * through the EntityInfo methods. CourseTextPromoCursor reads the property ids from here, and
 * query code can name the Property constants. Static fields are initialized in the order they
 * appear, so __INSTANCE has to be declared before the Property fields that take it as an argument,
 * and __ALL_PROPERTIES after them. If that order changed, those fields would be built while the
 * referenced values were still null.
 */
package com.melnezo.app.data.models.promotions;

import com.melnezo.app.data.database.converters.ListStringEnumToJsonString;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "CourseTextPromo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CourseTextPromo_ implements EntityInfo<CourseTextPromo> {

    public static final String __DB_NAME = "CourseTextPromo";

    public static final int __ENTITY_ID = 19;

    public static final String __ENTITY_NAME = "CourseTextPromo";

    public static final Class<CourseTextPromo> __ENTITY_CLASS = CourseTextPromo.class;

    /**
     * ObjectBox creates cursors through this factory, which builds a CourseTextPromoCursor.
     */
    public static final CursorFactory<CourseTextPromo> __CURSOR_FACTORY = new CourseTextPromoCursor.Factory();

    static final CourseTextPromoIdGetter __ID_GETTER = new CourseTextPromoIdGetter();

    public static final CourseTextPromo_ __INSTANCE = new CourseTextPromo_();

    /**
     * The arguments are the entity info, the ordinal (the position in __ALL_PROPERTIES), the
     * property id used by the cursor, the Java type and the name. For deepLink these are ordinal 0
     * and id 1.
     */
    public static final Property<CourseTextPromo> deepLink = new Property<>(__INSTANCE, 0, 1, String.class, "deepLink");
    /**
     * The true flag marks this field as the id property; its value is read through
     * CourseTextPromoIdGetter.
     */
    public static final Property<CourseTextPromo> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");
    public static final Property<CourseTextPromo> uId = new Property<>(__INSTANCE, 2, 3, String.class, "uId");
    /**
     * Stored as a String column but typed as List on the Java side; ListStringEnumToJsonString
     * converts between the two.
     */
    public static final Property<CourseTextPromo> listOfApplicableCourse = new Property<>(__INSTANCE, 3, 4, String.class, "listOfApplicableCourse", false, "listOfApplicableCourse", ListStringEnumToJsonString.class, List.class);
    public static final Property<CourseTextPromo> applyShimmer = new Property<>(__INSTANCE, 4, 5, boolean.class, "applyShimmer");
    public static final Property<CourseTextPromo> promoText = new Property<>(__INSTANCE, 5, 6, String.class, "promoText");
    public static final Property<CourseTextPromo> startTime = new Property<>(__INSTANCE, 6, 7, long.class, "startTime");
    public static final Property<CourseTextPromo> endTime = new Property<>(__INSTANCE, 7, 8, long.class, "endTime");

    /**
     * The order must follow the ordinals 0 to 7 given in the declarations above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CourseTextPromo>[] __ALL_PROPERTIES = new Property[]{
            deepLink,
            id,
            uId,
            listOfApplicableCourse,
            applyShimmer,
            promoText,
            startTime,
            endTime
    };

    public static final Property<CourseTextPromo> __ID_PROPERTY = id;

    @Override
    public Property<CourseTextPromo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CourseTextPromo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CourseTextPromo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseTextPromo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Returns a literal that repeats __DB_NAME, so renaming the entity means changing both.
        return "CourseTextPromo";
    }

    @Override
    public Class<CourseTextPromo> getEntityClass() {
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

    /**
     * Used by the cursor's getId; it simply reads the entity's id field.
     */
    static final class CourseTextPromoIdGetter implements IdGetter<CourseTextPromo> {
        @Override
        public long getId(CourseTextPromo object) {
            return object.getId();
        }
    }

}
