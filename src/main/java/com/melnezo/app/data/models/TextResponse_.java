/*
 * Describes the TextResponse entity to the ObjectBox store: its class, database name, entity ID,
 * eleven properties, ID property, ID getter, and the factory that builds TextResponseCursor. All
 * of these are static fields made once at class load, and the interface methods only return them.
 * TextResponseCursor reads each Property's id from here, so the property IDs in this class decide
 * the IDs it writes values under.
 */
package com.melnezo.app.data.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TextResponse". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TextResponse_ implements EntityInfo<TextResponse> {

    public static final Class<TextResponse> __ENTITY_CLASS = TextResponse.class;
    public static final String __DB_NAME = "TextResponse";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "TextResponse";
    public static final CursorFactory<TextResponse> __CURSOR_FACTORY = new TextResponseCursor.Factory();
    static final TextResponseIdGetter __ID_GETTER = new TextResponseIdGetter();
    /**
     * Has to stay before the Property fields. They receive __INSTANCE during static
     * initialization, which runs top to bottom, and would get null if this came later.
     */
    public static final TextResponse_ __INSTANCE = new TextResponse_();
    /**
     * The first number matches the property's position in __ALL_PROPERTIES and the second is its
     * property ID. ansText, for example, sits at position 0 but has ID 8, the ID
     * TextResponseCursor sends with its value.
     */
    public static final Property<TextResponse> ansText = new Property<>(__INSTANCE, 0, 8, String.class, "ansText");
    public static final Property<TextResponse> wordCount = new Property<>(__INSTANCE, 1, 3, int.class, "wordCount");
    public static final Property<TextResponse> timeTaken = new Property<>(__INSTANCE, 2, 4, long.class, "timeTaken");
    public static final Property<TextResponse> timeStamp = new Property<>(__INSTANCE, 3, 5, long.class, "timeStamp");
    public static final Property<TextResponse> questionID = new Property<>(__INSTANCE, 4, 6, String.class, "questionID");
    public static final Property<TextResponse> questionType = new Property<>(__INSTANCE, 5, 7, int.class, "questionType");
    /**
     * The trailing true and "id" mark the ID property; its property ID is 1, while its position in
     * the list is 6.
     */
    public static final Property<TextResponse> id = new Property<>(__INSTANCE, 6, 1, long.class, "id", true, "id");
    public static final Property<TextResponse> serverResponseId = new Property<>(__INSTANCE, 7, 9, String.class, "serverResponseId");
    public static final Property<TextResponse> evaluationId = new Property<>(__INSTANCE, 8, 10, String.class, "evaluationId");
    public static final Property<TextResponse> evaluation = new Property<>(__INSTANCE, 9, 11, int.class, "evaluation");
    /**
     * Boxed Long, unlike the other numeric properties, so it can be null; TextResponseCursor then
     * sends it with ID 0.
     */
    public static final Property<TextResponse> evaluationRequestTime = new Property<>(__INSTANCE, 10, 12, Long.class, "evaluationRequestTime");
    /**
     * The order here matches each Property's first constructor number, 0 through 10; keep the two
     * aligned when adding a property.
     */
    public static final Property<TextResponse>[] __ALL_PROPERTIES = new Property[]{
            ansText,
            wordCount,
            timeTaken,
            timeStamp,
            questionID,
            questionType,
            id,
            serverResponseId,
            evaluationId,
            evaluation,
            evaluationRequestTime
    };
    public static final Property<TextResponse> __ID_PROPERTY = id;

    @Override
    public Class<TextResponse> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<TextResponse>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<TextResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TextResponse> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TextResponse> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    static final class TextResponseIdGetter implements IdGetter<TextResponse> {
        @Override
        public long getId(TextResponse object) {
            // Reads the ID through getId, while the News ID getter reads its field directly.
            return object.getId();
        }
    }
}
