package com.melnezo.app.remote.fileOperations

import android.net.Uri
import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import com.google.gson.Gson
import com.melnezo.app.InfiniteApp
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.database.SpeakingResponse
import com.melnezo.app.data.database.SpeakingResponse_
import java.io.File
import timber.log.Timber

/**
 * This will start uploading given file on storage, and subscribe to callbacks
 * and manage database for uploading responses for various questions
 * @param absoluteFilePath the absolute path of file in internal storage
 * @param questionType type of the question to which response is given (e.g. independent / integrated)
 * @param questionId id of the question to which response is given
 * @param userId userId in case user is logged in, null otherwise
 */
fun uploadFile(absoluteFilePath: String, questionType: String, questionId: String, userId: String?) {
    // Storage path is responses/questionType/userId-or-"not_logged"/questionId/fileName.
    // uploadFileWithUri rebuilds the same path so a resumed session writes to the same object.
    val file = Uri.fromFile(File(absoluteFilePath))
    val riversRef = FirebaseStorage.getInstance().reference.child("responses").child(questionType).child(userId ?: "not_logged").child(questionId).child(file.lastPathSegment ?: "no_name")
    val uploadTask = riversRef.putFile(file)

    var url: Uri? = null
    // The progress listener fires many times per upload. This flag makes the pending entry get
    // saved only once.
    var sessionFetched = false

    // Register observers to listen for when the upload is done or if it fails
    uploadTask.addOnProgressListener {
        // The session URI can be null on early progress events. The entry is only saved once it
        // exists, since a resume needs it.
        val serverUri = it.uploadSessionUri
        serverUri?.let {

            //Below if block maintains that session is only added once to handle failures
            if (!sessionFetched) {
                sessionFetched = true
                // A null userId is stored as "not_logged" so that the resumed path matches the
                // original one.
                val obj = PendingUpload(absoluteFilePath, serverUri.toString(), questionType, questionId, userId
                        ?: "not_logged")
                val objString = Gson().toJson(obj)
                InfiniteApp.getPref().addNewUploadTask(objString, PendingUpload::class.java)
            }
        }
    }

    // This continuation runs whether the upload succeeded or failed. A failure is passed on to the
    // completion listener, which reports it; otherwise the download URL is requested afterwards.
    uploadTask.continueWithTask(Continuation<UploadTask.TaskSnapshot, Task<Uri>> { task ->
        if (!task.isSuccessful) {
            Timber.e(task.exception)
            url = uploadTask.snapshot.uploadSessionUri
            throw task.exception ?: RuntimeException("Upload failed")
        }

        // Continue with response to get the download URL
        url = task.result?.uploadSessionUri
        riversRef.downloadUrl
    }).addOnCompleteListener(OnCompleteListener { task ->
        if (task.isSuccessful) {
            val obj = PendingUpload(absoluteFilePath, url?.toString(), questionType, questionId, userId
                    ?: "not_logged")
            val objString = Gson().toJson(obj)

            val downloadUri = task.result
            removeTagAndUpload(objString, downloadUri)
        } else {
            // Handle failures
            reportUploadFailure(absoluteFilePath, url.toString(), 1)
        }
    })
    uploadTask.addOnFailureListener { Timber.e(it, "Error uploading response file") }
}

/**
 * Stores the uploaded response in the database, updates the matching local response
 * and drops the pending upload entry.
 */
private fun removeTagAndUpload(objString: String, uri: Uri?) {
    val reference = FirebaseDatabase.getInstance().reference

    val obj = Gson().fromJson(objString, PendingUpload::class.java)

    val speakRespBox = InfiniteApp.getBoxStore().boxFor(SpeakingResponse::class.java)
    val speakRespQuery = speakRespBox.query().equal(SpeakingResponse_.questionId, obj.questionId)
            .equal(SpeakingResponse_.fileLocation, obj.fullFileName).build()
    val resp = speakRespQuery.findFirst()


    val userId = obj.userID.takeIf { it != "not_logged" }

    val map = HashMap<String, String>()
    userId?.let { map["UserId"] = it }
    map["QID"] = obj.questionId
    map["ResponseType"] = "Audio_Response"
    map["Response"] = uri.toString()
    // Uses the matching local response's own timestamp when one is found, otherwise the current
    // time.
    map["TimeStamp"] = (resp?.timeStamp ?: System.currentTimeMillis()).toString()
    // push() creates a new unique child. Its key is stored on the local response as
    // serverResponseId to link the two.
    reference.child("Responses").push().apply {
        setValue(map).addOnFailureListener { Timber.e(it, "Error saving response to db") }
        if (resp != null) {
            resp.serverResponseId = key
            resp.url = uri.toString()
            speakRespBox.put(resp)
        }
    }


    Timber.d("Upload success for quesId = ${resp?.questionId ?: "response null"} and fileLocation = ${resp?.fileLocation
            ?: "response null"}")
    InfiniteApp.getPref().removeUploadTask(objString)
}

/**
 * Restarts every upload that was saved as pending.
 */
fun resumePendingUploads() {
    InfiniteApp.getPref().uploadTaskList?.forEach {
        Timber.d("Resuming for $it")
        uploadFileWithUri(it)
    }
}

/**
 * Continues a pending upload using its stored upload session.
 */
fun uploadFileWithUri(objString: String) {
    val obj = Gson().fromJson(objString, PendingUpload::class.java)
    // With the local file gone there is nothing to resume, so the entry is dropped instead of
    // retried.
    if (!File(obj.fullFileName).exists()) {
        InfiniteApp.getPref().removeUploadTask(objString)
        return
    }
    val file = Uri.fromFile(File(obj.fullFileName))
    val riversRef = FirebaseStorage.getInstance().reference.child("responses").child(obj.questionType).child(obj.userID).child(obj.questionId).child(file.lastPathSegment
            ?: "no_name")
    // Passing the saved session URI continues that upload session rather than starting a fresh
    // upload.
    val uploadTask = riversRef.putFile(file, StorageMetadata.Builder().build(), Uri.parse(obj.sessionUri))


    // Register observers to listen for when the upload is done or if it fails
    uploadTask.continueWithTask(Continuation<UploadTask.TaskSnapshot, Task<Uri>> { task ->
        if (!task.isSuccessful) {
            Timber.e(task.exception)
            reportUploadFailure(obj.fullFileName, objString, 2)
        }

        // Continue with response to get the download URL
        riversRef.downloadUrl
    }).addOnCompleteListener(OnCompleteListener { task ->
        if (task.isSuccessful) {
            val downloadUri = task.result
            removeTagAndUpload(objString, downloadUri)
        } else {
            // Handle failures
            reportUploadFailure(obj.fullFileName, objString, 1)
        }
    })
    uploadTask.addOnFailureListener { Timber.e(it, "Error uploading response file") }
}

/**
 * retryCount is logged as Upload_Retry: 1 from first uploads and completion failures, 2 from
 * failures inside the resume continuation.
 */
private fun reportUploadFailure(fileName: String?, sessionUri: String?, retryCount: Int) {
    val params = Bundle()
    params.putString("File_Name", fileName)
    params.putString("File_uri", sessionUri)
    params.putInt("Upload_Retry", retryCount)

    Analytics.logEventWith("Response_Upload", params)
    Timber.e(RuntimeException("Failed to upload audio response with file name = $fileName, sessionUri = $sessionUri, retryCount = $retryCount"))
}
