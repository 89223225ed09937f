/*
 * Static helpers for an exam-practice app: question timing, dialogs, browser and store intents,
 * JSON-to-map conversion, file paths under app storage, and in-app purchase bookkeeping. Purchase
 * methods share state through the app's SharedPref and the current user: a user-scoped key or
 * developer payload uses the logged-in user ID, or else a random payment ID that is created once
 * and then reused. Downloads go through AsyncWriteToDisk, which streams a Retrofit body to disk
 * off the main thread and reports the outcome to a DiskIO by tag. Vocabulary queries read
 * ObjectBox VocabWord boxes that the caller passes in.
 */
package com.melnezo.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.borjabravo.readmoretextview.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.data.database.objectBox.SkuDetailsBoxHelper;
import com.melnezo.app.data.models.AllSkuData;
import com.melnezo.app.data.models.VocabWord;
import com.melnezo.app.data.models.VocabWord_;
import com.melnezo.app.data.preferences.SharedPref;
import com.melnezo.app.interfaces.DiskIO;
import com.melnezo.app.remote.configs.RemoteConfig;
import com.melnezo.app.util.iab.Purchase;
import com.melnezo.app.util.iab.SkuDetails;

import io.objectbox.Box;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.reflect.KFunction;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import timber.log.Timber;

public class CommonUtils {

    /**
     * Maps each question type to its answer time limit: INDEPENDENT gets fifteen seconds,
     * INTEGRATED_A thirty, INTEGRATED_B twenty; any other type throws, so callers must pass one of
     * these three.
     */
    public static long getQuestionTimeLimit(QuestionType questionType) {
        switch (questionType) {
            case INDEPENDENT:
                return GlobalData.fifteenSecondsMillis;
            case INTEGRATED_A:
                return GlobalData.thirtySecondsMillis;
            case INTEGRATED_B:
                return GlobalData.twentySecondsMillis;
            default:
                throw new RuntimeException("Wrong question number!");
        }

    }

    /**
     * Preparation time before answering: forty-five seconds for INDEPENDENT, one minute for both
     * integrated types; other types throw.
     */
    public static long getQuestionPrepTime(QuestionType questionType) {
        switch (questionType) {
            case INDEPENDENT:
                return GlobalData.fortyFiveSecondsMillis;
            case INTEGRATED_A:
            case INTEGRATED_B:
                return GlobalData.oneMinuteMillis;

            default:
                throw new RuntimeException("Wrong question number!");
        }
    }

