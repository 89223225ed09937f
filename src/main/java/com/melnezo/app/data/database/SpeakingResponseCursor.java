/*
 * Writes SpeakingResponse objects into the store through ObjectBox's native collect calls, using
 * property ids read once from SpeakingResponse_. Factory lets SpeakingResponse_ hand out new
 * cursors. put() splits the entity's fields across two collect calls and then stores the returned
 * id back on the entity.
 */
package com.melnezo.app.data.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SpeakingResponseCursor extends Cursor<SpeakingResponse> {
    private static final SpeakingResponse_.SpeakingResponseIdGetter ID_GETTER = SpeakingResponse_.__ID_GETTER;
    /**
     * Each id comes from the property's third constructor argument in SpeakingResponse_, e.g.
     * questionId gives 2 and evaluationId gives 8, the same numbers getModel() assigns.
     */
    private static final int __ID_questionId = SpeakingResponse_.questionId.id;
    private static final int __ID_fileLocation = SpeakingResponse_.fileLocation.id;
    private static final int __ID_evaluationId = SpeakingResponse_.evaluationId.id;
    private static final int __ID_evaluation = SpeakingResponse_.evaluation.id;
    private static final int __ID_evaluationRequestTime = SpeakingResponse_.evaluationRequestTime.id;
    private static final int __ID_serverResponseId = SpeakingResponse_.serverResponseId.id;
    private static final int __ID_timeStamp = SpeakingResponse_.timeStamp.id;
    private static final int __ID_url = SpeakingResponse_.url.id;

    public SpeakingResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SpeakingResponse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SpeakingResponse entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SpeakingResponse entity) {
        String questionId = entity.getQuestionId();
        // A null string passes 0 instead of its property id, so that field is left out of the
        // write; a non-null questionId passes 2.
        int __id2 = questionId != null ? __ID_questionId : 0;
        String fileLocation = entity.getFileLocation();
        int __id3 = fileLocation != null ? __ID_fileLocation : 0;
        String evaluationId = entity.getEvaluationId();
        int __id8 = evaluationId != null ? __ID_evaluationId : 0;
        String serverResponseId = entity.getServerResponseId();
        int __id5 = serverResponseId != null ? __ID_serverResponseId : 0;
        // This first call passes key 0L and (short) 1 with the four strings, and its result is not
        // used. The second call passes (short) 2 with the entity's own id and returns the stored
        // id.
        collect400000(cursor, 0L, (short) 1, __id2, questionId, __id3, fileLocation, __id8, evaluationId, __id5, serverResponseId);
        String url = entity.getUrl();
        int __id6 = url != null ? __ID_url : 0;
        Long evaluationRequestTime = entity.getEvaluationRequestTime();
        int __id7 = evaluationRequestTime != null ? __ID_evaluationRequestTime : 0;
        // timeStamp and evaluation always pass their ids because they are primitives, with the int
        // widened to long. A null evaluationRequestTime passes id 0 and value 0, and the three
        // unused string slots pass 0 and null.
        long id = collect313311(cursor, entity.getId(), (short) 2, __id6, url, 0, null, 0, null, 0, null, __id7, __id7 != 0 ? evaluationRequestTime.longValue() : 0, __ID_timeStamp, entity.getTimeStamp(), __ID_evaluation, (long) entity.getEvaluation(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Afterwards the entity holds the id that the second collect call returned.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<SpeakingResponse> {
        public Cursor<SpeakingResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SpeakingResponseCursor(tx, cursor, boxStore);
        }
    }
}
