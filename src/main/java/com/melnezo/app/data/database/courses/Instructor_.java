/*
 * Describes the Instructor entity to ObjectBox: its names, entity id, cursor factory, id getter
 * and six Property descriptors. InstructorCursor reads each property id from these descriptors
 * through .id when it builds its collect calls. The EntityInfo methods only return these
 * constants, and the static fields must start in text order so __INSTANCE exists before the
 * properties that refer to it.
 */
package com.melnezo.app.data.database.courses;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity {@link Instructor}. Can be used for QueryBuilder and for referencing DB names.
 */
public final class Instructor_ implements EntityInfo<Instructor> {

    public static final String __DB_NAME = "Instructor";

    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "Instructor";

    public static final Class<Instructor> __ENTITY_CLASS = Instructor.class;

    /**
     * Used by the store to build an InstructorCursor whenever it writes this entity.
     */
    public static final CursorFactory<Instructor> __CURSOR_FACTORY = new InstructorCursor.Factory();

    /**
     * The cursor copies this same getter into its own ID_GETTER.
     */
    static final InstructorIdGetter __ID_GETTER = new InstructorIdGetter();

    /**
     * Declared above the Property fields, since they pass it to their constructors during static
     * setup.
     */
    public final static Instructor_ __INSTANCE = new Instructor_();

    /**
     * true marks this as the id property, stored under the name "id"; the cursor passes the
     * entity's id value as the collect key rather than through this slot.
     */
    public final static Property<Instructor> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Instructor> instructorId = new Property<>(__INSTANCE, 1, 2, String.class, "instructorId");

    public final static Property<Instructor> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public final static Property<Instructor> profilePic = new Property<>(__INSTANCE, 3, 4, String.class, "profilePic");

    public final static Property<Instructor> bio = new Property<>(__INSTANCE, 4, 5, String.class, "bio");

    /**
     * The fifth string property, which goes into the cursor's second collect call.
     */
    public final static Property<Instructor> emailId = new Property<>(__INSTANCE, 5, 6, String.class, "emailId");

    /**
     * Listed in ordinal order 0 to 5; keep it in step with the Property fields.
     */
    public final static Property<Instructor>[] __ALL_PROPERTIES = new Property[]{
            id,
            instructorId,
            name,
            profilePic,
            bio,
            emailId
    };

    public final static Property<Instructor> __ID_PROPERTY = id;

    @Override
    public Class<Instructor> getEntityClass() {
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
    public Property<Instructor>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<Instructor> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<Instructor> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Instructor> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the id from the entity for both this class and InstructorCursor.
     */
    static final class InstructorIdGetter implements IdGetter<Instructor> {
        @Override
        public long getId(Instructor object) {
            return object.getId();
        }
    }

}