    public static void showErrorDialog(Activity activity, String message) {
        // The guard skips showing a dialog when there is no activity or it is already closing,
        // since a dialog needs a live window.
        if (activity == null || activity.isFinishing())
            return;

        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message)
                .setConfirmText(activity.getString(2131820988))
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                .show();
    }

    public static void showWarningDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing())
            return;
        // Same as showErrorDialog except that it uses the success style.
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(message)
                .setConfirmText(activity.getString(2131820988))
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                .show();
    }

    /**
     * Serializes the object with Gson, reparses the JSON text as a JSONObject and converts it
     * recursively, so the result holds only maps, lists and JSON primitives; for example a field
     * set to "" does not appear as a key.
     */
    public static HashMap<String, Object> toMap(Object object) throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(gson.toJson(object));

        HashMap<String, Object> map = new HashMap<>();
        if (jsonObject != JSONObject.NULL) {
            map = jsonObjectToMap(jsonObject);
        }
        return map;
    }

    /**
     * Walks every key, replacing nested arrays and objects with lists and maps by recursion;
     * together with jsonArrayToList this gives a tree of plain Java collections.
     */
    private static HashMap<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = jsonObject.opt(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            // Java-null and empty-string values are dropped, so the map can hold fewer keys than
            // the JSON object.
            if (value != null && !value.equals(""))
                map.put(key, value);
        }
        return map;
    }

    /**
     * Mirror of jsonObjectToMap for arrays; dropped empty strings shift later elements down, so
     * list indexes may not match the JSON indexes.
     */
    private static List<Object> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        List<Object> array = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            if (value != null && !value.equals("")) {
                array.add(value);
            }
        }
        return array;
    }

    /**
     * Opens the URL in a Chrome Custom Tab with a share menu item, the primary color toolbar and a
     * custom close icon; a null context returns at once.
     */
    public static void openCustomTab(Context context, String url) {
        if (context == null)
            return;
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.addDefaultShareMenuItem();
        builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(
                context.getResources(), 2131231001));
        CustomTabsIntent customTabsIntent = builder.build();

        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "openWebView: error message = %s", e.getMessage());
            Bundle errBundle = new Bundle();
            errBundle.putString("Error_Desc", e.toString());
            Analytics.Companion.logEvent("Err_Activity_Not_Found");
        }
    }

    /**
     * Builds a mailto URI with an encoded subject from a string resource; ACTION_SENDTO with a
     * mailto URI limits the chooser to email apps, and a device without one only gets a log entry.
     */
    public static void sendFeedbackEmail(Context context) {
        Intent intent;
        String uriText =
                "mailto:" + Uri.encode("feedback@app.example") +
                        "?subject=" + Uri.encode(context.getString(2131820945));
        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriText));
        intent.setData(Uri.parse(uriText));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "submitFeedback: Error = %s", e.getMessage());
        }
    }

    /**
     * Streams the body to the given path in 4096-byte chunks and returns true only when the whole
     * copy succeeds.
     */
    private static boolean writeResponseBodyToDisk(ResponseBody body, String filePath) {
        try {
            // A separator is prepended, so filePath is taken as relative to the root; for example
            // "data/x.mp3" becomes "/data/x.mp3".
            File dstFile = new File(File.separator + filePath);

            byte[] fileReader = new byte[4096];

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                long fileSize = body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(dstFile);

                while (true) {
                    int bytesRead = inputStream.read(fileReader);

                    if (bytesRead == -1) {
                        break;

                    }

                    outputStream.write(fileReader, 0, bytesRead);

                }

                outputStream.flush();

                // A contentLength of -1 means the size is unknown and skips the check; otherwise a
                // length mismatch removes the partial file and reports failure.
                if (dstFile.exists() && fileSize != -1 && dstFile.length() != fileSize) {
                    if (!dstFile.delete()) {
                        Exception e = new RuntimeException("writeResponseBodyToDisk: Error happened in delete");
                        Timber.e(e);
                    }
                    return false;
                }

                Timber.d("writeResponseBodyToDisk: output stream flushed to path = %s", filePath);
                return true;
            } catch (IOException | NullPointerException e) {
                Timber.e(e, "writeResponseBodyToDisk: Error = %s", e.getMessage());
                if (dstFile.exists()) {
                    if (!dstFile.delete()) {
                        Timber.e(new RuntimeException("writeResponseBodyToDisk: Error happened in delete"));
                    }
                }
                return false;
            } catch (SecurityException e) {
                Timber.e(e, "writeResponseBodyToDisk: Error = %s", e.getMessage());
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Timber.e(e, "writeResponseBodyToDisk: Error = %s", e.getMessage());
            return false;
        }
    }

    /**
     * Copies a Bundle into a map, skipping null values; a null bundle yields null rather than an
     * empty map.
     */
    public static Map<String, Object> bundleToMap(Bundle extras) {
        if (extras == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();

        Set<String> keySet = extras.keySet();
        for (String key : keySet) {
            Object value = extras.get(key);
            if (value != null) {
                map.put(key, value);
            }
        }

        return map;
    }

    public static void openPlayStore(Context context) {
        if (context == null)
            return;
        // The market scheme targets the Play Store app; when no handler exists a toast is shown
        // instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    context,
                    "Couldn't find PlayStore on this device",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public static boolean fileExists(String fileLocation) {
        File file = new File(fileLocation);
        return file.exists();
    }

    /**
     * Returns a unique response file location inside the responses folder
     */
    public static String getNewResponseFileLoc(String questionId, String absoluteFilesDir) {
        String folderLocation = absoluteFilesDir + "responses/";
        File folder = new File(folderLocation);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Exception e = new RuntimeException("getNewResponseFileLoc: Failed to create file");
                Timber.e(e);
            }
        }

        long timestamp = System.currentTimeMillis();
        return folderLocation + questionId + "_" + timestamp + "_ind_ques_response.3gp";
    }

    /**
     * Returns true when the file is gone afterwards, whether it was deleted or never existed;
     * false only when delete fails.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks a viewer to open the URL with a force_fullscreen extra; a null context or a missing
     * handler both end silently.
     */
    public static void openUrlFullscreen(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.putExtra("force_fullscreen", true);
            if (context != null)
                context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void showAlertDialog(Activity activity, String title, String description) {
        if (activity == null || activity.isFinishing())
            return;
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(description)
                .setConfirmText(activity.getString(2131820988))
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                .show();
    }

    /**
     * Prefixes the key with the logged-in user ID, or else with the device payment ID, so stored
     * values stay per user; user "u42" and key "score" give "u42_score".
     */
    public static String getUserScopedKey(String key) {
        String userIdKey;
        // getLoggedInUserId is called twice and reads the current user each time.
        if (getLoggedInUserId() != null) {
            userIdKey = getLoggedInUserId() + "_" + key;
        } else {
            userIdKey = getOrCreatePaymentId() + "_" + key;
        }
        return userIdKey;
    }

    private static String getLoggedInUserId() {
        // Returns the user ID when the user is logged in or already has an ID; note a logged-in
        // user without an ID still yields null.
        if (InfiniteApp.getCurrentUser().isLoggedIn() || InfiniteApp.getCurrentUser().getUserId() != null) {
            return InfiniteApp.getCurrentUser().getUserId();
        } else {
            return null;
        }
    }

    /**
     * Creates a random UUID the first time, saves it under "userPaymentID", and returns the stored
     * value on later calls, so the ID is stable across sessions.
     */
    private static String getOrCreatePaymentId() {
        SharedPref sharedPref = InfiniteApp.getPref();
        String paymentId = sharedPref.getString("userPaymentID", null);
        if (paymentId == null) {
            paymentId = UUID.randomUUID().toString();
            sharedPref.setString("userPaymentID", paymentId);
            return paymentId;
        }
        return sharedPref.getString("userPaymentID");
    }

    /**
     * Subscriptions are accepted without checking; for other items the payload must equal
     * "<userId>_<sku>" or the device payment ID, the two forms this class can produce.
     */
    public static boolean verifyDeveloperPayload(Purchase p) {
        if (p.getItemType().equals("subs")) {
            return true;
        } else {
            String payload = p.getDeveloperPayload();
            Timber.d("verifyDeveloperPayload: payload for verification = %s", payload);
            if (!(payload.equals(getLoggedInUserId() + "_" + p.getSku())) &&
                    !(payload.equals(getOrCreatePaymentId())))
                return false;
            return true;
        }
    }

    /**
     * When delivery is requested, marks the SKU owned in preferences, adds it to the owned lists
     * and logs a purchase event; a null purchase logs a cancellation instead. Afterwards the
     * purchase is pushed to the user's "passbook" node in Firebase when a user ID exists.
     */
    public static void recordPurchase(Context context, boolean shouldDeliver, Purchase p) {
        if (shouldDeliver) {
            if (p != null) {
                SharedPref sharedPref = InfiniteApp.getPref();
                sharedPref.setBoolean(p.getSku(), true);
                sharedPref.addOwnedSkuIdList(p.getSku());
                sharedPref.addOwnedPurchase(p);

                Bundle bundle = new Bundle();
                bundle.putString("User_ID", getLoggedInUserId());
                bundle.putString("Payload", p.getDeveloperPayload());
                bundle.putString("Order_ID", p.getOrderId());
                bundle.putString("JSON_Str", p.getOriginalJson());
                bundle.putString("SKU_Name", p.getSku());
                bundle.putInt("Purchase_State", p.getPurchaseState());
                bundle.putLong("Purchase_Time", p.getPurchaseTime());

                SkuDetails skuDetails = sharedPref.getSkuDetail(p.getSku());
                // Without cached SKU details the method returns here, so neither the purchase
                // event nor the Firebase write happens.
                if (skuDetails == null) {
                    return;
                }

                // Price is given in micros, i.e. millionths of the currency unit
                Analytics.Companion.logPurchase(
                        BigDecimal.valueOf(skuDetails.getPriceAmountMicros(), 6),
                        Currency.getInstance(skuDetails.getPriceCurrencyCode()),
                        bundle);
            } else {
                Analytics.Companion.logCancelledPurchase();
            }

            if (InfiniteApp.getCurrentUser() != null && InfiniteApp.getCurrentUser().getUserId() != null) {
                String userId = InfiniteApp.getCurrentUser().getUserId();
                // push() creates a new child with a generated key, so each recorded purchase adds
                // an entry rather than replacing one.
                FirebaseDatabase.getInstance().getReference().child("users")
                        .child(userId == null ? "nullUser" : userId).child("passbook").push().setValue(p)
                        .addOnCompleteListener((OnCompleteListener<Void>) CommonUtils::onTaskComplete);
            }
        }
    }

    // The result of storing the purchase is not used
    private static void onTaskComplete(Task task) {
    }

    /**
     * Opens this app's system details screen, built from a package URI of the app's own package
     * name.
     */
    static void openAppSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Saves an owned flag for each known SKU and stores the list of owned SKUs
     */
    public static void saveOwnedSkus(Context context, List<String> ownedSkuIds) {
        if (context == null)
            return;
        SharedPref sharedPref = InfiniteApp.getPref();
        if (ownedSkuIds.contains("speaking_paid_a")) {
            sharedPref.setBoolean("speaking_paid_a", true);
        } else {
            sharedPref.setBoolean("speaking_paid_a", false);
        }

        if (ownedSkuIds.contains("speaking_paid_b")) {
            sharedPref.setBoolean("speaking_paid_b", true);
        } else {
            sharedPref.setBoolean("speaking_paid_b", false);
        }

        if (ownedSkuIds.contains("speaking_paid_c")) {
            sharedPref.setBoolean("speaking_paid_c", true);
        } else {
            sharedPref.setBoolean("speaking_paid_c", false);
        }

        if (ownedSkuIds.contains("sub_paid_a")) {
            sharedPref.setBoolean("sub_paid_a", true);
        } else {
            sharedPref.setBoolean("sub_paid_a", false);
        }

        if (ownedSkuIds.contains("sub_paid_b")) {
            sharedPref.setBoolean("sub_paid_b", true);
        } else {
            sharedPref.setBoolean("sub_paid_b", false);
        }

        if (ownedSkuIds.contains("sub_paid_c")) {
            sharedPref.setBoolean("sub_paid_c", true);
        } else {
            sharedPref.setBoolean("sub_paid_c", false);
        }

        // The owned list is replaced as a whole with the given IDs, after the per-SKU flags.
        sharedPref.setOwnedSkuIdList(ownedSkuIds);
    }

    /**
     * Returns a new list of all the SKU IDs
     */
    public static ArrayList<String> getAllOwnedSkuIds() {

        ArrayList<String> skuIdList = new ArrayList<>(Arrays.asList(
                "speaking_paid_a", "speaking_paid_b", "speaking_paid_c",
                RemoteConfig.INSTANCE.getEvalSkuId(), RemoteConfig.INSTANCE.getWritingEvalSkuId(),
                RemoteConfig.INSTANCE.getSpeakingMiniTestSkuId()));
        skuIdList.addAll(RemoteConfig.INSTANCE.getAllCourseSkuIds());

        return skuIdList;
    }

    /**
     * Returns a new list of all the SKU IDs
     *
     * @return new list with all SKU IDs
     */
    public static ArrayList<String> getAllSkuIdsFromMapping() {
        ArrayList<String> skuIdList = new ArrayList<>();

        AllSkuData allSkuData = RemoteConfig.INSTANCE.getAllSkuData();
        if (null == allSkuData) {
            Exception e = new RuntimeException("[REMOTE CONFIG] null values for skuData");
            Timber.e(e);
            return skuIdList;
        }

        Iterator<Integer> it = allSkuData.getMapping().keySet().iterator();
        while (it.hasNext()) {
            int key = it.next();
            List<String> value = allSkuData.getMapping().get(key);
            if (value != null) {
                skuIdList.addAll(value);
            } else {
                Exception e = new RuntimeException("Mapping found null, allSkuData = " + allSkuData.toString());
                Timber.e(e);
            }
        }
        return skuIdList;
    }

    /**
     * Caches each SKU's details in preferences keyed by SKU ID and also writes all of them to the
     * ObjectBox store.
     */
    public static void saveSkuDetails(Map<String, SkuDetails> skuDetailsList) {
        SharedPref sharedPref = InfiniteApp.getPref();
        for (SkuDetails skuDetails : skuDetailsList.values()) {
            sharedPref.addSkuDetail(skuDetails.getSku(), skuDetails);
        }

        SkuDetailsBoxHelper.INSTANCE.putSkuDetails(skuDetailsList.values());
    }

    /**
     * Shows an error-style dialog whose confirm button dismisses it and finishes the activity; a
     * context that is a finishing activity returns without showing anything.
     */
    public static void showDialogWithCallback(Context context, String title, String description, boolean isCancelable, KFunction<Unit> callback) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(description)
                .setConfirmText(context.getString(2131820988))
                .setConfirmClickListener(dialog -> dismissAndFinish(context, dialog));
        sweetAlertDialog.setCancelable(isCancelable);
        sweetAlertDialog.show();
    }

    /**
     * Only an Activity context can be finished; any other context just has the dialog dismissed.
     */
    private static void dismissAndFinish(Context context, SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Returns {@link String} from question location, name
     *
     * @param context   for creation of location
     * @param location  name of location
     * @param questionType question type
     * @return {@link String} of location
     */
    public static String getQuestionFileLocation(Context context, final String location,
                                                 final QuestionType questionType) {
        String folderLocation = context.getFilesDir().getAbsolutePath() +
                File.separator + QuestionType.getGroupedFirebaseLocation(questionType) +
                File.separator + location + File.separator;
        File folder = new File(folderLocation);

        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Exception e = new RuntimeException("getFileLocation: Failed to create directories");
                Timber.e(e);
            } else {
                Timber.d("getFileLocation: Success created directories");
            }
        } else {
            Timber.d("getFileLocation: File exist");
        }

        return folderLocation;
    }

    /**
     * Like getQuestionFileLocation, but stops at the question type's grouped folder.
     */
    public static String getQuestionDirectory(Context context, final QuestionType questionType) {

        String directoryLocation = context.getFilesDir().getAbsolutePath() +
                File.separator + QuestionType.getGroupedFirebaseLocation(questionType) + File.separator;

        File folder = new File(directoryLocation);

        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Exception e = new RuntimeException("getFileLocation: Failed to create directories");
                Timber.e(e);
            } else {
                Timber.d("getFileLocation: Success created directories");
            }
        } else {
            Timber.d("getFileLocation: File exist");
        }

        return directoryLocation;
    }

    /**
     * Creates only the shared "test_common" folder; the returned path appends location to it, so
     * location must be a file or subfolder name without a leading separator.
     */
    public static String getTestCommonFileLocation(Context context, String location) {
        String completeFolderLoc = context.getFilesDir().getAbsolutePath() +
                File.separator + "test_common" + File.separator;

        File folder = new File(completeFolderLoc);

        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Exception e = new RuntimeException("getFileLocation: Failed to create directories");
                Timber.e(e);
            } else {
                Timber.d("getFileLocation: Success created directories");
            }
        } else {
            Timber.d("getFileLocation: File exist");
        }

        return completeFolderLoc + location;
    }

    public static List<String> getSubPaidSkuIds() {
        return new ArrayList<>(Arrays.asList("sub_paid_a", "sub_paid_b", "sub_paid_c"));
    }

    /**
     * A null SKU gives "--". The inapp SKUs speaking_paid_a and b get one month and
     * speaking_paid_c six months; any other SKU falls through to its subscription period, wrapped
     * in HTML bold and underline tags.
     */
    public static String getValidityText(SkuDetails skuDetails) {
        String itemType, validityText;
        if (skuDetails == null) {
            return "--";
        }

        itemType = skuDetails.getItemType();
        if ("inapp".equals(itemType)) {
            switch (skuDetails.getSku()) {
                case "speaking_paid_a":
                case "speaking_paid_b":
                    {
                        return "1 month validity";
                    }
                case "speaking_paid_c":
                    {
                        return "6 months validity";
                    }
            }
        }

        validityText = "--";
        if (skuDetails.getSubscriptionPeriod() != null) {
            validityText = parseSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
        }

        return "<b><u>" + validityText + "</b></u> Validity";
    }

    /**
     * Reads the first number in the period string and appends a unit chosen by letter, with a
     * plural "s" when the number exceeds one; "P3W" gives "3 Weeks". A string with no digits gives
     * "--".
     */
    private static String parseSubscriptionPeriod(String subsPeriod) {
        StringBuilder validityText = new StringBuilder();
        Pattern intsOnly = Pattern.compile("\\d+");
        Matcher matcher = intsOnly.matcher(subsPeriod);
        if (matcher.find()) {
            int num = Integer.valueOf(matcher.group());
            validityText.append(num).append(" ");
            if (subsPeriod.contains("W")) {
                validityText.append("Week");
            }

            if (subsPeriod.contains("M")) {
                validityText.append(" Month");
            }

            if (subsPeriod.contains("Y")) {
                validityText.append(" Year");
            }

            if (num > 1) {
                validityText.append("s");
            }
        } else {
            return "--";
        }
        return validityText.toString();
    }

    /**
     * Gets all the correctly answered words of the levelId
     *
     * @return List of words that are correctly answered
     */
    public static List<VocabWord> getCorrectWordsOfLevel(String groupId, Box<VocabWord> vocabWordBox) {
        return vocabWordBox.query()
                .equal(VocabWord_.levelId, groupId)
                .and()
                .equal(VocabWord_.correctCount, 1L)
                .build()
                .find();
    }

    /**
     * Gets all the incorrectly answered words of the levelId
     *
     * @return List of words that are incorrectly answered
     */
    public static List<VocabWord> getIncorrectWordsInLevel(String levelId, Box<VocabWord> vocabWordBox) {
        return vocabWordBox.query()
                .greater(VocabWord_.inCorrectCount, 0L)
                .and()
                .equal(VocabWord_.levelId, levelId)
                .build()
                .find();
    }

    /**
     * Gets all the correctly answered words of the levelId
     *
     * @return List of words that are answered correctly
     */
    public static List<VocabWord> getCorrectWordsInLevel(String levelId, Box<VocabWord> vocabWordBox) {
        return vocabWordBox.query()
                .greater(VocabWord_.correctCount, 1L)
                .and()
                .equal(VocabWord_.levelId, levelId)
                .build()
                .find();
    }

    public static void saveVocabWord(Box<VocabWord> vocabWordBox, VocabWord vocabWord) {
        vocabWordBox.put(vocabWord);
    }

    /**
     * Writes a Retrofit response body to disk on a background thread, then reports the tag to
     * diskIO: save on success, saveFailed on failure or cancellation.
     */
    public static class AsyncWriteToDisk extends AsyncTask<Void, Void, Boolean> {
        private final String filePath, tag;
        private final DiskIO diskIO;
        private boolean downloadSuccess = false;
        private final Response<ResponseBody> response;

        public AsyncWriteToDisk(String tag, DiskIO diskIO, Response<ResponseBody> response, String filePath) {
            this.diskIO = diskIO;
            this.response = response;
            this.filePath = filePath;
            this.tag = tag;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // response.body() can be null for an unsuccessful response; writeResponseBodyToDisk
            // then returns false.
            downloadSuccess = CommonUtils.writeResponseBodyToDisk(response.body(), filePath);
            Timber.d("file download was a success? %s", downloadSuccess);
            return downloadSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccessful) {
            super.onPostExecute(isSuccessful);
            if (downloadSuccess) {
                diskIO.save(tag);
            } else {
                diskIO.saveFailed(tag);
            }
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            diskIO.saveFailed(tag);
        }
    }
}
