/*
 * Writes TextResponse entities into the ObjectBox store. Property IDs are read once from
 * TextResponse_ into static fields. put then sends every property in two native calls: first the
 * four strings, then the ID and the long and int values, which finishes the write and returns the
 * stored ID. Instances come from the nested Factory, which TextResponse_ exposes as its cursor
 * factory.
 */
package com.melnezo.app.data.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor of entity "TextResponse". Do not instantiate this class directly, use {@link TextResponse_}
 * instead.
 */
public final class TextResponseCursor extends Cursor<TextResponse> {
    /**
     * Taken from TextResponse_ at class load, so the property IDs are defined in one place only.
     */
    private final static TextResponse_.TextResponseIdGetter ID_GETTER = TextResponse_.__ID_GETTER;
    private final static int __ID_ansText = TextResponse_.ansText.id;
    private final static int __ID_wordCount = TextResponse_.wordCount.id;
    private final static int __ID_timeTaken = TextResponse_.timeTaken.id;
    private final static int __ID_timeStamp = TextResponse_.timeStamp.id;
    private final static int __ID_questionID = TextResponse_.questionID.id;
    private final static int __ID_questionType = TextResponse_.questionType.id;
    private final static int __ID_serverResponseId = TextResponse_.serverResponseId.id;
    private final static int __ID_evaluationId = TextResponse_.evaluationId.id;
    private final static int __ID_evaluation = TextResponse_.evaluation.id;
    private final static int __ID_evaluationRequestTime = TextResponse_.evaluationRequestTime.id;

    public TextResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TextResponse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TextResponse entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TextResponse entity) {
        String ansText = entity.getAnsText();
        // A null string is sent with property ID 0 instead of its real ID, so no value is written
        // for it; the other three strings follow the same rule.
        int __id8 = ansText != null ? __ID_ansText : 0;
        String questionID = entity.getQuestionID();
        int __id6 = questionID != null ? __ID_questionID : 0;
        String serverResponseId = entity.getServerResponseId();
        int __id9 = serverResponseId != null ? __ID_serverResponseId : 0;
        String evaluationId = entity.getEvaluationId();
        int __id10 = evaluationId != null ? __ID_evaluationId : 0;

        // PUT_FLAG_FIRST starts a put that spans two calls; the entity ID is passed as 0 here and
        // given only in the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id8, ansText, __id6, questionID, __id9, serverResponseId, __id10, evaluationId);

        Long aLong12 = entity.getEvaluationRequestTime();
        // Testing __id12 before using aLong12 avoids unboxing a null Long, which would throw; a
        // null request time is sent as ID 0 with value 0.
        int __id12 = aLong12 != null ? __ID_evaluationRequestTime : 0;
        // The four empty string slots are unused because every string went into the first call.
        // PUT_FLAG_COMPLETE ends the put, and the call returns the ID the store used.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_timeTaken, entity.getTimeTaken(), __ID_timeStamp, entity.getTimeStamp(), __id12, __id12 != 0 ? aLong12 : 0,
                __ID_wordCount, entity.getWordCount(), __ID_questionType, entity.getQuestionType(), __ID_evaluation, entity.getEvaluation(),
                0, 0, 0, 0);

        // Writing the returned ID back means the caller's object carries the ID the store
        // assigned.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class Factory implements CursorFactory<TextResponse> {
        @Override
        public Cursor<TextResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TextResponseCursor(tx, cursor, boxStore);
        }
    }
}
