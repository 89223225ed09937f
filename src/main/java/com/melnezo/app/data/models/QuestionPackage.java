/*
 * Wraps one question of payload type M together with the IDs of its responses, the IDs of verified
 * responses and a type string. Each value is keyed twice with the same name: through
 * @SerializedName for Gson, and through @PropertyName on its getter and setter for the Firebase
 * Realtime Database mapper. Both routes therefore read and write QData, QResponses,
 * QVerifiedResponses and Type.
 */
package com.melnezo.app.data.models;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
@IgnoreExtraProperties
@Keep
public class QuestionPackage<M> {
    @SerializedName("QData")
    private M question;
    /**
     * Response IDs are held as Long while verified IDs are Strings, so the two lists can't be
     * compared without converting.
     */
    @SerializedName("QResponses")
    private ArrayList<Long> responsesID;
    @SerializedName("QVerifiedResponses")
    private ArrayList<String> verifiedRespId;
    @SerializedName("Type")
    private String questionType;

    @PropertyName("QData")
    public M getQuestion() {
        return question;
    }

    @PropertyName("QData")
    public void setQuestion(M question) {
        this.question = question;
    }

    @PropertyName("QResponses")
    public ArrayList<Long> getResponsesID() {
        return responsesID;
    }

    @PropertyName("QResponses")
    public void setResponsesID(ArrayList<Long> responses) {
        this.responsesID = responses;
    }

    @PropertyName("QVerifiedResponses")
    public ArrayList<String> getVerifiedRespId() {
        return verifiedRespId;
    }

    @PropertyName("QVerifiedResponses")
    public void setVerifiedRespId(ArrayList<String> verifiedRespId) {
        this.verifiedRespId = verifiedRespId;
    }

    @PropertyName("Type")
    public String getQuestionType() {
        return questionType;
    }

    @PropertyName("Type")
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
}
