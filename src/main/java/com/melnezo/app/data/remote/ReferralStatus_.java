/*
 * Describes the ReferralStatus entity to ObjectBox: its names, its entity id, its seven properties
 * with their ordinals and ids, which property is the id, and how to read an id and build a cursor.
 * The store reads this through the EntityInfo getters. ReferralStatusCursor reads the static
 * Property ids when it writes objects. Every Property points back to the __INSTANCE singleton.
 */
package com.melnezo.app.data.remote;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ReferralStatus_ implements EntityInfo<ReferralStatus> {

    public static final String __DB_NAME = "ReferralStatus";
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "ReferralStatus";

    public static final Class<ReferralStatus> __ENTITY_CLASS = ReferralStatus.class;
    public static final CursorFactory<ReferralStatus> __CURSOR_FACTORY = new ReferralStatusCursor.Factory();
    static final ReferralStatusIdGetter __ID_GETTER = new ReferralStatusIdGetter();

    /**
     * This is declared before the Property fields because static fields initialise in textual
     * order; declared after them, each Property would be built with a null entity.
     */
    public static final ReferralStatus_ __INSTANCE = new ReferralStatus_();

    /**
     * The arguments are entity, ordinal, property id, type and name. Ordinals run 0 to 6 in field
     * order and ids run 1 to 7, so userId has ordinal 0 and id 1.
     */
    public static final Property<ReferralStatus> userId = new Property<>(__INSTANCE, 0, 1, String.class, "userId");
    public static final Property<ReferralStatus> referralAgent = new Property<>(__INSTANCE, 1, 2, int.class, "referralAgent");
    public static final Property<ReferralStatus> userPic = new Property<>(__INSTANCE, 2, 3, String.class, "userPic");
    public static final Property<ReferralStatus> referralStatus = new Property<>(__INSTANCE, 3, 4, int.class, "referralStatus");
    public static final Property<ReferralStatus> username = new Property<>(__INSTANCE, 4, 5, String.class, "username");
    public static final Property<ReferralStatus> firebaseKey = new Property<>(__INSTANCE, 5, 6, String.class, "firebaseKey");
    /**
     * The true flag marks this as the entity's id property, the same one exposed as __ID_PROPERTY.
     */
    public static final Property<ReferralStatus> id = new Property<>(__INSTANCE, 6, 7, long.class, "id", true, "id");

    /**
     * Kept in ordinal order, so index i holds the property whose ordinal is i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ReferralStatus>[] __ALL_PROPERTIES = new Property[]{
            userId,
            referralAgent,
            userPic,
            referralStatus,
            username,
            firebaseKey,
            id
    };
    public static final Property<ReferralStatus> __ID_PROPERTY = id;

    @Override
    public Class<ReferralStatus> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<ReferralStatus>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<ReferralStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ReferralStatus> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ReferralStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the entity's getter; the cursor reaches it through its ID_GETTER
     * field.
     */
    static final class ReferralStatusIdGetter implements IdGetter<ReferralStatus> {
        @Override
        public long getId(ReferralStatus object) {
            return object.getId();
        }
    }
}
