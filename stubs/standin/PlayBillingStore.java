package standin;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Google Play Store's in-app billing service (billing API v3, which the app's
 * IabHelper would reach as IInAppBillingService): the same five calls and Bundle keys, answering
 * "unpaid". Billing is supported, the store lists no products and owns nothing, and it opens no
 * buy screen: a buy request answers BILLING_UNAVAILABLE (3), or ITEM_ALREADY_OWNED (7) for an
 * owned SKU. Only a test's own call to {@link #ownForTest} makes an item owned; the test gives the
 * purchase data and its signature, which IabHelper still verifies against the app's public key.
 */
public final class PlayBillingStore {

    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    /** Owned items: {type, sku, purchaseData, signature, purchaseToken}. */
    private static final List<String[]> owned = new ArrayList<>();

    private PlayBillingStore() {
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    public static Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<>());
        return bundle;
    }

    public static synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                                   String developerPayload) {
        for (String[] item : owned) {
            if (item[0].equals(type) && item[1].equals(sku)) return response(ITEM_ALREADY_OWNED);
        }
        return response(BILLING_UNAVAILABLE);
    }

    public static synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                                   String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] item : owned) {
            if (!item[0].equals(type)) continue;
            skus.add(item[1]);
            data.add(item[2]);
            signatures.add(item[3]);
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public static synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Iterator<String[]> it = owned.iterator(); it.hasNext(); ) {
            if (it.next()[4].equals(purchaseToken)) {
                it.remove();
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    /**
     * Test hook: makes the item in purchaseData (its "productId" and "purchaseToken") owned, with
     * the given signature. type is "inapp" or "subs".
     */
    public static synchronized void ownForTest(String type, String purchaseData, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        owned.add(new String[]{type, o.getString("productId"), purchaseData, signature,
                o.optString("token", o.optString("purchaseToken"))});
    }

    /** Test hook: forgets every owned item. */
    public static synchronized void resetForTest() {
        owned.clear();
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
