/*
 * Wraps the Firebase Remote Config singleton in one object that reads values by key, with
 * fallbacks taken from an XML defaults resource. initialize() sets the defaults and fetch
 * settings, then fetches with a one-hour cache. On success it activates the fetched values and
 * copies the course price tags into local storage through PriceTagBoxHelper on an RxJava io
 * thread. Every getter reads the activated values again on each call. Several getters parse JSON
 * strings with Gson and fall back to null, false, an empty list or a default object when parsing
 * fails. fetchIntervalSeconds is shared between initialize() and the later fetch helpers.
 */
package com.melnezo.app.remote.configs

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.data.database.courses.CoursePriceTag
import com.melnezo.app.data.database.objectBox.PriceTagBoxHelper
import com.melnezo.app.data.models.AllSkuData
import com.melnezo.app.data.models.UpdateInfo
import com.melnezo.app.util.CommonUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object RemoteConfig {

    /**
     * Holds the subscription started by fetchAllPriceTags; it is replaced on each successful
     * initialize fetch and disposed by that subscription's own error or completion callback.
     */
    private var priceTagsDisposable: Disposable? = null
    /**
     * Cache age in seconds passed to every fetch; initialize() sets it again to the same 3600.
     */
    private var fetchIntervalSeconds: Long = 3600

    val publicKey: String get() = firebaseConfigInstance().getString("public_key")
    fun getRatingSession(): Int = firebaseConfigInstance().getLong("rating_session").toInt()
    fun getBaseUrl(): String = firebaseConfigInstance().getString("base_url")
    val independentYoutubeTutorial: String get() = firebaseConfigInstance().getString("independent_youtube_tutorial")
    val integratedAYoutubeTutorial: String get() = firebaseConfigInstance().getString("integrated_a_youtube_tutorial")
    val integratedBYoutubeTutorial: String get() = firebaseConfigInstance().getString("integrated_b_youtube_tutorial")
    fun getWritingIndependentYoutubeTutorial(): String = firebaseConfigInstance().getString("writing_independent_youtube_tutorial")
    fun getWritingIntegratedYoutubeTutorial(): String = firebaseConfigInstance().getString("writing_integrated_youtube_tutorial")
    fun getSpeakingDetailUrl(): String = firebaseConfigInstance().getString("speaking_detail_url")
    fun getListeningDetailUrl(): String = firebaseConfigInstance().getString("listening_detail_url")
    fun getWritingDetailUrl(): String = firebaseConfigInstance().getString("writing_detail_url")
    fun getReadingDetailUrl(): String = firebaseConfigInstance().getString("reading_detail_url")
    /**
     * String-to-Int conversion here throws NumberFormatException for a non-integer value; unlike
     * getIntegerValue, nothing catches it.
     */
    val freeOnlineResponse: Int get() = firebaseConfigInstance().getString("free_online_response").toInt()

    fun getActiveSkuIds(): List<String> {
        val skuData = getAllSkuData()
        // Without parsed "sku_data" the ids come from CommonUtils.getSubPaidSkuIds() instead.
        return if (skuData != null) {
            // Maps each key of the active map to its entry's id; checkNotNull throws
            // IllegalStateException with an empty message if a key maps to null.
            skuData.active.keys.map { checkNotNull(skuData.active[it]) { "" }.id }
        } else {
            CommonUtils.getSubPaidSkuIds()
        }
    }

    fun getAllSkuData(): AllSkuData? {
        // sku_data may use '?' where double quotes belong, so every '?' is replaced before
        // parsing, e.g. {?active?:{}} becomes {"active":{}}. A JsonSyntaxException is not caught
        // here and reaches the caller, while an empty string makes Gson return null.
        return if (firebaseConfigInstance().getString("sku_data")
                .contains("?")
        ) {
            val temp: String =
                firebaseConfigInstance().getString("sku_data")
            Gson().fromJson(
                temp.replace(
                    "?",
                    "\""
                ), AllSkuData::class.java
            )
        } else {
            Gson().fromJson(
                firebaseConfigInstance().getString("sku_data"),
                AllSkuData::class.java
            )
        }

    }

    val evalSkuId: String get() = firebaseConfigInstance().getString("eval_sku_id")
    val writingEvalSkuId: String get() = firebaseConfigInstance().getString("writing_eval_sku_id")
    fun getSpeakingMiniTestSkuId(): String = firebaseConfigInstance().getString("speaking_mini_test_sku_id")
    val speakingRandomIndex: Int get() = firebaseConfigInstance().getString("speaking_random_index").toInt()
    val writingRandomIndex: Int get() = firebaseConfigInstance().getString("writing_random_index").toInt()
    /**
     * Only the exact lowercase string "y" turns this on.
     */
    fun isWritingRespEnabled(): Boolean =  "y" == firebaseConfigInstance().getString("enable_writing_resp")
    fun getFullEvalTime(): Int = firebaseConfigInstance().getString("full_eval_time").toInt()


    /**
     * Parses enable_subscription_string as a JSON string-to-string map and returns true only when
     * "enable_cancel_anytime_string" is "y"; malformed JSON is logged and gives false.
     */
    fun isCancelAnytimeEnabled(): Boolean {
        val jsonVal = firebaseConfigInstance().getString("enable_subscription_string")

        val gson = Gson()
        var map: HashMap<*, *>? = null

        try {
            map = gson.fromJson(jsonVal, object : TypeToken<HashMap<String?, String?>?>() {}.type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = " + e.localizedMessage)
        }

        return if (map != null) {
            "y" == map["enable_cancel_anytime_string"]
        } else {
            false
        }
    }

    /**
     * Reads the same JSON object as isCancelAnytimeEnabled, so one value such as
     * {"enable_per_month_string":"y","enable_cancel_anytime_string":"n"} drives both flags.
     */
    fun isPerMonthEnabled(): Boolean {
        val jsonVal = firebaseConfigInstance().getString("enable_subscription_string")

        val gson = Gson()
        var map: HashMap<*, *>? = null

        try {
            map = gson.fromJson(jsonVal, object : TypeToken<HashMap<String?, String?>?>() {}.type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = " + e.localizedMessage)
        }

        return if (map != null) {
            "y" == map["enable_per_month_string"]
        } else {
            false
        }
    }

    /**
     * Defaults must be set before any fetch so that getters return values from
     * R.xml.remote_config_defaults until fetched values are activated. A failed fetch is only
     * logged, and the previously active values stay in use.
     */
    fun initialize() {
        val remoteConfig = firebaseConfigInstance()

        val cacheExpiration = 3600 * 1L // 1 hour
        fetchIntervalSeconds = cacheExpiration

        remoteConfig.setDefaults(R.xml.remote_config_defaults)

        remoteConfig.setConfigSettings(buildFetchSettings())

        remoteConfig.fetch(cacheExpiration)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.i("onComplete: Fetch successful")
                    // Activation has to happen before fetchAllPriceTags so that it reads the newly
                    // fetched course_pricing_tags rather than the old ones.
                    remoteConfig.activateFetched()

                    fetchAllPriceTags()
                } else {
                    Timber.e(task.exception)
                }
            }
    }

    private fun firebaseConfigInstance() = FirebaseRemoteConfig.getInstance()

    private fun buildFetchSettings(): FirebaseRemoteConfigSettings {
        return FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()
    }

    /**
     * Starts a new fetch but does not activate it; the caller must call activateFetched() before
     * the getters see the new values.
     */
    fun addFetchCompleteListener(onCompleteListener: OnCompleteListener<Void>) {
        firebaseConfigInstance()
            .fetch(fetchIntervalSeconds)
            .addOnCompleteListener(onCompleteListener)
    }

    /**
     * Same as addFetchCompleteListener, except the Kotlin function is wrapped into the
     * OnCompleteListener.
     */
    fun addAsyncListener(func: (Task<Void>) -> Unit) {
        firebaseConfigInstance()
            .fetch(fetchIntervalSeconds)
            .addOnCompleteListener(OnCompleteListener { task ->
                func(task)
            })
    }

    fun activateFetched() {
        firebaseConfigInstance()
            .activateFetched()
    }

    /**
     * Returns null instead of throwing when the value is not an integer string, e.g. "12" gives
     * 12, while "" or "1.5" gives null.
     */
    fun getIntegerValue(remoteConfigKey: String): Int? {
        var commonInt: Int?

        try {
            commonInt = firebaseConfigInstance().getString(remoteConfigKey).toInt()
        } catch (no: NumberFormatException) {
            Timber.d("Remote config errro")
            commonInt = null
            Timber.e(no)
        }

        return commonInt
    }

    /**
     * Finds the first entry in the course_pricing_tags JSON array whose pricingTag matches, so on
     * duplicates the earliest entry wins. A blank string, any parse exception or no match returns
     * CoursePriceTag(0, "inapp_course_1", 0.0f).
     */
    fun getCoursePriceTag(pricingTag: Long) : CoursePriceTag  {
        val coursePriceTagListString = firebaseConfigInstance().getString("course_pricing_tags")

        val default = CoursePriceTag(0, "inapp_course_1", 0.0f)

        if (coursePriceTagListString.isNotBlank()) {
            var priceTagList: List<CoursePriceTag>? = null

            try {
                priceTagList = Gson().fromJson(coursePriceTagListString, object : TypeToken<List<CoursePriceTag>>() {}.type)
            } catch (exception: Exception) {
                Timber.e(exception, "fromJson: error = " + exception.localizedMessage)
            }

            if (priceTagList != null) {
                val filteredTag = priceTagList.firstOrNull { it.pricingTag == pricingTag }

                if (filteredTag != null) return filteredTag
            }
        }

        return default
    }

    private fun fetchAllPriceTags() {
        val coursePriceTagListString = firebaseConfigInstance().getString("course_pricing_tags")
        
        if (coursePriceTagListString.isNotBlank()) {
            var priceTagList: List<CoursePriceTag>? = null

            try {
                priceTagList = Gson().fromJson(coursePriceTagListString, object : TypeToken<List<CoursePriceTag>>() {}.type)
            } catch (exception: Exception) {
                Timber.e(exception, "fromJson: error = " + exception.localizedMessage)
            }

            // Nothing to store when the config could not be parsed
            if (priceTagList == null) return

            // Emits the list once, flattens it into single tags and writes each one through
            // PriceTagBoxHelper.putPriceTag on the io scheduler. The empty onNext ignores whatever
            // putPriceTag returns. An error stops the remaining writes and is logged, and either
            // terminal callback disposes the stored subscription.
            priceTagsDisposable = Observable.just(priceTagList)
                .subscribeOn(Schedulers.io())
                .flatMapIterable { it }
                .map { tag -> PriceTagBoxHelper.putPriceTag(tag) }
                .subscribe({

                }, {
                    Timber.e(it)
                    priceTagsDisposable?.dispose()
                }, {
                    priceTagsDisposable?.dispose()
                })
        }
    }

    /**
     * Returns null when version_info is blank or is not valid JSON for UpdateInfo.
     */
    fun getRemoteVersionInfo() : UpdateInfo? {
        var updateInfo: UpdateInfo? = null

        val appVersion = firebaseConfigInstance().getString("version_info")

        if (appVersion.isNotBlank()) {
            Timber.d("app_version %s", appVersion)

            val gson = Gson()

            try {
                updateInfo = gson.fromJson(appVersion, object : TypeToken<UpdateInfo?>() {}.type)
            } catch (e: JsonSyntaxException) {
                Timber.e(e, "fromJson: error = " + e.localizedMessage)
            }
        }

        return updateInfo
    }

    /**
     * Has no blank check; an empty string makes Gson return null, which gives an empty list. The
     * result keeps the array's order and any duplicate skuIds.
     */
    fun getAllCourseSkuIds() : List<String> {
        val coursePricingTags = firebaseConfigInstance().getString("course_pricing_tags")

        var priceTagList: List<CoursePriceTag>? = null

        try {
            priceTagList = Gson().fromJson(coursePricingTags, object : TypeToken<List<CoursePriceTag>>() {}.type)
        } catch (exception: Exception) {
            Timber.e(exception, "fromJson: error = " + exception.localizedMessage)
        }

        if (priceTagList != null) {
            return priceTagList.map { tag -> tag.skuId }
        } else return listOf()
    }
}
