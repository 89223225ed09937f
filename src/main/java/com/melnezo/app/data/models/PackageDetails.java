package com.melnezo.app.data.models;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
@IgnoreExtraProperties
@Keep
public class PackageDetails implements Serializable {

    @SerializedName("ITEMS")
    @Expose
    private Spanned items;
    @SerializedName("ALLOWED")
    @Expose
    private Boolean allowed;

    public PackageDetails() {
    }

    public PackageDetails(String s, Boolean allowed) {
        items = Html.fromHtml(s);
        this.allowed = allowed;
    }

    public Spanned getItems() {
        return items;
    }

    public void setItems(Spanned items) {
        this.items = items;
    }

    public Boolean getAllowed() {
        return allowed;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }
}
