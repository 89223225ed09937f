/**
 * Stand-in for the Google Play Store's in-app billing service (billing API v3, which the app's
 * IabHelper would reach as IInAppBillingService): the same five calls and Bundle keys, answering
 * "unpaid". Billing is supported, the store owns nothing, and it opens no buy screen: a buy request
 * answers BILLING_UNAVAILABLE (3) and a consume ITEM_NOT_OWNED (8). Only a test's own call to
 * forTest() makes items owned and lets buy flows complete. Its product listings (SKU details:
 * prices, periods) come from the JSON array of products in the file that setting billing.products
 * names (each a store SKU details object with its "type", inapp or subs); a listing buys nothing.
 */
package standin;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayBillingStore {

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private static PrivateKey signingKey;
    /** Owned purchases by token: item type, the signed purchase data, its signature, the SKU. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    /** Every sku bought by token, consumed or not: what the Play server still confirms. */
    private static final Map<String, String> sold = new LinkedHashMap<>();

    private PlayBillingStore() {
    }

    /**
     * Tests only: from now on the store signs purchases with signingKey (whose public half the test
     * gives the app as its Remote Config public_key), owns each item of ownedItems ("inapp:sku" or
     * "subs:sku") and completes buy flows. forTest(null) restores the unpaid store.
     */
    public static synchronized void forTest(PrivateKey signingKey, String... ownedItems) {
        PlayBillingStore.signingKey = signingKey;
        owned.clear();
        sold.clear();
        if (signingKey == null) return;
        for (String item : ownedItems) {
            String[] typeAndSku = item.split(":", 2);
            own(typeAndSku[0], typeAndSku[1], "");
        }
    }

    private static String[] own(String type, String sku, String developerPayload) {
        String token = "token." + sku + "." + owned.size() + "." + System.nanoTime();
        try {
            String data = new JSONObject().put("orderId", "GPA." + token).put("packageName", "com.melnezo.app")
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey);
            signature.update(data.getBytes());
            String[] purchase = {type, data, Base64.encodeToString(signature.sign(), Base64.NO_WRAP), sku};
            owned.put(token, purchase);
            sold.put(token, sku);
            return purchase;
        } catch (JSONException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Play server's purchase check (as the REST backend makes it): sku was bought with token, consumed or not. */
    public static synchronized boolean wasBought(String sku, String token) {
        return sku.equals(sold.get(token));
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    public static Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        File file = new File(Settings.get("billing.products", ""));
        try {
            JSONArray products = file.isFile() ? new JSONArray(new String(Files.readAllBytes(file.toPath()))) : new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (type.equals(product.optString("type")) && skus != null && skus.contains(product.optString("productId")))
                    details.add(product.toString());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /**
     * With a test's signing key, an item not owned yet is bought at once and the buy intent carries
     * the result data that the store's buy screen would return; an owned one answers
     * ITEM_ALREADY_OWNED (7).
     */
    public static synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                                   String developerPayload) {
        if (signingKey == null) return response(BILLING_UNAVAILABLE);
        for (String[] owns : owned.values()) {
            if (owns[3].equals(sku)) return response(ITEM_ALREADY_OWNED);
        }
        String[] purchase = own(type, sku, developerPayload);
        Intent result = new Intent("standin.BUY").putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", purchase[1]).putExtra("INAPP_DATA_SIGNATURE", purchase[2]);
        Bundle bundle = response(OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                android.app.ActivityThread.currentApplication(), sold.size(), result,
                PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    public static synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                                   String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            if (!purchase[0].equals(type)) continue;
            try {
                skus.add(new JSONObject(purchase[1]).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public static synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
