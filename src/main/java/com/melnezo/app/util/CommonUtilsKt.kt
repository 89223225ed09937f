/*
 * Shared top-level helpers for JSON, nullable file paths, map lookups, a language-code table, time
 * arithmetic, view visibility and limits for paid sections. Section limits take one path:
 * getTotalSectionCount reads a free count, then adds getSectionLimit for positions 0, 1 and 2.
 * Each getSectionLimit call asks isPaidForPosition whether any SKU mapped to that position in
 * RemoteConfig is marked purchased in SharedPref. The paid positions read a RemoteConfig integer,
 * and getFallbackSectionLimit supplies a hardcoded table when that integer is null.
 * calculateIndices and getItemsInRange work as a pair to pick a window of items that wraps around
 * a list.
 */
package com.melnezo.app.util

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import com.google.gson.Gson
import com.melnezo.app.InfiniteApp
import com.melnezo.app.activities.ContainerFullScreenActivity
import com.melnezo.app.data.database.courses.Instructor
import com.melnezo.app.data.models.LanguageSet
import com.melnezo.app.data.models.ModelId
import com.melnezo.app.data.preferences.SharedPref
import com.melnezo.app.data.remote.ReferralStatus
import com.melnezo.app.remote.configs.RemoteConfig

import io.objectbox.Box

import java.io.File
import java.io.IOException
import java.security.InvalidParameterException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import timber.log.Timber

/**
 * Builds a new Gson instance on each call, and returns null rather than the JSON text "null" for a
 * null receiver.
 */
fun Any?.toJson(): String? {
    return if (null != this) Gson().toJson(this) else null
}

/**
 * Not very efficient but ok to use with a small map
 */
fun <K, V> Map<K, V>.getKeysForValue(value: V): ArrayList<K> {
    // Scans every entry and keeps each key whose value equals the argument, in the map's iteration
    // order; the list is empty when nothing matches.
    val tempList = ArrayList<K>()
    entries.forEach {
        if (it.value == value) {
            tempList.add(it.key)
        }
    }
    return tempList
}

fun String?.deleteFile() {
    try {
        // A null path or a missing file is skipped silently, and the Boolean result of delete is
        // ignored, so callers can't tell whether deletion happened.
        if (null != this && File(this).exists())
            File(this).delete()
    } catch (e: IOException) {
        // Errors of the two caught types are logged and not rethrown.
        Timber.e(e, "Failed to delete the file with error = ${e.message}")
    } catch (e: SecurityException) {
        Timber.e(e, "Failed to delete the file with error = ${e.message}")
    }
}

fun String?.makeDirectories(): Boolean {
    return if (null != this)
        // mkdirs also returns false when the directory already exists.
        File(this).mkdirs()
    else
        false
}

fun String?.fileExists(): Boolean {
    return if (null != this)
        File(this).exists()
    else
        false
}

/**
 * Counts the non-empty runs of word characters, 0 for null
 */
fun countWords(text: String?): Int {
    // Splitting on runs of non-word characters treats an apostrophe as a break, so "it's a test"
    // gives it, s, a, test and a count of 4; leading punctuation yields an empty first piece,
    // which the filter drops.
    return text?.split(Regex("\\W+"))?.filter { it.isNotEmpty() }?.size ?: 0
}

