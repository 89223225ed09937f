/*
 * Holds one question with only the BaseQuestion fields, readable both from JSON through Gson and
 * from a Firebase Realtime Database snapshot. Each field carries its key twice: @SerializedName
 * for Gson, and @PropertyName on its getter and setter for Firebase. Both sources must therefore
 * use keys such as QuestionText and BeginVoice. @Keep stops code shrinking from removing or
 * renaming the class and its members, which both reflective mappers depend on.
 */
package com.melnezo.app.data.models;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

/**
 * Firebase ignores keys in the snapshot that have no matching property, instead of warning about
 * them.
 */
@IgnoreExtraProperties
@Keep
public class IndependentQuestion implements BaseQuestion {
    @SerializedName("QuestionText")
    private String quesText;
    @SerializedName("QuestionVoice")
    private String quesVoiceUrl;
    @SerializedName("BeginVoice")
    private String beginVoiceUrl;
    @SerializedName("IntroductionImage")
    private String introImageUrl;
    @SerializedName("IntroductionVoice")
    private String introVoiceUrl;
    @SerializedName("PreperationVoice")
    private String prepVoiceUrl;
    @SerializedName("questionID")
    private String id;

    /**
     * Firebase needs a public no-argument constructor to create instances. Every field stays null
     * until a setter or Gson fills it.
     */
    public IndependentQuestion() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    @PropertyName("BeginVoice")
    public String getBeginVoiceUrl() {
        return beginVoiceUrl;
    }

    @Override
    @PropertyName("BeginVoice")
    public void setBeginVoiceUrl(String beginVoiceUrl) {
        this.beginVoiceUrl = beginVoiceUrl;
    }

    @Override
    @PropertyName("IntroductionImage")
    public String getIntroImageUrl() {
        return introImageUrl;
    }

    @Override
    @PropertyName("IntroductionImage")
    public void setIntroImageUrl(String introImageUrl) {
        this.introImageUrl = introImageUrl;
    }

    @Override
    @PropertyName("IntroductionVoice")
    public String getIntroVoiceUrl() {
        return introVoiceUrl;
    }

    @Override
    @PropertyName("IntroductionVoice")
    public void setIntroVoiceUrl(String introVoiceUrl) {
        this.introVoiceUrl = introVoiceUrl;
    }

    @Override
    @PropertyName("PreperationVoice")
    public String getPrepVoiceUrl() {
        return prepVoiceUrl;
    }

    @Override
    @PropertyName("PreperationVoice")
    public void setPrepVoiceUrl(String prepVoiceUrl) {
        this.prepVoiceUrl = prepVoiceUrl;
    }

    @Override
    @PropertyName("QuestionText")
    public String getQuesText() {
        return quesText;
    }

    @Override
    @PropertyName("QuestionText")
    public void setQuesText(String quesText) {
        this.quesText = quesText;
    }

    @Override
    @PropertyName("QuestionVoice")
    public String getQuesVoiceUrl() {
        return quesVoiceUrl;
    }

    @Override
    @PropertyName("QuestionVoice")
    public void setQuesVoiceUrl(String quesVoiceUrl) {
        this.quesVoiceUrl = quesVoiceUrl;
    }
}
