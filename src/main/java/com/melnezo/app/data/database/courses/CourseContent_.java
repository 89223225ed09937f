/*
 * Describes the CourseContent entity to ObjectBox: its entity id, database name, eight properties
 * with ordinals and property ids, the id getter, the cursor factory and a to-one relation to
 * CoursesModule. CourseContentCursor reads its property ids and id getter from here, and queries
 * name columns through the static Property fields. Static fields are initialized top to bottom, so
 * __INSTANCE is created before the Property and RelationInfo fields that receive it.
 */
package com.melnezo.app.data.database.courses;

import com.melnezo.app.data.database.converters.ContentTypeEnumToInt;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "CourseContent". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CourseContent_ implements EntityInfo<CourseContent> {

    public static final Class<CourseContent> __ENTITY_CLASS = CourseContent.class;
    public static final String __DB_NAME = "CourseContent";
    public static final int __ENTITY_ID = 14;
    public static final String __ENTITY_NAME = "CourseContent";
    /**
     * One shared factory; every cursor it returns is a CourseContentCursor.
     */
    public static final CursorFactory<CourseContent> __CURSOR_FACTORY = new CourseContentCursor.Factory();
    static final CourseContentIdGetter __ID_GETTER = new CourseContentIdGetter();
    /**
     * Must stay above the properties: each Property constructor takes __INSTANCE, and a later
     * declaration would hand them null during static initialization.
     */
    public final static CourseContent_ __INSTANCE = new CourseContent_();
    
    /**
     * Arguments are the entity, the position in __ALL_PROPERTIES, the property id, the Java type
     * and the name; here the true flag with database name "id" marks the id property.
     */
    public final static Property<CourseContent> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<CourseContent> contentId = new Property<>(__INSTANCE, 1, 2, String.class, "contentId");
    public final static Property<CourseContent> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    public final static Property<CourseContent> previewAvailable = new Property<>(__INSTANCE, 3, 4, Boolean.class, "previewAvailable");
    /**
     * Stored as an int under the database name "type"; ContentTypeEnumToInt converts between that
     * int and the ContentType enum on the entity, the same converter the cursor uses when writing.
     */
    public final static Property<CourseContent> contentType = new Property<>(__INSTANCE, 4, 5, int.class, "contentType", false, "type", ContentTypeEnumToInt.class, ContentType.class);
    public final static Property<CourseContent> duration = new Property<>(__INSTANCE, 5, 6, Long.class, "duration");
    public final static Property<CourseContent> link = new Property<>(__INSTANCE, 6, 7, String.class, "link");
    /**
     * Holds the target id of the coursesModule relation; the cursor fills it from
     * getCoursesModule().getTargetId().
     */
    public final static Property<CourseContent> coursesModuleId = new Property<>(__INSTANCE, 7, 8, long.class, "coursesModuleId", true);

    /**
     * Order matches the ordinal given to each Property, for example title has ordinal 2 and sits
     * at index 2.
     */
    public final static Property<CourseContent>[] __ALL_PROPERTIES = new Property[] {
        id,
        contentId,
        title,
        previewAvailable,
        contentType,
        duration,
        link,
        coursesModuleId
    };
    public final static Property<CourseContent> __ID_PROPERTY = id;

    /**
     * Ties CourseContent to CoursesModule through the coursesModuleId property; the getter is how
     * ObjectBox reaches the ToOne of a given entity.
     */
    public static final RelationInfo<CourseContent, CoursesModule> coursesModule =
        new RelationInfo<>(__INSTANCE, 
            CoursesModule_.__INSTANCE,
            coursesModuleId,
            new ToOneGetter<CourseContent>() {
                @Override
                public ToOne<CoursesModule> getToOne(CourseContent entity) {
                    return entity.getCoursesModule();
                }
            }
        );

    @SuppressWarnings("unchecked")
    @Override
    public Property<CourseContent>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<CourseContent> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CourseContent> getIdGetter() {
        // Returns the same instance CourseContentCursor stores in its ID_GETTER field.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CourseContent> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CourseContent> getEntityClass() {
        return __ENTITY_CLASS;
    }

    static final class CourseContentIdGetter implements IdGetter<CourseContent> {
        @Override
        public long getId(CourseContent object) {
            // Reads the id straight from the entity; CourseContentCursor.getId ends up here.
            return object.getId();
        }
    }
}