fun getLanguageMap(): Map<String, String> {
    // A new HashMap is built on each call, so key order is unspecified; most keys are two letters,
    // a few have three letters, and one carries a region suffix.
    val map = HashMap<String, String>()
    map["af"] = "Afrikaans"
    map["am"] = "Amharic"
    map["ar"] = "Arabic"
    map["az"] = "Azerbaijani"
    map["be"] = "Belarusian"
    map["bg"] = "Bulgarian"
    map["bn"] = "Bengali"
    map["bs"] = "Bosnian"
    map["ca"] = "Catalan"
    map["ceb"] = "Cebuano"
    map["co"] = "Corsican"
    map["cs"] = "Czech"
    map["cy"] = "Welsh"
    map["da"] = "Danish"
    map["de"] = "German"
    map["el"] = "Greek"
    map["en"] = "English"
    map["eo"] = "Esperanto"
    map["es"] = "Spanish"
    map["et"] = "Estonian"
    map["eu"] = "Basque"
    map["fa"] = "Persian"
    map["fi"] = "Finnish"
    map["fr"] = "French"
    map["fy"] = "Frisian"
    map["ga"] = "Irish"
    map["gd"] = "Scots Gaelic"
    map["gl"] = "Galician"
    map["gu"] = "Gujarati"
    map["ha"] = "Hausa"
    map["haw"] = "Hawaiian"
    map["hi"] = "Hindi"
    map["hmn"] = "Hmong"
    map["hr"] = "Croatian"
    map["ht"] = "Haitian Creole"
    map["hu"] = "Hungarian"
    map["hy"] = "Armenian"
    map["id"] = "Indonesian"
    map["ig"] = "Igbo"
    map["is"] = "Icelandic"
    map["it"] = "Italian"
    map["iw"] = "Hebrew"
    map["ja"] = "Japanese"
    map["jw"] = "Javanese"
    map["ka"] = "Georgian"
    map["kk"] = "Kazakh"
    map["km"] = "Khmer"
    map["kn"] = "Kannada"
    map["ko"] = "Korean"
    map["ku"] = "Kurdish (Kurmanji)"
    map["ky"] = "Kyrgyz"
    map["la"] = "Latin"
    map["lb"] = "Luxembourgish"
    map["lo"] = "Lao"
    map["lt"] = "Lithuanian"
    map["lv"] = "Latvian"
    map["mg"] = "Malagasy"
    map["mi"] = "Maori"
    map["mk"] = "Macedonian"
    map["ml"] = "Malayalam"
    map["mn"] = "Mongolian"
    map["mr"] = "Marathi"
    map["ms"] = "Malay"
    map["mt"] = "Maltese"
    map["my"] = "Myanmar (Burmese)"
    map["ne"] = "Nepali"
    map["nl"] = "Dutch"
    map["no"] = "Norwegian"
    map["ny"] = "Chichewa"
    map["pa"] = "Punjabi"
    map["pl"] = "Polish"
    map["ps"] = "Pashto"
    map["pt"] = "Portuguese"
    map["ro"] = "Romanian"
    map["ru"] = "Russian"
    map["sd"] = "Sindhi"
    map["si"] = "Sinhala"
    map["sk"] = "Slovak"
    map["sl"] = "Slovenian"
    map["sm"] = "Samoan"
    map["sn"] = "Shona"
    map["so"] = "Somali"
    map["sq"] = "Albanian"
    map["sr"] = "Serbian"
    map["st"] = "Sesotho"
    map["su"] = "Sundanese"
    map["sv"] = "Swedish"
    map["sw"] = "Swahili"
    map["ta"] = "Tamil"
    map["te"] = "Telugu"
    map["tg"] = "Tajik"
    map["th"] = "Thai"
    map["tl"] = "Filipino"
    map["tr"] = "Turkish"
    map["uk"] = "Ukrainian"
    map["ur"] = "Urdu"
    map["uz"] = "Uzbek"
    map["vi"] = "Vietnamese"
    map["xh"] = "Xhosa"
    map["yi"] = "Yiddish"
    map["yo"] = "Yoruba"
    map["zh"] = "Chinese (Simplified)"
    map["zh-TW"] = "Chinese (Traditional)"
    map["zu"] = "Zulu"
    return map
}

fun toLanguageSets(languageMap: Map<String, String>): ArrayList<LanguageSet> {
    // Sorting by display name gives a stable order that the HashMap from getLanguageMap can't
    // provide.
    return languageMap.map {
        LanguageSet(it.key, it.value)
    }.sortedBy {
        it.languageName
    }.toCollection(ArrayList())
}

fun appendTranslation(text: String, translation: String?): CharSequence {
    // A null translation is rendered by the string template as the text null inside the brackets.
    return "$text\n[$translation]"
}

