/*
 * Describes the Course entity to ObjectBox: entity id 12, seventeen properties with ordinals,
 * property ids and database names, the id getter, the cursor factory and two relations. instructor
 * is a to-one stored in instructorId. modules is a to-many resolved from the CoursesModule side
 * through its courseId property. CourseCursor takes its property ids from these fields, and static
 * fields initialize top to bottom, so __INSTANCE is built before the properties and relations that
 * use it.
 */
package com.melnezo.app.data.database.courses;

import com.melnezo.app.data.database.converters.ListStringEnumToJsonString;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

/**
 * Properties for entity "Course". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Course_ implements EntityInfo<Course> {

    public static final Class<Course> __ENTITY_CLASS = Course.class;
    public static final String __DB_NAME = "Course";
    public static final int __ENTITY_ID = 12;
    public static final String __ENTITY_NAME = "Course";
    /**
     * One shared factory; every cursor it returns is a CourseCursor.
     */
    public static final CursorFactory<Course> __CURSOR_FACTORY = new CourseCursor.Factory();
    static final CourseIdGetter __ID_GETTER = new CourseIdGetter();
    /**
     * Must stay above the Property and RelationInfo fields, which receive it in their
     * constructors.
     */
    public final static Course_ __INSTANCE = new Course_();
    
    /**
     * Arguments are the entity, the position in __ALL_PROPERTIES, the property id, the Java type
     * and the name; the true flag with database name "id" marks the id property.
     */
    public final static Property<Course> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<Course> courseId = new Property<>(__INSTANCE, 1, 2, String.class, "courseId");
    /**
     * Ordinal and property id need not match: courseCategory has ordinal 2 but id 17, and no
     * property uses id 3. The optional last name is the database name, which can differ from the
     * field, e.g. courseCategory is stored as "category".
     */
    public final static Property<Course> courseCategory = new Property<>(__INSTANCE, 2, 17, String.class, "courseCategory", false, "category");
    public final static Property<Course> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");
    public final static Property<Course> shortDesc = new Property<>(__INSTANCE, 4, 5, String.class, "shortDesc", false, "short_desc");
    public final static Property<Course> coverPic = new Property<>(__INSTANCE, 5, 6, String.class, "coverPic", false, "course_cover_pic");
    public final static Property<Course> rating = new Property<>(__INSTANCE, 6, 7, Float.class, "rating");
    public final static Property<Course> orderInList = new Property<>(__INSTANCE, 7, 8, int.class, "orderInList", false, "order");
    public final static Property<Course> subscribedUserCount = new Property<>(__INSTANCE, 8, 9, int.class, "subscribedUserCount", false, "subscribed_users");
    public final static Property<Course> available = new Property<>(__INSTANCE, 9, 10, boolean.class, "available");
    public final static Property<Course> promoVideoUrl = new Property<>(__INSTANCE, 10, 11, String.class, "promoVideoUrl", false, "promo_video_url");
    /**
     * A plain long value here, not a relation; CourseCursor writes it in a long slot.
     */
    public final static Property<Course> priceTag = new Property<>(__INSTANCE, 11, 12, long.class, "priceTag", false, "price_tag");
    public final static Property<Course> longDesc = new Property<>(__INSTANCE, 12, 13, String.class, "longDesc", false, "long_desc");
    /**
     * Stored as a String column named "includes"; ListStringEnumToJsonString converts between that
     * String and the ArrayList on the entity. featuresList works the same way under "features".
     */
    public final static Property<Course> includeList = new Property<>(__INSTANCE, 13, 14, String.class, "includeList", false, "includes", ListStringEnumToJsonString.class, ArrayList.class);
    public final static Property<Course> featuresList = new Property<>(__INSTANCE, 14, 15, String.class, "featuresList", false, "features", ListStringEnumToJsonString.class, ArrayList.class);
    public final static Property<Course> minAppVersion = new Property<>(__INSTANCE, 15, 18, int.class, "minAppVersion", false, "min_app_version");
    /**
     * Holds the instructor target id; it has the last ordinal, 16, and id 16, while minAppVersion
     * before it has id 18.
     */
    public final static Property<Course> instructorId = new Property<>(__INSTANCE, 16, 16, long.class, "instructorId", true);

    /**
     * Order follows the ordinals 0 to 16.
     */
    public final static Property<Course>[] __ALL_PROPERTIES = new Property[] {
        id,
        courseId,
        courseCategory,
        title,
        shortDesc,
        coverPic,
        rating,
        orderInList,
        subscribedUserCount,
        available,
        promoVideoUrl,
        priceTag,
        longDesc,
        includeList,
        featuresList,
        minAppVersion,
        instructorId
    };
    public final static Property<Course> __ID_PROPERTY = id;

    /**
     * To-one from Course to Instructor kept in instructorId; the getter gives ObjectBox the ToOne
     * of a given Course.
     */
    public static final RelationInfo<Course, Instructor> instructor =
        new RelationInfo<>(__INSTANCE, 
            Instructor_.__INSTANCE,
            instructorId,
            new ToOneGetter<Course>() {
                @Override
                public ToOne<Instructor> getToOne(Course entity) {
                    return entity.getInstructor();
                }
            }
        );

    /**
     * To-many with no column on Course: a course's modules are the CoursesModule objects whose
     * courseId points to it, and the second getter reads each module's course ToOne.
     */
    public static final RelationInfo<Course, CoursesModule> modules =
        new RelationInfo<>(__INSTANCE, 
            CoursesModule_.__INSTANCE,
            new ToManyGetter<Course>() {
                @Override
                public List<CoursesModule> getToMany(Course entity) {
                    // Returns the field itself, the same list CourseCursor passes to
                    // checkApplyToManyToDb.
                    return entity.modules;
                }
            },
            CoursesModule_.courseId,
            new ToOneGetter<CoursesModule>() {
                @Override
                public ToOne<Course> getToOne(CoursesModule entity) {
                    return entity.getCourse();
                }
            }
        );

    @SuppressWarnings("unchecked")
    @Override
    public Property<Course>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Course> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Course> getIdGetter() {
        // Returns the instance CourseCursor keeps in ID_GETTER.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Course> getCursorFactory() {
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
    public Class<Course> getEntityClass() {
        return __ENTITY_CLASS;
    }

    static final class CourseIdGetter implements IdGetter<Course> {
        @Override
        public long getId(Course object) {
            // Reads the id through getId; CourseCursor.getId ends up here.
            return object.getId();
        }
    }
}
