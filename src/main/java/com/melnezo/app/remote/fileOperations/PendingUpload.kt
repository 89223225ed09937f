/*
 * Holds one upload's file, session and storage path so it can be resumed.
 */
package com.melnezo.app.remote.fileOperations

/**
 * userID holds "not_logged" when there was no user.
 */
data class PendingUpload(val fullFileName: String, val sessionUri: String?, val questionType: String,
                         val questionId: String, val userID: String)
