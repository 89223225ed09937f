/*
 * Holds billing results in two maps keyed by SKU, one for product listings and one for purchases.
 * The package-private add methods fill the maps and the public methods read them. A later entry
 * with the same SKU replaces the earlier one.
 */
package com.melnezo.app.util.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    private Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() {}

    /**
     * Returns the live map rather than a copy, so changes a caller makes alter this inventory.
     */
    public Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    /**
     * Result order follows the HashMap and is not fixed.
     */
    public List<String> getPurchasedSkus() {
        List<String> result = new ArrayList<String>();
        for (String sku : purchaseMap.keySet()) {
            Purchase purchase = purchaseMap.get(sku);
            // purchase state 0 means purchased
            if (purchase.getPurchaseState() == 0) {
                result.add(sku);
            }
        }
        return result;
    }

    List<String> getSkusByItemType(String itemType) {
        List<String> result = new ArrayList<>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    /**
     * Returns a fresh list, so edits to it don't reach the purchase map.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
