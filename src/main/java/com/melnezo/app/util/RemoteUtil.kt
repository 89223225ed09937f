/*
 * Runs a Retrofit call asynchronously and reduces its outcome to a success or error callback; it
 * also builds the parameter maps passed to such calls. request invokes the supplied function with
 * the input map to get a Call that wraps a Status envelope, then enqueues it. In the callback it
 * checks, in order, transport failure, HTTP success, a null body and the envelope's statusCode.
 * Each error path collects readable strings in one list created per request. It hands that list,
 * sometimes with the server's display message, to PostInterface.onError.
 */
package com.melnezo.app.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.data.remote.Status
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap

class RemoteUtil {

    /**
     * Each outcome path of a request calls one of these. errors holds diagnostic strings; message
     * is the text meant for display, left null when the server sent none.
     */
    interface PostInterface<M> {
        fun onSuccess(model: M)
        fun onError(errors: ArrayList<String>, message: String? = null)
    }



    fun <T> request(
        func: (Map<String, String>) -> Call<Status<T>>,
        inputData: Map<String, String>,
        postInterface: PostInterface<T>
    ) {

        val errors = ArrayList<String>()

        val call = func.invoke(inputData)
        call.enqueue(object : Callback<Status<T>> {


            // On a network or conversion failure, the throwable's message becomes the only entry
            // in the error list.
            override fun onFailure(call: Call<Status<T>>, t: Throwable) {
                t.printStackTrace()
                errors.add(t.localizedMessage)
                postInterface.onError(errors)
            }

            override fun onResponse(call: Call<Status<T>>, response: Response<Status<T>>) {
                Timber.d("onResponse: url for getSessionKey = %s", call.request().url)
                if (response.isSuccessful) {
                    val status = response.body()
                    if (status == null) {
                        errors.add("Response body null")
                        postInterface.onError(errors)
                        return
                    }
                    // Only statusCode 1 counts as success. Any other value is reported as an
                    // error: the server's displayErrorBody, if present, is added to the list and
                    // also passed as the message.
                    if (status.statusCode == 1) {
                        postInterface.onSuccess(status.body)
                    } else {
                        errors.add("StatusCode is 0")
                        val displayErrorBody = status.displayErrorBody
                        if (displayErrorBody != null) {
                            errors.add(displayErrorBody)
                        }
                        postInterface.onError(errors, status.displayErrorBody)
                    }
                } else {
                    // For a non-2xx response, the error body is parsed as the same Status envelope
                    // so that its errorBody and displayErrorBody can be passed on. Malformed JSON
                    // is logged and treated like a missing envelope.
                    if (response.errorBody() != null) {
                        val gson = Gson()
                        var res: Status<T>?
                        try {
                            res =
                                gson.fromJson(
                                    response.errorBody()?.string(),
                                    object : TypeToken<Status<T>>() {}.type
                                )
                        } catch (e: JsonSyntaxException) {
                            Timber.e(e, "fromJson: error = " + e.localizedMessage)
                            res = null
                        }

                        if (res != null) {
                            errors.add("Response not successful with statusCode = " + response.code() + " and error = " + res.errorBody)
                            postInterface.onError(errors, res.displayErrorBody)
                        } else {
                            errors.add("Response not successful with statusCode = " + response.code())
                            postInterface.onError(errors)
                        }

                    } else {
                        errors.add("Response not successful with statusCode = " + response.code())
                        postInterface.onError(errors)
                    }
                }
            }
        })
    }


    /**
     * Both builders return a fresh mutable map that can serve as the inputData of request.
     */
    fun buildUserParams(userId: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["uId"] = userId
        return params
    }

    /**
     * The installer goes under refToId and the suggester under refById.
     */
    fun buildReferralParams(installerId: String, suggesterId: String): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap["refToId"] = installerId
        hashMap["refById"] = suggesterId
        return hashMap
    }

}
