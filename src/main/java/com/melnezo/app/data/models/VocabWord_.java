/*
 * Describes the VocabWord entity to ObjectBox: its name, entity id 5, each stored property, which
 * property is the id, how to read the id from an object, and the factory that builds
 * VocabWordCursor. Static fields are initialized in declaration order, so __INSTANCE exists before
 * the Property fields that reference it. The interface methods return these same values.
 */
package com.melnezo.app.data.models;

import com.melnezo.app.util.objectBoxConverter.ListToStringConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class VocabWord_ implements EntityInfo<VocabWord> {

    public static final String __DB_NAME = "VocabWord";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "VocabWord";
    public static final Class<VocabWord> __ENTITY_CLASS = VocabWord.class;
    static final VocabWordIdGetter __ID_GETTER = new VocabWordIdGetter();
    public static final VocabWord_ __INSTANCE = new VocabWord_();
    /**
     * ObjectBox obtains VocabWordCursor instances for this entity from this factory through
     * getCursorFactory.
     */
    public static final CursorFactory<VocabWord> __CURSOR_FACTORY = new VocabWordCursor.Factory();

    /**
     * The arguments are the entity info, the position (0 to 14, matching __ALL_PROPERTIES), the
     * model id that VocabWordCursor reads, the Java type, the name, an id flag (true only here)
     * and the stored name.
     */
    public static final Property<VocabWord> wordId = new Property<>(__INSTANCE, 0, 1, long.class, "wordId", true, "wordId");
    /**
     * Stored under FBwordId, which differs from the field name.
     */
    public static final Property<VocabWord> fbWordId = new Property<>(__INSTANCE, 1, 13, String.class, "fbWordId", false, "FBwordId");
    public static final Property<VocabWord> levelId = new Property<>(__INSTANCE, 2, 12, String.class, "levelId");
    public static final Property<VocabWord> word = new Property<>(__INSTANCE, 3, 2, String.class, "word");
    public static final Property<VocabWord> wordMeaning = new Property<>(__INSTANCE, 4, 3, String.class, "wordMeaning");
    public static final Property<VocabWord> partOfSpeech = new Property<>(__INSTANCE, 5, 4, String.class, "partOfSpeech");
    public static final Property<VocabWord> wordPronunciationUrl = new Property<>(__INSTANCE, 6, 5, String.class, "wordPronunciationUrl");
    public static final Property<VocabWord> wordInSentence = new Property<>(__INSTANCE, 7, 6, String.class, "wordInSentence");
    public static final Property<VocabWord> correctCount = new Property<>(__INSTANCE, 8, 10, int.class, "correctCount");
    public static final Property<VocabWord> inCorrectCount = new Property<>(__INSTANCE, 9, 11, int.class, "inCorrectCount");
    public static final Property<VocabWord> shownToUser = new Property<>(__INSTANCE, 10, 14, boolean.class, "shownToUser");
    public static final Property<VocabWord> lastShownTime = new Property<>(__INSTANCE, 11, 15, long.class, "lastShownTime");
    public static final Property<VocabWord> numberOfTimesShown = new Property<>(__INSTANCE, 12, 16, int.class, "numberOfTimesShown");
    public static final Property<VocabWord> isStarred = new Property<>(__INSTANCE, 13, 17, boolean.class, "isStarred");
    /**
     * Stored as a String. The converter class and List type tell ObjectBox to map the entity's
     * List through ListToStringConverter, which matches what VocabWordCursor.put writes.
     */
    public static final Property<VocabWord> definitions = new Property<>(__INSTANCE, 14, 18, String.class, "definitions", false, "definitions", (Class) ListToStringConverter.class, List.class);
    public static final Property<VocabWord>[] __ALL_PROPERTIES = new Property[]{
            wordId,
            fbWordId,
            levelId,
            word,
            wordMeaning,
            partOfSpeech,
            wordPronunciationUrl,
            wordInSentence,
            correctCount,
            inCorrectCount,
            shownToUser,
            lastShownTime,
            numberOfTimesShown,
            isStarred,
            definitions
    };
    /**
     * The id is the long wordId; VocabWordIdGetter reads the same field through getWordId.
     */
    public static final Property<VocabWord> __ID_PROPERTY = wordId;

    @Override
    public Class<VocabWord> getEntityClass() {
        return VocabWord.class;
    }

    @Override
    public String getDbName() {
        // Repeats the literal in __DB_NAME rather than referencing it, so the two must be changed
        // together; getEntityName and getEntityId do the same with their constants.
        return "VocabWord";
    }

    @Override
    public Property<VocabWord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<VocabWord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VocabWord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VocabWord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public String getEntityName() {
        return "VocabWord";
    }

    /**
     * Stateless. The one shared instance serves both getIdGetter and VocabWordCursor.getId.
     */
    static final class VocabWordIdGetter implements IdGetter<VocabWord> {
        VocabWordIdGetter() {
        }

        @Override
        public long getId(VocabWord object) {
            return object.getWordId();
        }
    }
}
