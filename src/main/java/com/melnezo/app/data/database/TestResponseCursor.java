/*
 * Writes TestResponse objects into the ObjectBox store through a native cursor handle. The nested
 * Factory is exposed by TestResponse_, which lets the store build a cursor for each transaction.
 * The cursor caches each property's model id from TestResponse_, and in put it feeds the fields to
 * three native collect calls that together form one record. These calls must run in order: the
 * first is flagged as the start and the last as completion. Only the last call carries the
 * object's id, and it returns the key that is written back into the object.
 */
package com.melnezo.app.data.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for {@link TestResponse}.
 */
public final class TestResponseCursor extends Cursor<TestResponse> {

    /**
     * Reuses the single id reader defined in TestResponse_ rather than a separate one; getId
     * delegates to it.
     */
    private final static TestResponse_.TestResponseIdGetter ID_GETTER
            = TestResponse_.__ID_GETTER;
    /**
     * Model ids are read once from the property descriptors. put sends these ids, not the property
     * positions, to the native layer, so speaking1ServerRespId goes out as 8 although it is the
     * fourth property.
     */
    private final static int __ID_testId = TestResponse_.testId.id;
    private final static int __ID_speaking1RespId = TestResponse_.speaking1RespId.id;
    private final static int __ID_speaking1ServerRespId = TestResponse_.speaking1ServerRespId.id;
    private final static int __ID_speaking2RespId = TestResponse_.speaking2RespId.id;
    private final static int __ID_speaking2ServerRespId = TestResponse_.speaking2ServerRespId.id;
    private final static int __ID_speakingIntA1RespId = TestResponse_.speakingIntA1RespId.id;
    private final static int __ID_speakingIntA1ServerRespId = TestResponse_.speakingIntA1ServerRespId.id;
    private final static int __ID_speakingIntA2RespId = TestResponse_.speakingIntA2RespId.id;
    private final static int __ID_speakingIntA2ServerRespId = TestResponse_.speakingIntA2ServerRespId.id;
    private final static int __ID_speakingIntB1RespId = TestResponse_.speakingIntB1RespId.id;
    private final static int __ID_speakingIntB1ServerRespId = TestResponse_.speakingIntB1ServerRespId.id;
    private final static int __ID_speakingIntB2RespId = TestResponse_.speakingIntB2RespId.id;
    private final static int __ID_speakingIntB2ServerRespId = TestResponse_.speakingIntB2ServerRespId.id;
    private final static int __ID_timeStamp = TestResponse_.timeStamp.id;

    /**
     * Lets the store create a cursor for a transaction without naming this class; TestResponse_
     * holds an instance as its cursor factory.
     */
    static final class Factory implements CursorFactory<TestResponse> {
        @Override
        public Cursor<TestResponse> createCursor(Transaction tx,
                                                        long cursor,
                                                        BoxStore boxStore) {
            return new TestResponseCursor(tx, cursor, boxStore);
        }
    }

    public TestResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Binds the cursor to the native handle and to TestResponse_.__INSTANCE, which supplies
        // the entity's property list and id property.
        super(tx, cursor, TestResponse_.__INSTANCE, boxStore);

    }

    @Override
    public final long getId(TestResponse entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TestResponse entity) {
        // Each nullable string is paired with its property id, or with 0 when it is null. A zero
        // id marks the slot as unused, which is how a null string is left unwritten instead of
        // being stored.
        String testId = entity.getTestId();
        int __id = testId != null ? __ID_testId : 0;
        String speaking1ServerRespId = entity.getSpeaking1ServerRespId();
        int __id2 = speaking1ServerRespId != null ? __ID_speaking1ServerRespId : 0;
        String speaking2ServerRespId = entity.getSpeaking2ServerRespId();
        int __id3 = speaking2ServerRespId != null ? __ID_speaking2ServerRespId : 0;
        String speakingIntA1ServerRespId = entity.getSpeakingIntA1ServerRespId();
        int __id4 = speakingIntA1ServerRespId != null ? __ID_speakingIntA1ServerRespId : 0;
        String speakingIntA2ServerRespId = entity.getSpeakingIntA2ServerRespId();
        int __id5 = speakingIntA2ServerRespId != null ? __ID_speakingIntA2ServerRespId : 0;
        String speakingIntB1ServerRespId = entity.getSpeakingIntB1ServerRespId();
        int __id6 = speakingIntB1ServerRespId != null ? __ID_speakingIntB1ServerRespId : 0;
        String speakingIntB2ServerRespId = entity.getSpeakingIntB2ServerRespId();
        int __id7 = speakingIntB2ServerRespId != null ? __ID_speakingIntB2ServerRespId : 0;

        // First of three chained writes, covering the first four strings. PUT_FLAG_FIRST opens the
        // record, and the key is 0 here because only the completing call carries the real one.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id, testId, __id2, speaking1ServerRespId, __id3, speaking2ServerRespId, __id4, speakingIntA1ServerRespId);
        // Middle call with no flags: it writes the last three strings plus three long ids. Every
        // remaining slot is a zero-id pair and so carries nothing.
        collect313311(cursor, 0, 0, __id5, speakingIntA2ServerRespId, __id6, speakingIntB1ServerRespId, __id7, speakingIntB2ServerRespId, 0, null, __ID_speaking1RespId, entity.getSpeaking1RespId(), __ID_speaking2RespId, entity.getSpeaking2RespId(), __ID_speakingIntA1RespId, entity.getSpeakingIntA1RespId(), 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0);
        // PUT_FLAG_COMPLETE writes the last four longs and closes the record under entity.getId().
        // The returned key is the stored id, which is newly assigned when the object's id is 0.
        long __key = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_speakingIntA2RespId, entity.getSpeakingIntA2RespId(), __ID_speakingIntB1RespId, entity.getSpeakingIntB1RespId(), __ID_speakingIntB2RespId, entity.getSpeakingIntB2RespId(), __ID_timeStamp, entity.getTimeStamp());
        // Writing the key back keeps the object in step with the store, so a later put of the same
        // object updates this record instead of adding another.
        entity.setId(__key);
        return __key;
    }
}
