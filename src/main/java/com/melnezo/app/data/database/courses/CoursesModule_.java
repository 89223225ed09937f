/*
 * Describes the CoursesModule entity to ObjectBox with its names, entity id, cursor factory, id
 * getter and five Property descriptors. The cursor reads its property ids from these descriptors
 * when it writes. Two RelationInfo constants describe the links. course is a to-one link to Course
 * stored in courseId. courseContents is a to-many list that is the reverse side of CourseContent's
 * own link, kept in CourseContent's coursesModuleId. The EntityInfo methods below only return
 * these constants.
 */
package com.melnezo.app.data.database.courses;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity {@link CoursesModule}. Can be used for QueryBuilder and for referencing DB names.
 */
public final class CoursesModule_ implements EntityInfo<CoursesModule> {

    public static final String __DB_NAME = "CoursesModule";

    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "CoursesModule";

    public static final Class<CoursesModule> __ENTITY_CLASS = CoursesModule.class;

    /**
     * The store asks this factory for a CoursesModuleCursor each time it needs to write this
     * entity.
     */
    public static final CursorFactory<CoursesModule> __CURSOR_FACTORY = new CoursesModuleCursor.Factory();

    /**
     * Shared with CoursesModuleCursor, which copies it into its own ID_GETTER.
     */
    static final CoursesModuleIdGetter __ID_GETTER = new CoursesModuleIdGetter();

    /**
     * Must stay above the Property and RelationInfo fields. Static fields start in text order, so
     * if it moved below them their constructors would receive null.
     */
    public final static CoursesModule_ __INSTANCE = new CoursesModule_();

    /**
     * Arguments are the ordinal, then the property id the cursor reads through .id, then the type
     * and name; true marks it as the id property, stored under "id".
     */
    public final static Property<CoursesModule> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<CoursesModule> moduleId = new Property<>(__INSTANCE, 1, 2, String.class, "moduleId");

    public final static Property<CoursesModule> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");

    /**
     * A boxed Long, so a missing duration is left out by the cursor instead of being stored as a
     * value.
     */
    public final static Property<CoursesModule> duration = new Property<>(__INSTANCE, 3, 4, Long.class, "duration");

    /**
     * Holds the linked Course's id. The cursor fills it from the ToOne's target id, not from a
     * field of its own.
     */
    public final static Property<CoursesModule> courseId = new Property<>(__INSTANCE, 4, 5, long.class, "courseId", true);

    /**
     * Order follows ordinals 0 to 4; a new property needs its place here as well.
     */
    public final static Property<CoursesModule>[] __ALL_PROPERTIES = new Property[]{
            id,
            moduleId,
            title,
            duration,
            courseId
    };

    public final static Property<CoursesModule> __ID_PROPERTY = id;

    /**
     * Ties courseId to Course_, with the getter giving the relation code the entity's ToOne.
     */
    public final static RelationInfo<CoursesModule, Course> course = new RelationInfo<>(__INSTANCE, Course_.__INSTANCE, courseId,
            new ToOneGetter<CoursesModule>() {
                @Override
                public ToOne<Course> getToOne(CoursesModule entity) {
                    return entity.getCourse();
                }
            });

    /**
     * Reverse of CourseContent's link. Membership is decided by CourseContent_.coursesModuleId,
     * and the second getter reaches that ToOne from the CourseContent side.
     */
    public final static RelationInfo<CoursesModule, CourseContent> courseContents = new RelationInfo<>(__INSTANCE, CourseContent_.__INSTANCE,
            new ToManyGetter<CoursesModule>() {
                @Override
                public List<CourseContent> getToMany(CoursesModule entity) {
                    return entity.courseContents;
                }
            }, CourseContent_.coursesModuleId,
            new ToOneGetter<CourseContent>() {
                @Override
                public ToOne<CoursesModule> getToOne(CourseContent entity) {
                    return entity.getCoursesModule();
                }
            });
    @Override
    public Class<CoursesModule> getEntityClass() {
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
    public Property<CoursesModule>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<CoursesModule> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<CoursesModule> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CoursesModule> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id straight from the entity; both this class and the cursor use it.
     */
    static final class CoursesModuleIdGetter implements IdGetter<CoursesModule> {
        @Override
        public long getId(CoursesModule object) {
            return object.getId();
        }
    }

}
