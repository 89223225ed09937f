/*
 * Holds one listening question: a title, audio strings and their text, a voice string, an options
 * map and a list of correct answers. It is mapped from Gson JSON and from Firebase under the same
 * keys. It does not implement BaseQuestion, so it is handled apart from the other question models.
 */
package com.melnezo.app.data.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class ListeningQuestion {
    @SerializedName("QTitle")
    private String quesTitle;
    @SerializedName("QPreAudio")
    private String quesAudio;
    @SerializedName("QPreAudioText")
    private String quesAudioText;
    @SerializedName("QSpecificAudio")
    private String quesSpecificAudio;
    @SerializedName("QVoice")
    private String quesVoice;
    /**
     * The map's keys are whatever strings the source uses. Firebase reads a nested object into a
     * Map with String keys, and Gson reads a JSON object the same way.
     */
    @SerializedName("Options")
    private Map<String, String> options;
    /**
     * Entries are kept as given. Nothing here checks them against the keys or values of options,
     * or checks them for duplicates.
     */
    @SerializedName("Correct")
    private List<String> correctAnswers;

    /**
     * This is the no-argument constructor Firebase needs. Both collections stay null when their
     * keys are absent, so callers must check them before iterating.
     */
    public ListeningQuestion() {
    }

    /**
     * Returns the stored map itself rather than a copy, so any change a caller makes shows up in
     * this object.
     */
    @PropertyName("Options")
    public Map<String, String> getOptions() {
        return options;
    }

    @PropertyName("Options")
    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    @PropertyName("QVoice")
    public String getQuesVoice() {
        return quesVoice;
    }

    @PropertyName("QVoice")
    public void setQuesVoice(String quesVoice) {
        this.quesVoice = quesVoice;
    }

    @PropertyName("Correct")
    public List<String> getCorrectAnswers() {
        return correctAnswers;
    }

    @PropertyName("Correct")
    public void setCorrectAnswers(List<String> correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    @PropertyName("QTitle")
    public String getQuesTitle() {
        return quesTitle;
    }

    @PropertyName("QTitle")
    public void setQuesTitle(String quesTitle) {
        this.quesTitle = quesTitle;
    }

    @PropertyName("QPreAudio")
    public String getQuesAudio() {
        return quesAudio;
    }

    @PropertyName("QPreAudio")
    public void setQuesAudio(String quesAudio) {
        this.quesAudio = quesAudio;
    }

    @PropertyName("QPreAudioText")
    public String getQuesAudioText() {
        return quesAudioText;
    }

    @PropertyName("QPreAudioText")
    public void setQuesAudioText(String quesAudioText) {
        this.quesAudioText = quesAudioText;
    }

    @PropertyName("QSpecificAudio")
    public String getQuesSpecificAudio() {
        return quesSpecificAudio;
    }

    @PropertyName("QSpecificAudio")
    public void setQuesSpecificAudio(String quesSpecificAudio) {
        this.quesSpecificAudio = quesSpecificAudio;
    }
}