fun getJsonValue(json: String, s: String): String? {
    // The JSONObject constructor throws JSONException on malformed input, and optString returns an
    // empty string instead of null when the key is absent.
    return JSONObject(json).optString(s)
}

fun <V : ModelId> Map<String, V>.getModelsWithId(): ArrayList<V> {
    val models = ArrayList<V>()
    // Each value object is modified in place, so its key field is set to its map key on the
    // objects the map still holds.
    this.entries.forEach {
        val model = it.value
        model.key = it.key
        models.add(model)
    }
    return models
}

fun formatDuration(millis: Long): String {
    // Hours are dropped: 3,725,000 ms is 62 min 5 s, which formats as 02:05. String.format uses
    // the default locale.
    return String.format(
        "%02d:%02d",
        TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
        TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
    )
}

fun isPositionPaid(position: Int): Boolean {
    val sharedPref = InfiniteApp.getPref()
    // Returns false when there is no SKU data; positions 0 to 2 are delegated to
    // isPaidForPosition, and any other position throws.
    val mapping = RemoteConfig.getAllSkuData() ?: return false
    return when (position) {
        0 -> {
            isPaidForPosition(sharedPref, 0)
        }
        1 -> {
            isPaidForPosition(sharedPref, 1)
        }
        2 -> {
            isPaidForPosition(sharedPref, 2)
        }
        else -> {
            throw InvalidParameterException("Wrong value of position")
        }
    }
}

/**
 * It should only be used on map that has keys mapped to only one distinct value
 * @return null if not found
 */
fun <K, V> Map<K, V>.getKeyByValue(value: V): K? {
    // Entries with null values are skipped, so a null value is never matched; the first matching
    // key in iteration order wins.
    for (k in keys) {
        val v = this[k]
        if (v != null && v == value) {
            return k
        }
    }
    return null
}

fun getDaysFrom(time: Long): Int {
    // Integer division truncates, so a time 36 hours ago gives 1, and a future time gives zero or
    // a negative number.
    return ((System.currentTimeMillis() - time) / TimeUnit.DAYS.toMillis(1)).toInt()
}

fun getReferralStatus(): ReferralStatus? {
    val statusBox: Box<ReferralStatus> = InfiniteApp.getBoxStore().boxFor(ReferralStatus::class.java)
    // Loads every stored ReferralStatus and returns the first one whose referralStatus is 1, or
    // null if none has it.
    val statuses = ArrayList(statusBox.all)
    for (status in statuses) {
        if (status.referralStatus == 1) {
            return status
        }
    }
    return null
}

fun getSectionLimit(position: Int, sectionType: String): Int {
    val sharedPref = InfiniteApp.getPref()
    val smallCaseSectionName =
        sectionType.toLowerCase(Locale.ENGLISH)
    Timber.d("Section name in English locale $smallCaseSectionName")
    // An unpaid position yields 0 without reading RemoteConfig; the elvis fallback applies only to
    // a paid position whose remote value is null.
    return when (position) {
        0 -> {
            if (isPaidForPosition(
                    sharedPref,
                    0
                )
            ) {
                RemoteConfig.getIntegerValue("${smallCaseSectionName}_sub_paid_a")
            } else {
                0
            }
        }
        1 -> {
            if (isPaidForPosition(
                    sharedPref,
                    1
                )
            ) {
                RemoteConfig.getIntegerValue("${smallCaseSectionName}_sub_paid_b")
            } else {
                0
            }
        }
        2 -> {
            if (isPaidForPosition(
                    sharedPref,
                    2
                )
            ) {
                RemoteConfig.getIntegerValue("${smallCaseSectionName}_sub_paid_c")
            } else {
                0
            }
        }
        else -> {
            throw InvalidParameterException("Wrong value of position")
        }
    } ?: getFallbackSectionLimit(position, smallCaseSectionName)
}

