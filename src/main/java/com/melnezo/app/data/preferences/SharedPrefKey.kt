/*
 * Gathers string constants for a preference file name and its keys, plus a helper that derives one
 * key per question.
 */
package com.melnezo.app.data.preferences

object SharedPrefKey {
    const val SHARED_PREF_FILE = "UserData"
    const val USER_PAYMENT_ID = "userPaymentID"
    const val PURCHASE_LIST = "purchaseObjList"
    const val OWNED_SKU_ID_LIST = "ownedSkuIdList"
    const val SKU_DETAIL = "_skuDetail"
    const val ANONYMOUS_LOGIN = "anonymousLogin"
    const val WRITING_RESPONSE_TICK = "writingResponseTick"
    const val RESPONSE_TICK = "responseTick"
    const val VOCAB_DOWNLOADED = "vocabDownloaded"
    const val DAILY_WORD_STATUS = "dailyWordStatus"
    const val PREF_UPDATE_APP_COUNT = "updateAppOpenCount"
    const val APP_OPEN_COUNT = "appOpenCount"
    const val USER_INFO = "user_info"
    const val COURSE_SYNC_TIME = "CourseSyncTime"
    const val COURSE_SYNC_DONE_ONCE = "courseSyncOnceDone"
    const val UPLOAD_TASK_LIST = "uploadTaskList"
    const val RANDOM_INDEX_COMPATIBILITY="randomIndexCompatibility"
    const val LANGUAGE_MAP = "languageMap"
    const val LANGUAGE_SELECTED = "language_name"
    const val LOGIN_SKIP = "login_skip"

    /**
     * JvmStatic lets Java callers write SharedPrefKey.getResponseMapKey directly instead of going
     * through INSTANCE.
     */
    @JvmStatic
    fun getResponseMapKey(questionID: String): String {
        return questionID + "_question_response"
    }

    /**
     * The nested object keeps the sync timestamp key apart from the top-level keys, so it is
     * referenced as SharedPrefKey.Sync.NEWS_SYNC.
     */
    object Sync {
        const val NEWS_SYNC = "newsLastSync"
    }
}
