/**
 * Stand-in for the Google Play Store's in-app billing service (billing API v3, which the app's
 * IabHelper would reach as IInAppBillingService): the same five calls and Bundle keys, answering
 * "unpaid". Billing is supported, the store lists no products and owns nothing, and it opens no
 * buy screen: a buy request answers BILLING_UNAVAILABLE (3) and a consume ITEM_NOT_OWNED (8).
 */
package standin;

import android.os.Bundle;

import java.util.ArrayList;

public final class PlayBillingStore {

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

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

    public static Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                      String developerPayload) {
        return response(BILLING_UNAVAILABLE);
    }

    public static Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return bundle;
    }

    public static int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
