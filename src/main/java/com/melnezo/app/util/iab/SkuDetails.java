/*
 * Parses one product listing from a JSON string into fields and keeps the raw text, so the object
 * can be stored and read back as an ObjectBox entity. The fields are package-private so
 * SkuDetailsCursor can read them directly when it writes rows. The no-argument constructor and the
 * m-prefixed setters let the entity be filled without JSON.
 */
package com.melnezo.app.util.iab;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
@Keep
@Entity
public class SkuDetails {
    /**
     * Row id managed by ObjectBox; SkuDetailsCursor.put writes the assigned id back here.
     */
    public long id;
    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    long mPriceAmountMicros;
    String mPriceCurrencyCode;
    String mTitle;
    String mDescription;
    String mJson;
    String mSubscriptionPeriod;

    public SkuDetails(){}

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // The item type defaults to "inapp" when the caller gives none.
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        // Throws JSONException only when the text is not a JSON object. Missing keys do not throw,
        // since the opt getters return defaults instead.
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mPriceAmountMicros = o.optLong("price_amount_micros");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        // The null fallback leaves the period null when the key is absent, and a null string is
        // left out when the cursor writes the row.
        mSubscriptionPeriod = o.optString("subscriptionPeriod", null);
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    public String getPrice() { return mPrice; }
    public long getPriceAmountMicros() { return mPriceAmountMicros; }
    public String getPriceCurrencyCode() { return mPriceCurrencyCode; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
    public String getItemType() { return mItemType; }
    public String getSubscriptionPeriod() { return mSubscriptionPeriod; }

    @Override
    public String toString() {
        // Prints the raw JSON rather than the fields, so changes made through the setters don't
        // show here.
        return "SkuDetails:" + mJson;
    }

    public void setmItemType(String mItemType) {
        this.mItemType = mItemType;
    }

    public void setmSku(String mSku) {
        this.mSku = mSku;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public void setmPriceAmountMicros(long mPriceAmountMicros) {
        this.mPriceAmountMicros = mPriceAmountMicros;
    }

    public void setmPriceCurrencyCode(String mPriceCurrencyCode) {
        this.mPriceCurrencyCode = mPriceCurrencyCode;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmJson(String mJson) {
        this.mJson = mJson;
    }

    public void setmSubscriptionPeriod(String mSubscriptionPeriod) { this.mSubscriptionPeriod = mSubscriptionPeriod; }
}
