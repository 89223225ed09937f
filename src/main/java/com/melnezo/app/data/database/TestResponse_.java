/*
 * Describes the TestResponse entity to ObjectBox: one Property descriptor per stored field, plus
 * the id property, the entity id and names, the id reader and the cursor factory. A single
 * instance is created first and handed to every descriptor. A static block then gathers the
 * descriptors into the array that the EntityInfo getters return. TestResponseCursor reads the
 * descriptors' model ids and the id reader from here, and the store obtains that cursor through
 * the factory declared at the end.
 */
package com.melnezo.app.data.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TestResponse". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TestResponse_ implements EntityInfo<TestResponse> {

    // The instance must exist before the properties that reference it are created
    // @formatter:off
    public static final Property<TestResponse>[] __ALL_PROPERTIES;

    @SuppressWarnings("unchecked")
    public final static TestResponse_ __INSTANCE = new TestResponse_();

    /**
     * The arguments are the owning entity, the property's position in the list, its model id, the
     * Java type and the name. The trailing true and "id" mark this as the id property and give its
     * database name.
     */
    public static final Property<TestResponse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<TestResponse> testId = new Property<>(__INSTANCE, 1, 2, String.class, "testId");
    public static final Property<TestResponse> speaking1RespId = new Property<>(__INSTANCE, 2, 3, long.class, "speaking1RespId");
    /**
     * From here, position and model id differ. speaking1ServerRespId sits at position 3 but has
     * model id 8, and timeStamp is last at position 14 with id 7. Cursor writes use the model id.
     */
    public static final Property<TestResponse> speaking1ServerRespId = new Property<>(__INSTANCE, 3, 8, String.class, "speaking1ServerRespId");
    public static final Property<TestResponse> speaking2RespId = new Property<>(__INSTANCE, 4, 4, long.class, "speaking2RespId");
    public static final Property<TestResponse> speaking2ServerRespId = new Property<>(__INSTANCE, 5, 9, String.class, "speaking2ServerRespId");
    public static final Property<TestResponse> speakingIntA1RespId = new Property<>(__INSTANCE, 6, 12, long.class, "speakingIntA1RespId");
    public static final Property<TestResponse> speakingIntA1ServerRespId = new Property<>(__INSTANCE, 7, 13, String.class, "speakingIntA1ServerRespId");
    public static final Property<TestResponse> speakingIntA2RespId = new Property<>(__INSTANCE, 8, 14, long.class, "speakingIntA2RespId");
    public static final Property<TestResponse> speakingIntA2ServerRespId = new Property<>(__INSTANCE, 9, 15, String.class, "speakingIntA2ServerRespId");
    public static final Property<TestResponse> speakingIntB1RespId = new Property<>(__INSTANCE, 10, 16, long.class, "speakingIntB1RespId");
    public static final Property<TestResponse> speakingIntB1ServerRespId = new Property<>(__INSTANCE, 11, 17, String.class, "speakingIntB1ServerRespId");
    public static final Property<TestResponse> speakingIntB2RespId = new Property<>(__INSTANCE, 12, 18, long.class, "speakingIntB2RespId");
    public static final Property<TestResponse> speakingIntB2ServerRespId = new Property<>(__INSTANCE, 13, 19, String.class, "speakingIntB2ServerRespId");
    public static final Property<TestResponse> timeStamp = new Property<>(__INSTANCE, 14, 7, long.class, "timeStamp");

    public final static Property<TestResponse> __ID_PROPERTY = id;

    static {
        // Filled in only after every descriptor above exists, so no entry is null. The order
        // matches the positions 0 to 14 given as each constructor's second argument.
        __ALL_PROPERTIES = new Property[]{
                id,
                testId,
                speaking1RespId,
                speaking1ServerRespId,
                speaking2RespId,
                speaking2ServerRespId,
                speakingIntA1RespId,
                speakingIntA1ServerRespId,
                speakingIntA2RespId,
                speakingIntA2ServerRespId,
                speakingIntB1RespId,
                speakingIntB1ServerRespId,
                speakingIntB2RespId,
                speakingIntB2ServerRespId,
                timeStamp
        };
    }
    // @formatter:on

    @Override
    public Class<TestResponse> getEntityClass() {
        // These getters read the static fields declared at the end of the class at call time, not
        // when the instance is built. Their later declaration therefore does not matter once class
        // initialization has finished.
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
    public Property<TestResponse>[] getAllProperties() {
        // Returns the shared static array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TestResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TestResponse> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TestResponse> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the id through the entity's getter. Both TestResponseCursor.getId and callers of
     * getIdGetter go through this.
     */
    static final class TestResponseIdGetter implements IdGetter<TestResponse> {
        public long getId(TestResponse object) {
            return object.getId();
        }
    }

    /**
     * One stateless instance, shared by getIdGetter and by TestResponseCursor's ID_GETTER.
     */
    static final TestResponseIdGetter __ID_GETTER = new TestResponseIdGetter();

    public static final Class<TestResponse> __ENTITY_CLASS = TestResponse.class;

    /**
     * Model id of this entity type, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 6;

    /**
     * The database name and the entity name hold the same text, but getDbName and getEntityName
     * return them separately.
     */
    public static final String __DB_NAME = "TestResponse";

    public static final String __ENTITY_NAME = "TestResponse";

    /**
     * Factory through which the store builds a TestResponseCursor. Creating it instantiates only
     * the nested Factory, not a cursor.
     */
    public static final CursorFactory<TestResponse> __CURSOR_FACTORY = new TestResponseCursor.Factory();
}