fun getFallbackSectionLimit(position: Int, sectionTypeSmallCase: String): Int {
    Timber.e(RuntimeException("Gonna to check hardcoded value as Remote config failed or returned null"))
    // The result depends on both the section and the position: listening at position 1 gives 100,
    // and position -1 gives the free count. An unknown section or position throws.
    return when (sectionTypeSmallCase) {
        "speaking", "SPEAKING", "speaking_free" -> {
            when (position) {
                -1 -> 6
                0 -> 8
                1 -> 16
                2 -> 56
                else -> throw RuntimeException("Wrong val passed pos = $position and sectionType = $sectionTypeSmallCase")
            }
        }
        "listening", "listening_free", "LISTENING" -> {
            when (position) {
                -1 -> 4
                0 -> 50
                1 -> 100
                2 -> 251
                else -> throw RuntimeException("Wrong val passed pos = $position and sectionType = $sectionTypeSmallCase")
            }
        }
        "WRITING", "writing_free", "writing" -> {
            when (position) {
                -1 -> 4
                0 -> 15
                1 -> 30
                2 -> 45
                else -> throw RuntimeException("Wrong val passed pos = $position and sectionType = $sectionTypeSmallCase")
            }
        }
        "reading_free", "reading", "READING" -> {
            when (position) {
                -1 -> 6
                0 -> 30
                1 -> 80
                2 -> 141
                else -> throw RuntimeException("Wrong val passed pos = $position and sectionType = $sectionTypeSmallCase")
            }
        }
        else -> {
            throw RuntimeException("Wrong val passed pos = $position and sectionType = $sectionTypeSmallCase")
        }
    }
}

fun getTotalSectionCount(secFreeRemoteKey: String, sectionType: String): Int {
    // The free key itself is passed to the fallback with position -1, so it must be one of the
    // section names in that table. For example, reading_free with no remote value gives 6; if only
    // position 0 is paid and its remote value is null, that adds 30, for a total of 36.
    var count = RemoteConfig.getIntegerValue(secFreeRemoteKey)
        ?: getFallbackSectionLimit(-1, secFreeRemoteKey)
    Timber.d("sectionRemoteKey = $secFreeRemoteKey and sectionType = $sectionType")
    Timber.d(count.toString())
    count += getSectionLimit(0, sectionType)
    Timber.d(count.toString())
    count += getSectionLimit(1, sectionType)
    Timber.d(count.toString())
    count += getSectionLimit(2, sectionType)
    Timber.d(count.toString())

    return count
}

private fun isPaidForPosition(sharedPref: SharedPref, position: Int): Boolean {
    // Both a missing SKU config and a position with no mapped SKU list count as not paid.
    val mapping = RemoteConfig.getAllSkuData() ?: return false.also {
        Timber.d("User is not paid for $position")
    }
    val listOfSkuOfPosition = mapping.mapping?.get(position) ?: return false.also {
        Timber.d("User is not paid for $position")
    }
    // One purchased SKU among those listed for the position is enough to count the position as
    // paid.
    for (skuId in listOfSkuOfPosition) {
        if (sharedPref.getSkuPurchaseStatus(skuId)) {
            Timber.d("User is paid for $position")
            return true
        }
    }
    Timber.d("User is not paid for $position")
    return false
}

