/*
 * The app's store for user and app state, kept in the private "UserData" preferences file and
 * built on BasePref's typed and JSON helpers. Collections such as response ticks, pending response
 * file names for each course, upload tasks, purchases and owned SKU ids are saved as whole JSON
 * values. Each add or remove reads the value, changes it in memory and writes the whole value
 * back. Counters, sync timestamps and flags are saved as plain ints, longs and booleans under
 * fixed keys, and per-product sync times are kept under the product id itself.
 */
package com.melnezo.app.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.melnezo.app.data.models.User;
import com.melnezo.app.util.iab.Purchase;
import com.melnezo.app.util.iab.SkuDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for storing and retrieving data in and from shared preference.
 */
public class SharedPref extends BasePref {
    private final SharedPreferences mPref;

    public SharedPref(Context context) {
        // Every accessor in this class reads and writes this single file.
        mPref = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }


    public HashMap<String, Boolean> getResponseTicks() {
        return getObject("responseTick", new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
    }

    /**
     * Adds key with value true only if it is absent, so an existing entry keeps its value; the map
     * is written back even when nothing changed.
     */
    public void setResponseTick(String key) {
        HashMap<String, Boolean> map = getObject("responseTick", new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        // On the first call the map is created already holding the key, so the containsKey check
        // after it skips a second put.
        if (map == null) {
            map = new HashMap<>();
            map.put(key, true);
        }
        if (!map.containsKey(key)) {
            map.put(key, true);
        }
        setObject("responseTick", map);

    }

    public HashMap<String, Boolean> getWritingResponseTicks() {
        return getObject("writingResponseTick", new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
    }

    /**
     * Same logic as setResponseTick, but kept under its own key, "writingResponseTick".
     */
    public void setWritingResponseTick(String key) {
        HashMap<String, Boolean> map = getObject("writingResponseTick", new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        if (map == null) {
            map = new HashMap<>();
            map.put(key, true);
        }
        if (!map.containsKey(key)) {
            map.put(key, true);
        }
        setObject("writingResponseTick", map);

    }

    /**
     * Clears the whole "UserData" file, including purchases, owned SKUs, counters and sync times,
     * not only the user info.
     */
    public void clearSharePrefUserData() {
        clearPrefs();
    }

    @Override
    public SharedPreferences getPrefs() {
        return mPref;
    }


    private SharedPreferences.Editor getEditor() {
        return mPref.edit();
    }


    public void saveUserData(User user) {
        setObject("user_info", user);
    }

    public User getUserData() {
        // Returns null if no user was ever saved.
        return getObject("user_info", User.class);

    }

    /**
     * Returns a boxed Boolean that defaults to false when the key was never set.
     */
    public Boolean isLoginSkip() {
        return getBoolean("login_skip", false);
    }

    public void setLoginSkip(boolean loginSkip) {
        setBoolean("login_skip", loginSkip);
    }

    public boolean getAnonymousLogin() {
        return getBoolean("anonymousLogin");
    }

    public void setAnonymousLogin(boolean skip) {
        setBoolean("anonymousLogin", skip);
    }


    /**
     * Store filenames for upload after saving response
     */
    public void addNewIndependentResponse(String courseId, String fileName) {
        // Each course has its own key from SharedPrefKey.getResponseMapKey. Gson builds an
        // ArrayList for a List type, which makes the assignment to ArrayList work.
        ArrayList<String> responseList = getObject(SharedPrefKey.getResponseMapKey(courseId), new TypeToken<List<String>>() {
        }.getType());
        // File names are appended without a duplicate check, so the same name can appear twice.
        if (responseList != null) {
            responseList.add(fileName);
        } else {
            responseList = new ArrayList<>();
            responseList.add(fileName);
        }
        setObject(SharedPrefKey.getResponseMapKey(courseId), responseList);
    }

    public ArrayList<String> getResponseList(String courseId) {
        return getObject(SharedPrefKey.getResponseMapKey(courseId), new TypeToken<List<String>>() {
        }.getType());
    }
    public void removeResponseList(String courseId) {
        removeKey(SharedPrefKey.getResponseMapKey(courseId));
    }

    public void removeResponseFile(String courseId, String fileName){
        ArrayList<String> responseList = getObject(SharedPrefKey.getResponseMapKey(courseId), new TypeToken<List<String>>() {
        }.getType());
        if(null!=responseList) {
            // Removes only the first matching entry, and the list is written back whether or not a
            // match was found.
            int index = responseList.indexOf(fileName);
            if(index !=-1){
                responseList.remove(index);
            }
            setObject(SharedPrefKey.getResponseMapKey(courseId), responseList);
        }
    }

    /**
     * The key is built as skuId plus "_skuDetail", for example "abc_skuDetail".
     */
    public void addSkuDetail(String skuId, SkuDetails model) {
        setObject(skuId + "_skuDetail", model);
    }

    /**
     * Get the stored SKU details for the given SKU id
     * @param skuId - SKU id
     * @return - stored SKU details, or null
     */
    public SkuDetails getSkuDetail(String skuId) {
        return getObject(skuId + "_skuDetail", SkuDetails.class);
    }

    /**
     * Store an upload task in the pending upload list
     */
    public void addNewUploadTask(String taskID, Type storageName) {
        // Task ids are appended to the "uploadTaskList" JSON list and are not checked for
        // duplicates.
        addNewObjectStringInList("uploadTaskList", taskID, storageName);
    }

    private void addNewObjectStringInList(String prefKey, String objectString, Type type){
        ArrayList<String> objectStringList = getObject(prefKey, new TypeToken<List<String>>() {
        }.getType());
        if(null!=objectStringList){
            objectStringList.add(objectString);
        }else{
            objectStringList = new ArrayList<>();
            objectStringList.add(objectString);
        }
        setObject(prefKey,objectStringList);
    }

    public ArrayList<String> getUploadTaskList() {
        return getList("uploadTaskList");

    }

    private ArrayList<String> getList(String key){
        return getObject(key, new TypeToken<List<String>>() {
        }.getType());
    }

    public void removeUploadTask(String objectString) {
        removeObjStringFromList("uploadTaskList", objectString);
    }

    /**
     * Removes the first occurrence only; a missing list is left absent rather than created.
     */
    private void removeObjStringFromList(String prefKey, String objectString){
        ArrayList<String> objectStringList = getObject(prefKey, new TypeToken<List<String>>() {
        }.getType());
        if(null!=objectStringList){
            int index = objectStringList.indexOf(objectString);
            if(index!=-1)
                objectStringList.remove(index);
            setObject(prefKey, objectStringList);
        }
    }

    /**
     * Each getPurchaseList call parses the JSON again. The purchase is appended without checking
     * whether its SKU is already stored.
     */
    public void addOwnedPurchase(Purchase purchase) {
        if (null != getPurchaseList()) {
            List<Purchase> purchaseList = getPurchaseList();
            purchaseList.add(purchase);
            setPurchaseList(purchaseList);
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            setPurchaseList(purchases);
        }
    }

    public List<Purchase> getPurchaseList() {
        return getObject("purchaseObjList", new TypeToken<List<Purchase>>(){}.getType());
    }

    public void setPurchaseList(List<Purchase> purchaseList){
        setObject("purchaseObjList",purchaseList);
    }

    /**
     * sku must be non-null. The result becomes true once an entry with a matching SKU has been
     * removed, and the list is saved again whenever it exists.
     */
    public boolean removePurchaseObject(String sku) {
        if (null != getPurchaseList()) {
            boolean isRemoved = false;
            List<Purchase> purchaseList = getPurchaseList();
            for (int i = 0; i < purchaseList.size(); i++) {
                if(sku.equals(purchaseList.get(i).getSku())){
                    purchaseList.remove(i);
                    isRemoved = true;
                }

            }
            setPurchaseList(purchaseList);
            return isRemoved;
        }else {
            return false;
        }
    }

    public void addLanguages(HashMap<String, String> languages) {
        setObject("languageMap", languages);
    }

    public Map<String, String> getLanguages() {
        return getObject("languageMap", new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * True only when the owned list exists and contains skuId.
     */
    public boolean getSkuPurchaseStatus(String skuId) {
        return null != getOwnedSkuIdList() && getOwnedSkuIdList().contains(skuId);
    }

    public List<String> getOwnedSkuIdList() {
        return getObject("ownedSkuIdList", new TypeToken<List<String>>() {
        }.getType());
    }

    public void setOwnedSkuIdList(List<String> ownedSkuIdList) {
        setObject("ownedSkuIdList", ownedSkuIdList);
    }

    public void addOwnedSkuIdList(String skuId) {
        if (null != getOwnedSkuIdList()) {
            List<String> list = getOwnedSkuIdList();
            list.add(skuId);
            setOwnedSkuIdList(list);
        } else {
            List<String> list = new ArrayList<>();
            list.add(skuId);
            setOwnedSkuIdList(list);
        }
    }

    /**
     * Returns true whenever the list exists, even if skuId was not in it; List.remove(Object)
     * drops only the first match.
     */
    public boolean removePaymentStatus(String skuId) {
        if (null != getOwnedSkuIdList()) {
            List<String> list = getOwnedSkuIdList();
            list.remove(skuId);
            setOwnedSkuIdList(list);
            return true;
        } else {
            return false;
        }
    }

    public String getTranslationLanguage() {
        return getString("language_name");
    }

    public void setTranslationLanguage(String language) {
        setString("language_name",language);
    }


    /**
     * Returns 0 if no course sync was ever recorded.
     */
    public long getLastCourseSyncTime() {
        return getLong("CourseSyncTime");
    }

    public void updateCourseSyncTime() {
        setLong("CourseSyncTime", System.currentTimeMillis());
    }
    /**
     * The raw product id is the preference key, so it shares the namespace with every other key in
     * this file.
     */
    public long getLastSyncTime(String productId) {
        return getLong(productId);
    }

    public void setLastSyncTime(String productId) {
        setLong(productId, System.currentTimeMillis());
    }

    public boolean getRandomIndexCompatibility() {
        return getBoolean("randomIndexCompatibility");
    }

    public void setRandomIndexCompatibility(boolean status) {
        setBoolean("randomIndexCompatibility", status);
    }
    public int getUpdateDialogAppOpenCount() {
        return getInt("updateAppOpenCount",0);
    }

    /**
     * The value is incremented before it is saved, so a stored 4 becomes 5.
     */
    public void incrementUpdateDialogAppOpenCount() {
        int appOpenCount = getInt("updateAppOpenCount",0);
        setInt("updateAppOpenCount", ++appOpenCount);
    }

    public void resetUpdateDialogAppOpenCount() {
        setInt("updateAppOpenCount", 0);
    }

    public void incrementAppOpenCount() {
        int appOpenCount = getInt("appOpenCount",0);
        // restart from zero instead of overflowing
        if(appOpenCount == Integer.MAX_VALUE){
            appOpenCount = 0;
        }
        // At Integer.MAX_VALUE the count resets to 0 and is then incremented, so the stored value
        // becomes 1.
        setInt("appOpenCount", ++appOpenCount);
    }

    public int getAppOpenCount() {
        return getInt("appOpenCount",0);
    }

    public void setDailyWordStatus(boolean status) {
        setBoolean("dailyWordStatus", status);
    }

    /**
     * Defaults to true when the status was never set.
     */
    public boolean getDailyWordStatus() {
        return getBoolean("dailyWordStatus", true);
    }
}
