/*
 * Describes the UserReferredStatus entity to ObjectBox: five Property descriptors, plus the id
 * property, the entity id and names, the id reader and the cursor factory. The shared instance is
 * built first and given to each descriptor. A static block then gathers the descriptors into the
 * array returned by getAllProperties. UserReferredStatusCursor takes its property ids and its id
 * reader from here.
 */
package com.melnezo.app.data.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "UserReferredStatus". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserReferredStatus_ implements EntityInfo<UserReferredStatus> {

    // The instance must exist before the properties that reference it are created
    // @formatter:off
    public static final Property<UserReferredStatus>[] __ALL_PROPERTIES;

    @SuppressWarnings("unchecked")
    public final static UserReferredStatus_ __INSTANCE = new UserReferredStatus_();

    /**
     * For every property here, the model id is its position plus one; for example, timestamp is at
     * position 4 with id 5. Cursor writes use the model id.
     */
    public static final Property<UserReferredStatus> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<UserReferredStatus> uploadStatus = new Property<>(__INSTANCE, 1, 2, boolean.class, "uploadStatus");
    public static final Property<UserReferredStatus> otherUserId = new Property<>(__INSTANCE, 2, 3, String.class, "otherUserId");
    public static final Property<UserReferredStatus> invitationId = new Property<>(__INSTANCE, 3, 4, String.class, "invitationId");
    /**
     * Typed Long rather than long, so the field may be null; the cursor then leaves it unwritten.
     */
    public static final Property<UserReferredStatus> timestamp = new Property<>(__INSTANCE, 4, 5, Long.class, "timestamp");

    public final static Property<UserReferredStatus> __ID_PROPERTY = id;

    static {
        // The order follows the positions 0 to 4, and the array is built only after every
        // descriptor exists.
        __ALL_PROPERTIES = new Property[]{
                id,
                uploadStatus,
                otherUserId,
                invitationId,
                timestamp
        };
    }
    // @formatter:on

    @Override
    public Class<UserReferredStatus> getEntityClass() {
        return __ENTITY_CLASS;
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
    public Property<UserReferredStatus>[] getAllProperties() {
        // Returns the shared static array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserReferredStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserReferredStatus> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserReferredStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    static final class UserReferredStatusIdGetter implements IdGetter<UserReferredStatus> {
        public long getId(UserReferredStatus object) {
            return object.getId();
        }
    }

    static final UserReferredStatusIdGetter __ID_GETTER = new UserReferredStatusIdGetter();

    public static final Class<UserReferredStatus> __ENTITY_CLASS = UserReferredStatus.class;

    /**
     * Model id of this entity type, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 8;

    public static final String __DB_NAME = "UserReferredStatus";

    public static final String __ENTITY_NAME = "UserReferredStatus";

    /**
     * Set after the descriptors and the id reader. The store uses it to create a
     * UserReferredStatusCursor for each transaction.
     */
    public static final CursorFactory<UserReferredStatus> __CURSOR_FACTORY = new UserReferredStatusCursor.Factory();
}
