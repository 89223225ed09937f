/*
 * Describes one listening question set: its vertical, category, subcategory, set and official
 * numbers, a set voice with its transcript, and a list of question strings. It is mapped from Gson
 * JSON and from Firebase by the same keys. It implements Serializable, so a set can be written and
 * restored by Java serialization. The Questions list holds strings only, so the set carries no
 * ListeningQuestion objects itself.
 */
package com.melnezo.app.data.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@IgnoreExtraProperties
public class ListeningQuestionSet implements Serializable {
    @SerializedName("Vertical")
    private String vertical;
    @SerializedName("Category")
    private String category;
    /**
     * This is an Integer rather than an int, so a missing SetNum reads as null instead of 0.
     * Unboxing a null into an int throws NullPointerException.
     */
    @SerializedName("SetNum")
    private Integer setNum;
    @SerializedName("Subcategory")
    private String subCategory;
    @SerializedName("SetVoice")
    private String setVoice;
    @SerializedName("Questions")
    private List<String> questions;
    @SerializedName("SetVoiceTranscript")
    private String setVoiceTranscript;
    /**
     * This is also nullable, so a missing OfficialNum stays null.
     */
    @SerializedName("OfficialNum")
    private Integer officialNum;

    /**
     * Firebase requires this public no-argument constructor.
     */
    public ListeningQuestionSet() {
    }

    @PropertyName("Vertical")
    public String getVertical() {
        return vertical;
    }

    @PropertyName("Vertical")
    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    @PropertyName("Category")
    public String getCategory() {
        return category;
    }

    @PropertyName("Category")
    public void setCategory(String category) {
        this.category = category;
    }

    @PropertyName("SetNum")
    public Integer getSetNum() {
        return setNum;
    }

    @PropertyName("SetNum")
    public void setSetNum(Integer setNum) {
        this.setNum = setNum;
    }

    @PropertyName("Subcategory")
    public String getSubCategory() {
        return subCategory;
    }

    @PropertyName("Subcategory")
    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    @PropertyName("SetVoice")
    public String getSetVoice() {
        return setVoice;
    }

    @PropertyName("SetVoice")
    public void setSetVoice(String setVoice) {
        this.setVoice = setVoice;
    }

    @PropertyName("Questions")
    public List<String> getQuestions() {
        return questions;
    }

    @PropertyName("Questions")
    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    @PropertyName("SetVoiceTranscript")
    public String getSetVoiceTranscript() {
        return setVoiceTranscript;
    }

    @PropertyName("SetVoiceTranscript")
    public void setSetVoiceTranscript(String setVoiceTranscript) {
        this.setVoiceTranscript = setVoiceTranscript;
    }

    @PropertyName("OfficialNum")
    public Integer getOfficialNum() {
        return officialNum;
    }

    @PropertyName("OfficialNum")
    public void setOfficialNum(Integer officialNum) {
        this.officialNum = officialNum;
    }
}
