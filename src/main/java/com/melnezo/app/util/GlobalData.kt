/*
 * Holds shared durations in milliseconds and a bundle key string; fields marked @JvmField appear
 * to Java as plain static fields.
 */
package com.melnezo.app.util

object GlobalData {
    @JvmField val fortyFiveSecondsMillis = 45_000L

    @JvmField
    val fortyFiveSecondsCopyMillis = fortyFiveSecondsMillis
    @JvmField
    val oneMinuteMillis = 60_000L
    @JvmField
    val fifteenSecondsMillis = 15_000L
    @JvmField
    val thirtySecondsMillis = 30_000L
    @JvmField
    val twentySecondsMillis = 20_000L
    /**
     * 30 * 60_000L gives 1_800_000 ms.
     */
    val thirtyMinutesMillis = 30 * 60_000L
    val twentyMinutesMillis = 20 * 60_000L

    val thirtyMinutesCopyMillis = thirtyMinutesMillis
    var bundleVideoUrlKey = "Bundl_Video_Url"
        private set
}
