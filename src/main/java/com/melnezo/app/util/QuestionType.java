/*
 * Lists the seven question kinds and maps each one to fixed values: an int code, two database
 * location strings, a Gson Type for parsing, an int constant from getTitleResId, a folder name, a
 * section name and a type key. Each mapper is a static switch that takes the type as an argument.
 * Each one throws a RuntimeException for a type it has no case for, and a null argument ends in
 * NullPointerException. toValue and fromValue are inverses, so a stored code converts back to the
 * same constant.
 */
package com.melnezo.app.util;

import com.google.gson.reflect.TypeToken;
import com.melnezo.app.data.models.IndependentQuestion;
import com.melnezo.app.data.models.IntegratedAQuestion;
import com.melnezo.app.data.models.IntegratedBQuestion;
import com.melnezo.app.data.models.ListeningQuestionSet;
import com.melnezo.app.data.models.QuestionPackage;
import com.melnezo.app.data.models.ReadingQuestionSet;
import com.melnezo.app.data.models.WritingIndQuestionSet;

import java.lang.reflect.Type;

public enum QuestionType {
    INDEPENDENT, INTEGRATED_A, INTEGRATED_B, LISTENING, WRITING_INDEPENDENT, WRITING_INTEGRATED, READING;

    /**
     * The codes are written out rather than taken from ordinal(), so reordering the constants does
     * not change stored values. For now each code equals ordinal() + 1.
     */
    public static int toValue(QuestionType type) {
        switch (type) {
            case INDEPENDENT:
                return 1;
            case INTEGRATED_A:
                return 2;
            case INTEGRATED_B:
                return 3;
            case LISTENING:
                return 4;
            case WRITING_INDEPENDENT:
                return 5;
            case WRITING_INTEGRATED:
                return 6;
            case READING:
                return 7;
            default:
                throw new RuntimeException("Invalid QuestionObjType");
        }
    }

    /**
     * Reverses toValue: fromValue(toValue(READING)) goes 7 back to READING. Any value outside 1 to
     * 7, such as 0 or 8, throws.
     */
    public static QuestionType fromValue(int value) {
        switch (value) {
            case 1:
                return QuestionType.INDEPENDENT;
            case 2:
                return QuestionType.INTEGRATED_A;
            case 3:
                return QuestionType.INTEGRATED_B;
            case 4:
                return QuestionType.LISTENING;
            case 5:
                return QuestionType.WRITING_INDEPENDENT;
            case 6:
                return QuestionType.WRITING_INTEGRATED;
            case 7:
                return QuestionType.READING;
            default:
                throw new RuntimeException("Invalid QuestionType Value");
        }
    }

    public static String getFirebaseLocation(QuestionType type) {
        switch (type) {
            case INDEPENDENT:
                return "Independent";
            case INTEGRATED_A:
                return "IntegratedA";
            case INTEGRATED_B:
                return "IntegratedB";
            case LISTENING:
                return "Listening_Question_Data";
            case WRITING_INDEPENDENT:
                return "Writing_Independent_Future";
            case WRITING_INTEGRATED:
                return "Writing_Integrated_Future";
            case READING:
                return "Reading_Question_Sets";
            default:
                throw new RuntimeException("Invalid QuestionObjType in getFirebaseLocation");
        }
    }

