/*
 * Describes one purchasable subscription: its ID, SKU ID, title, image, color code, amount and
 * original amount, duration, description, an allowed flag and a list of PackageDetails items. Gson
 * maps the upper-case keys through @SerializedName. Unlike the other models, no @PropertyName
 * annotations appear here. The class is Serializable, and so is its detail list, because
 * PackageDetails implements Serializable.
 */
package com.melnezo.app.data.models;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
@IgnoreExtraProperties
@Keep
public class SubscriptionPackage implements Serializable {

    @SerializedName("PACKAGE_IMAGE")
    @Expose
    private String packageImage;
    @SerializedName("COLOR_CODE")
    @Expose
    private String colorCode;
    @SerializedName("PACKAGE_ID")
    @Expose
    private String packageID;
    @SerializedName("PACKAGE_SKU_ID")
    @Expose
    private String skuID;
    @SerializedName("PACKAGE_TITLE")
    @Expose
    private String pTitle;
    /**
     * A primitive long, so an absent AMOUNT reads as 0, while ORIGINAL_AMOUNT is a boxed Integer
     * and can be null.
     */
    @SerializedName("AMOUNT")
    @Expose
    private long amount;
    @SerializedName("DESCRIPTION")
    @Expose
    private String description;
    @SerializedName("DURATION")
    @Expose
    private String duration;
    @SerializedName("ORIGINAL_AMOUNT")
    @Expose
    private Integer originalAmount;
    @SerializedName("PACKAGE_ALLOWED")
    @Expose
    private Boolean packageAllowed;
    /**
     * Starts null, not empty, and getPackageDetails returns null until a list is set or addItem
     * creates one.
     */
    @SerializedName("PACKAGE_DETAILS")
    @Expose
    private List<PackageDetails> packageDetails = null;

    public SubscriptionPackage() {
    }

    public String getPackageImage() {
        return packageImage;
    }

    public void setPackageImage(String packageImage) {
        this.packageImage = packageImage;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getPackageId() {
        return this.packageID;
    }

    public void setPackageID(String QID) {
        this.packageID = QID;
    }

    public String getPTitle() {
        return pTitle;
    }

    public void setPTitle(String pTitle) {
        this.pTitle = pTitle;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * The Integer is unboxed and widened to long, so the argument must not be null.
     */
    public void setAmount(Integer qAmount) {
        this.amount = qAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Integer getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(Integer originalAmount) {
        this.originalAmount = originalAmount;
    }

    public Boolean getPackageAllowed() {
        return packageAllowed;
    }

    public void setPackageAllowed(Boolean packageAllowed) {
        this.packageAllowed = packageAllowed;
    }

    public List<PackageDetails> getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(List<PackageDetails> packageDetails) {
        // Stores the caller's list itself, so later addItem calls add to that same list.
        this.packageDetails = packageDetails;
    }

    public void addItem(PackageDetails itemTitle) {
        // Creates the list on first use, so items can be added to an instance built with the
        // no-argument constructor.
        if (packageDetails == null)
            packageDetails = new ArrayList<>();
        packageDetails.add(itemTitle);
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String pEng) {
        this.skuID = pEng;
    }
}
