/*
 * Holds a question with the BaseQuestion fields plus a conversation image and voice and a passage
 * heading, body and intro voice, mapped from Gson JSON and from Firebase by the same keys. The
 * common fields are reached through BaseQuestion. The conversation and passage accessors exist
 * only on this class, so code holding a BaseQuestion must cast to reach them. Any key absent from
 * the source leaves its field null, so callers must allow for missing media or passage text.
 */
package com.melnezo.app.data.models;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

@IgnoreExtraProperties
@Keep
public class IntegratedAQuestion implements BaseQuestion {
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
    /**
     * Gson's key here is questionID, while Firebase binds getId and setId by bean name to the key
     * id.
     */
    @SerializedName("questionID")
    private String id;

    /**
     * The fields from here on have no counterpart in BaseQuestion or IndependentQuestion.
     * IntegratedBQuestion shares only the two conversation fields.
     */
    @SerializedName("ConversationImage")
    private String convImgUrl;
    @SerializedName("ConversationVoice")
    private String convVoiceUrl;
    @SerializedName("PassageHeadingText")
    private String passHeadText;
    @SerializedName("PassageBodyText")
    private String passBodyText;
    @SerializedName("PassageIntroVoice")
    private String passIntroVoiceUrl;

    /**
     * This public no-argument constructor is needed by Firebase to instantiate the class before
     * calling the setters.
     */
    public IntegratedAQuestion() {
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

    /**
     * The getter and setter both carry ConversationImage, so Firebase reads and writes this
     * property under one key, the same key Gson uses for convImgUrl.
     */
    @PropertyName("ConversationImage")
    public String getConvImgUrl() {
        return convImgUrl;
    }

    @PropertyName("ConversationImage")
    public void setConvImgUrl(String convImgUrl) {
        this.convImgUrl = convImgUrl;
    }

    @PropertyName("ConversationVoice")
    public String getConvVoiceUrl() {
        return convVoiceUrl;
    }

    @PropertyName("ConversationVoice")
    public void setConvVoiceUrl(String convVoiceUrl) {
        this.convVoiceUrl = convVoiceUrl;
    }

    @PropertyName("PassageBodyText")
    public String getPassBodyText() {
        return passBodyText;
    }

    @PropertyName("PassageBodyText")
    public void setPassBodyText(String passBodyText) {
        this.passBodyText = passBodyText;
    }

    @PropertyName("PassageHeadingText")
    public String getPassHeadText() {
        return passHeadText;
    }

    @PropertyName("PassageHeadingText")
    public void setPassHeadText(String passHeadText) {
        this.passHeadText = passHeadText;
    }

    /**
     * PassageIntroVoice is separate from the inherited IntroductionVoice, and each is read from
     * its own key.
     */
    @PropertyName("PassageIntroVoice")
    public String getPassIntroVoiceUrl() {
        return passIntroVoiceUrl;
    }

    @PropertyName("PassageIntroVoice")
    public void setPassIntroVoiceUrl(String passIntroVoiceUrl) {
        this.passIntroVoiceUrl = passIntroVoiceUrl;
    }
}