fun View.makeGone() {
    // GONE removes the view from layout, while INVISIBLE below only hides it and keeps its space.
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Returns the index range of [span] items starting at [offsetIndex] in a list of [size] items,
 * with a second range from the start of the list when the first one runs past its end.
 */
fun calculateIndices(
    offsetIndex: Int,
    span: Int,
    size: Int
): Pair<Pair<Int, Int>, Pair<Int, Int>?> {

    // With size 0 the returned pair is (0, -1), which getItemsInRange turns into an empty list.
    if (span == 0 || size == 0) {
        Timber.e(RuntimeException("Wrong value passed in Indices calculation offsetIndex = $offsetIndex span = $span size = $size"))
        return Pair(Pair(0, minOf(20, size - 1)), null)
    }

    // A span that covers the whole list returns every index and ignores the offset.
    if (span >= size) {
        return Pair(Pair(0, size - 1), null)
    }

    if (offsetIndex + span - 1 <= size - 1) {
        //1st pair set
        return Pair(Pair(offsetIndex, offsetIndex + span - 1), null)
    }

    // The window wraps: offset 8, span 5, size 10 gives (8, 9), and the remaining 5 - 2 = 3 items
    // give (0, 2).
    if (offsetIndex <= size - 1 && offsetIndex + span - 1 > size - 1) {
        val firstPair = Pair(offsetIndex, size - 1)
        val endIndexSecondPair = span - ((size - 1 - offsetIndex) + 1) - 1
        val secondPair = Pair(0, endIndexSecondPair)
        return Pair(firstPair, secondPair)
    }
    // An offset past the end is reduced modulo size and the method recurses: offset 23, span 5,
    // size 10 becomes offset 3 and returns (3, 7).
    val fixedOffsetIndex = offsetIndex % size

    return calculateIndices(fixedOffsetIndex, span, size)
}

fun ArrayList<String>.getItemsInRange(
    rangePair: Pair<Pair<Int, Int>, Pair<Int, Int>?>
): ArrayList<String> {
    val finalUnits = ArrayList<String>()
    // Range ends are inclusive, hence the +1 passed to subList's exclusive end.
    finalUnits.addAll(subList(rangePair.first.first, rangePair.first.second + 1))
    rangePair.second?.let {
        finalUnits.addAll(subList(it.first, it.second + 1))
    }
    return finalUnits
}

fun <T> createLazy(initializer: () -> T): Lazy<T> {
    // NONE mode does no locking, so the first access must come from a single thread.
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}

fun String.toRuntimeException(): RuntimeException {
    return RuntimeException(this)
}

fun showToast(message: String?, context: Context?){
    // Nothing is shown when either argument is null.
    if (null != context && message != null)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun openPdf(context: Context?, url: String?) {
    try {
        // With a null context no activity is started and nothing else happens.
        val pdfIntent = Intent(Intent.ACTION_VIEW)
        pdfIntent.setDataAndType(Uri.parse(url), "application/pdf")
        context?.startActivity(pdfIntent)

    } catch (e: android.content.ActivityNotFoundException) {
        // When no installed app handles a PDF view intent, the URL-encoded address is opened in a
        // web PDF viewer through a custom tab.
        CommonUtils.openCustomTab(    //if device have no application to open the pdf from (e.g. google pdf viewer)
            context, "http://docs.google.com/viewer?url=${Uri.encode(url)}"
        )
    }
}

@Suppress("DEPRECATION")
fun loadFont(context: Context?, fontRes: Int): Typeface? {
    // On API 26 and above a null context returns null, while on older versions context!! throws
    // for a null context.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context?.resources?.getFont(fontRes)
    } else {
        ResourcesCompat.getFont(context!!, fontRes)
    }
}

fun Long.startOfDay(): Long {
    // Uses the default time zone and clears hour, minute, second and millisecond to get local
    // midnight of the same day.
    val c = Calendar.getInstance()
    c.timeInMillis = this
    c.set(
        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(
            Calendar.DAY_OF_MONTH
        ), 0, 0, 0
    )
    c.set(Calendar.MILLISECOND, 0)
    return c.timeInMillis
}

fun needsCourseSync(): Boolean {
    val sharedPref = InfiniteApp.getPref()
    // Returns true once at least that interval has passed since the stored sync time.
    val lastSyncTime = sharedPref.getLastCourseSyncTime()
    // three hours
    return ((System.currentTimeMillis() - lastSyncTime) >= 10800000L)
}

fun openInstructorInfo(context: Context?, instructor: Instructor?) {
    // Both arguments are force-unwrapped, so a null context or instructor throws before the screen
    // opens; only the instructor id is passed, under the bundle_instructor_id key.
    ContainerFullScreenActivity.start(
        context!!,
        ContainerFullScreenActivity.FragmentTag.INSTRUCTOR_INFO,
        Bundle().apply {
            putString(
                "bundle_instructor_id",
                instructor!!.instructorId
            )
        })
}
