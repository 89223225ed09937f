/*
 * Holds the question IDs of one test plus speaking directions, as text and as an audio string.
 * Each value is keyed the same way for Gson, through @SerializedName, and for the Firebase
 * Realtime Database mapper, through @PropertyName on the accessors.
 */
package com.melnezo.app.data.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@IgnoreExtraProperties
public class TestIdsInfoModel {

    /**
     * Null until set, so an absent Questions key makes the getter return null rather than an empty
     * list.
     */
    @SerializedName("Questions")
    private List<String> questions = null;

    /**
     * The Firebase mapper needs this no-argument constructor to create instances before filling
     * them through the setters.
     */
    public TestIdsInfoModel() {
    }

    @SerializedName("speaking_directions")
    private String speakingDirections;

    @SerializedName("speaking_directions_audio")
    private String speakingDirectionsAudio;


    @PropertyName("Questions")
    public List<String> getQuestions() {
        return questions;
    }

    @PropertyName("Questions")
    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    @PropertyName("speaking_directions")
    public String getSpeakingDirections() {
        return speakingDirections;
    }

    @PropertyName("speaking_directions")
    public void setSpeakingDirections(String speaking_directions) {
        this.speakingDirections = speaking_directions;
    }

    @PropertyName("speaking_directions_audio")
    public String getSpeakingDirectionsAudio() {
        return speakingDirectionsAudio;
    }

    @PropertyName("speaking_directions_audio")
    public void setSpeakingDirectionsAudio(String speakingDirectionsAudio) {
        this.speakingDirectionsAudio = speakingDirectionsAudio;
    }
}
