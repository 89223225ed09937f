/*
 * Writes VocabWord entities into ObjectBox. put reads each field from the entity and hands it to
 * the cursor's native collect calls, using property ids cached from VocabWord_, then returns the
 * stored id. The strings and the definitions list, which ListToStringConverter turns into a
 * String, go in two batches of four. The id and the numeric and boolean fields follow in a final
 * call. The nested Factory lets ObjectBox create this cursor through VocabWord_'s cursor factory.
 */
package com.melnezo.app.data.models;

import com.melnezo.app.util.objectBoxConverter.ListToStringConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class VocabWordCursor extends Cursor<VocabWord> {
    /**
     * One converter per cursor, used only for definitions.
     */
    private final ListToStringConverter definitionsConverter = new ListToStringConverter();
    private static final VocabWord_.VocabWordIdGetter ID_GETTER = VocabWord_.__ID_GETTER;


    /**
     * Read once from VocabWord_, so renumbering a property there changes what is written here.
     */
    private static final int __ID_fbWordId = VocabWord_.fbWordId.id;
    private static final int __ID_levelId = VocabWord_.levelId.id;
    private static final int __ID_word = VocabWord_.word.id;
    private static final int __ID_wordMeaning = VocabWord_.wordMeaning.id;
    private static final int __ID_partOfSpeech = VocabWord_.partOfSpeech.id;
    private static final int __ID_wordPronunciationUrl = VocabWord_.wordPronunciationUrl.id;
    private static final int __ID_wordInSentence = VocabWord_.wordInSentence.id;
    private static final int __ID_correctCount = VocabWord_.correctCount.id;
    private static final int __ID_inCorrectCount = VocabWord_.inCorrectCount.id;
    private static final int __ID_shownToUser = VocabWord_.shownToUser.id;
    private static final int __ID_lastShownTime = VocabWord_.lastShownTime.id;
    private static final int __ID_numberOfTimesShown = VocabWord_.numberOfTimesShown.id;
    private static final int __ID_isStarred = VocabWord_.isStarred.id;
    private static final int __ID_definitions = VocabWord_.definitions.id;

    public VocabWordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VocabWord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VocabWord entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(VocabWord entity) {
        String fbWordId = entity.getFbWordId();
        // A null value gets id 0, so that slot is skipped and nothing is written for the property.
        int __id1 = fbWordId != null ? __ID_fbWordId : 0;
        String levelId = entity.getLevelId();
        int __id2 = levelId != null ? __ID_levelId : 0;
        String word = entity.getWord();
        int __id3 = word != null ? __ID_word : 0;
        String wordMeaning = entity.getWordMeaning();
        int __id4 = wordMeaning != null ? __ID_wordMeaning : 0;
        // The third argument marks the batch: 1 on the first call, 0 on the middle one and 2 on
        // the last, which also returns the id. The calls must stay in this order.
        collect400000(this.cursor, 0, 1, __id1, fbWordId, __id2, levelId, __id3, word, __id4, wordMeaning);
        String partOfSpeech = entity.getPartOfSpeech();
        int __id5 = partOfSpeech != null ? __ID_partOfSpeech : 0;
        String wordPronunciationUrl = entity.getWordPronunciationUrl();
        int __id6 = wordPronunciationUrl != null ? __ID_wordPronunciationUrl : 0;
        String wordInSentence = entity.getWordInSentence();
        int __id7 = wordInSentence != null ? __ID_wordInSentence : 0;
        List<VocabMeaning> definitions = entity.getDefinitions();
        int __id8 = definitions != null ? __ID_definitions : 0;
        // The converter runs only when definitions is non-null, so a null list is passed as null.
        collect400000(this.cursor, 0, 0, __id5, partOfSpeech, __id6, wordPronunciationUrl, __id7, wordInSentence, __id8, __id8 != 0 ? definitionsConverter.convertToDatabaseValue(definitions) : null);
        // The entity's current wordId is passed as the id, and booleans are stored as 1 or 0; the
        // trailing zero pairs are unused slots.
        long __insertedId = collect313311(this.cursor, entity.getWordId(), 2, 0, null, 0, null, 0, null, 0, null, __ID_lastShownTime, entity.getLastShownTime(), __ID_correctCount, entity.getCorrectCount(), __ID_inCorrectCount, entity.getInCorrectCount(), __ID_numberOfTimesShown, entity.getNumberOfTimesShown(), __ID_shownToUser, entity.getShownToUser() ? 1 : 0, __ID_isStarred, entity.isStarred() ? 1 : 0, 0, 0, 0, 0);
        // Writing the returned id back lets a later put of the same object update that record.
        entity.setWordId(__insertedId);
        return __insertedId;
    }

    static final class Factory implements CursorFactory<VocabWord> {
        @Override
        public Cursor<VocabWord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VocabWordCursor(tx, cursor, boxStore);
        }
    }
}
