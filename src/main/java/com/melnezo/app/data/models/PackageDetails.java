/*
 * Holds one package line item as an HTML string plus a Boolean flag, along with a parsed Spanned
 * copy of that HTML. The string is the stored form, and the Spanned is a cache that setItems keeps
 * in step with it.
 */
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
    private String itemsHtml;
    /**
     * Transient, so Java serialization skips it; after deserializing it is null until getItems
     * parses itemsHtml again.
     */
    private transient Spanned items;
    @SerializedName("ALLOWED")
    @Expose
    private Boolean allowed;

    public PackageDetails() {
    }

    public PackageDetails(String itemsHtml, Boolean allowed) {
        this.itemsHtml = itemsHtml;
        items = Html.fromHtml(itemsHtml);
        this.allowed = allowed;
    }

    public Spanned getItems() {
        // Parses once and caches the result, so repeated calls reuse one Spanned; the result stays
        // null while itemsHtml is null.
        if (items == null && itemsHtml != null) {
            items = Html.fromHtml(itemsHtml);
        }
        return items;
    }

    public void setItems(Spanned items) {
        this.items = items;
        // Converting back to HTML keeps the stored string matching the new Spanned; null clears
        // both.
        this.itemsHtml = items == null ? null : Html.toHtml(items);
    }

    public Boolean getAllowed() {
        return allowed;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }
}
