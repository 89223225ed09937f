/*
 * A common getter and setter contract for question models. It covers an id, the question text, and
 * strings named as question, begin, introduction and preparation voice URLs and an introduction
 * image URL, so code can handle any question type through one type.
 */
package com.melnezo.app.data.models;

public interface BaseQuestion {

    String getId();

    void setId(String id);

    String getQuesVoiceUrl();

    void setQuesVoiceUrl(String quesVoiceUrl);

    String getBeginVoiceUrl();

    void setBeginVoiceUrl(String beginVoiceUrl);

    String getIntroImageUrl();

    void setIntroImageUrl(String introImageUrl);

    String getIntroVoiceUrl();

    void setIntroVoiceUrl(String introVoiceUrl);

    String getPrepVoiceUrl();

    void setPrepVoiceUrl(String prepVoiceUrl);

    String getQuesText();

    void setQuesText(String quesText);
}
