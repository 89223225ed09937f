/*
 * Describes the SpeakingResponse entity to ObjectBox: its name, entity id 2, its nine properties,
 * how to read an object's id, and which factory makes its cursor. The EntityInfo getters just
 * return static fields, and MyObjectBox.builder() registers __INSTANCE.
 */
package com.melnezo.app.data.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SpeakingResponse_ implements EntityInfo<SpeakingResponse> {
    public static final Property<SpeakingResponse>[] __ALL_PROPERTIES;
    public static final Property<SpeakingResponse> __ID_PROPERTY;
    public static final String __DB_NAME = "SpeakingResponse";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "SpeakingResponse";
    public static final Class<SpeakingResponse> __ENTITY_CLASS = SpeakingResponse.class;
    public static final CursorFactory<SpeakingResponse> __CURSOR_FACTORY = new SpeakingResponseCursor.Factory();
    static final SpeakingResponseIdGetter __ID_GETTER = new SpeakingResponseIdGetter();
    /**
     * __INSTANCE must be created before the Property fields below, because Java runs static
     * initializers in textual order and each Property receives it; declared below them, they would
     * receive null.
     */
    public static final SpeakingResponse_ __INSTANCE = new SpeakingResponse_();
    public static final Property<SpeakingResponse>
            id = new Property<SpeakingResponse>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<SpeakingResponse>
            questionId = new Property<>(__INSTANCE, 1, 2, String.class, "questionId");
    public static final Property<SpeakingResponse>
            fileLocation = new Property<>(__INSTANCE, 2, 3, String.class, "fileLocation");
    public static final Property<SpeakingResponse>
            evaluationId = new Property<>(__INSTANCE, 3, 8, String.class, "evaluationId");
    public static final Property<SpeakingResponse>
            evaluation = new Property<>(__INSTANCE, 4, 4, int.class, "evaluation");
    public static final Property<SpeakingResponse>
            evaluationRequestTime = new Property<>(__INSTANCE, 5, 7, Long.class, "evaluationRequestTime");
    public static final Property<SpeakingResponse>
            serverResponseId = new Property<>(__INSTANCE, 6, 5, String.class, "serverResponseId");
    public static final Property<SpeakingResponse>
            timeStamp = new Property<>(__INSTANCE, 7, 11, long.class, "timeStamp");
    public static final Property<SpeakingResponse>
            url = new Property<>(__INSTANCE, 8, 6, String.class, "url");

    static {
        // Built in the static block, after every Property field exists, in position order, so that
        // entry i holds the property whose second argument is i.
        __ALL_PROPERTIES = new Property[]{
                id,
                questionId,
                fileLocation,
                evaluationId,
                evaluation,
                evaluationRequestTime,
                serverResponseId,
                timeStamp,
                url
        };
        __ID_PROPERTY = id;
    }

    public Class<SpeakingResponse> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public Property<SpeakingResponse>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<SpeakingResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<SpeakingResponse> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<SpeakingResponse> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the id through the entity's getter; SpeakingResponseCursor.getId() delegates here.
     */
    static final class SpeakingResponseIdGetter implements IdGetter<SpeakingResponse> {
        public long getId(SpeakingResponse object) {
            return object.getId();
        }
    }
}
