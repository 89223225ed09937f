/*
 * Holds one purchase parsed from the store's purchase data JSON, keeping the raw text beside the
 * fields read from it. The two-argument constructor fills every field from that JSON. The
 * no-argument constructor leaves the strings null and the numbers 0. Only the purchase time can
 * change after construction.
 */
package com.melnezo.app.util.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it (its purchase data JSON). The no-argument constructor
 * serves Gson and locally recorded purchases.
 */
public class Purchase {
    String mItemType;
    String mOrderId;
    String mSku;
    long mPurchaseTime;
    int mPurchaseState;
    String mDeveloperPayload;
    String mToken;
    /**
     * The exact JSON text handed to the constructor, kept unchanged; toString prints it after the
     * item type.
     */
    String mOriginalJson;

    public Purchase() {
    }

    /**
     * Throws JSONException when the text is not a JSON object. Absent keys do not throw: optString
     * yields "" and optLong or optInt yield 0, so a bare "{}" gives an empty order id, sku and
     * token and a purchase time of 0.
     */
    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        mDeveloperPayload = o.optString("developerPayload");
        // Reads "token" first and falls back to "purchaseToken"; with neither key present the
        // token is "".
        mToken = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() { return mItemType; }
    public String getOrderId() { return mOrderId; }
    public String getSku() { return mSku; }
    public long getPurchaseTime() { return mPurchaseTime; }
    /**
     * The only setter, so the purchase time is the one field that can differ from the parsed JSON.
     */
    public void setPurchaseTime(long purchaseTime) { mPurchaseTime = purchaseTime; }
    public int getPurchaseState() { return mPurchaseState; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}
