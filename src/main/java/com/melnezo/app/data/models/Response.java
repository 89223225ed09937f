/*
 * Holds one user's response to a question: a response URL, its type, the author's user ID, the
 * question ID, and like and dislike counts. Each value is keyed twice with the same name, once for
 * Gson through @SerializedName and once for the Firebase Realtime Database mapper through
 * @PropertyName on the accessors.
 */
package com.melnezo.app.data.models;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
@IgnoreExtraProperties
@Keep
public class Response {

    /**
     * Boxed Integer, so a missing Dislikes or Likes value reads as null rather than 0; check
     * before doing arithmetic.
     */
    @SerializedName("Dislikes")
    @Expose
    private Integer dislikes;

    @SerializedName("ResponseUrl")
    @Expose
    private String responseUrl;

    @SerializedName("UserId")
    @Expose
    private String userId;

    @SerializedName("Likes")
    @Expose
    private Integer likes;

    @SerializedName("QID")
    @Expose
    private String qID;

    @SerializedName("ResponseType")
    @Expose
    private String responseType;

    @PropertyName("Dislikes")
    public Integer getDislikes() {
        return dislikes;
    }

    @PropertyName("Dislikes")
    public void setDislikes(Integer dislikes) {
        this.dislikes = dislikes;
    }

    @PropertyName("ResponseUrl")
    public String getResponseUrl() {
        return responseUrl;
    }

    @PropertyName("ResponseUrl")
    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    @PropertyName("UserId")
    public String getUserId() {
        return userId;
    }

    @PropertyName("UserId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @PropertyName("Likes")
    public Integer getLikes() {
        return likes;
    }

    @PropertyName("Likes")
    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    @PropertyName("QID")
    public String getQID() {
        return qID;
    }

    @PropertyName("QID")
    public void setQID(String QID) {
        this.qID = QID;
    }

    @PropertyName("ResponseType")
    public String getResponseType() {
        return responseType;
    }

    @PropertyName("ResponseType")
    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

}