    /**
     * An anonymous TypeToken subclass keeps the generic argument, so Gson sees
     * QuestionPackage<IndependentQuestion> and not the erased QuestionPackage, and can build the
     * inner question objects. The three speaking types use the generic QuestionPackage, and the
     * other types use concrete set classes.
     */
    public static Type getModelType(QuestionType type) {
        switch (type) {
            case INDEPENDENT:
                return new TypeToken<QuestionPackage<IndependentQuestion>>() {
                }.getType();
            case INTEGRATED_A:
                return new TypeToken<QuestionPackage<IntegratedAQuestion>>() {
                }.getType();
            case INTEGRATED_B:
                return new TypeToken<QuestionPackage<IntegratedBQuestion>>() {
                }.getType();
            case LISTENING:
                return new TypeToken<ListeningQuestionSet>() {
                }.getType();
            case WRITING_INDEPENDENT:
                return new TypeToken<WritingIndQuestionSet>() {
                }.getType();
            case WRITING_INTEGRATED:
                return new TypeToken<WritingIndQuestionSet>() {
                }.getType();
            case READING:
                return new TypeToken<ReadingQuestionSet>() {
                }.getType();
            default:
                throw new RuntimeException("Invalid QuestionObjType in getFirebaseLocation");
        }
    }

    /**
     * Matches getFirebaseLocation except for WRITING_INDEPENDENT, which falls through here and
     * shares WRITING_INTEGRATED's location.
     */
    public static String getGroupedFirebaseLocation(QuestionType type) {
        switch (type) {
            case INDEPENDENT:
                return "Independent";
            case INTEGRATED_A:
                return "IntegratedA";
            case INTEGRATED_B:
                return "IntegratedB";
            case LISTENING:
                return "Listening_Question_Data";
            case WRITING_INDEPENDENT:
            case WRITING_INTEGRATED:
                return "Writing_Integrated_Future";
            case READING:
                return "Reading_Question_Sets";
            default:
                throw new RuntimeException("Invalid QuestionObjType in getFirebaseLocation");
        }
    }

    /**
     * The int constants are returned as they are. This method does no resource lookup.
     */
    public static int getTitleResId(QuestionType type) {
        switch (type) {
            case INDEPENDENT:
                return 2131820965;
            case INTEGRATED_A:
                return 2131820966;
            case INTEGRATED_B:
                return 2131820967;
            case LISTENING:
                return 2131820976;
            case WRITING_INDEPENDENT:
                return 2131820785;
            case WRITING_INTEGRATED:
                return 2131820788;
            case READING:
                return 2131820885;
            default:
                throw new RuntimeException("Invalid QuestionObjType in getFirebaseLocation");
        }
    }

    /**
     * For the six types that getTypeKey covers, this gives the same strings, and it also maps
     * READING to "Reading".
     */
    public static String getFolderName(QuestionType type) {
        switch (type) {
            case INDEPENDENT:
                return "Independent";
            case INTEGRATED_A:
                return "IntegratedA";
            case INTEGRATED_B:
                return "IntegratedB";
            case LISTENING:
                return "Listening";
            case WRITING_INDEPENDENT:
                return "Writing_Independent";
            case WRITING_INTEGRATED:
                return "Writing_Integrated";
            case READING:
                return "Reading";
            default:
                throw new RuntimeException("Invalid QuestionObjType in getFirebaseLocation");
        }
    }

    /**
     * Only the three speaking types have a section here. Any other type throws, so callers must
     * limit this call to those three.
     */
    public static String getSectionName(QuestionType questionType) {
        switch (questionType) {
            case INDEPENDENT:
            case INTEGRATED_A:
            case INTEGRATED_B:
                return "Speaking";
            default:
                throw new RuntimeException("Wrong question type");
        }
    }

    /**
     * Null is rejected explicitly before the switch. READING has no case here and goes to the
     * default branch.
     */
    public static String getTypeKey(QuestionType type) {
        if (type == null) throw new NullPointerException();
        switch (type) {
            case INDEPENDENT:
                return "Independent";
            case INTEGRATED_A:
                return "IntegratedA";
            case INTEGRATED_B:
                return "IntegratedB";
            case LISTENING:
                return "Listening";
            case WRITING_INDEPENDENT:
                return "Writing_Independent";
            case WRITING_INTEGRATED:
                return "Writing_Integrated";
            default:
                throw new RuntimeException("Invalid QuestionObjType in getFirebaseLocation");
        }
    }
}
