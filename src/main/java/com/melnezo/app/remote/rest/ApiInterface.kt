/*
 * Declares the app's HTTP GET endpoints for Retrofit, which generates the implementation from
 * these annotations. Methods with a bare @GET and a @Url parameter take a full address from the
 * caller instead of a path relative to the base URL. Results come back three ways: a Call that the
 * caller must execute or enqueue, a Single, or an Observable, and the last two need an RxJava call
 * adapter installed on the Retrofit instance.
 */
package com.melnezo.app.remote.rest

import com.melnezo.app.data.database.QuestionResponse
import com.melnezo.app.data.models.WritingQuestionResponse
import com.melnezo.app.data.remote.ReferralStatus
import com.melnezo.app.data.remote.Status
import com.melnezo.app.data.remote.Translation
import com.melnezo.app.data.remote.response.CoursePaymentStatus
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiInterface {

    /**
     * The url argument replaces the base URL, and rId and uId are added to it as query parameters.
     */
    @GET
    fun checkReferral(@Url url: String, @Query("rId") referralId: String, @Query("uId") userId: String): Call<Status<String>>

    /**
     * Each map entry becomes one query parameter, so the caller decides which keys the server
     * receives.
     */
    @GET("getAvailableReferrals")
    fun getAllReferral(@QueryMap options: Map<String, String>): Call<Status<Map<String, ReferralStatus>>>

    @GET("processReferralRequest")
    fun processReferralRequest(@QueryMap options: Map<String, String>): Call<Status<String>>

    @GET("evaluateResponseMini")
    fun evaluateResponseMini(@QueryMap options: Map<String, String>): Call<Status<String>>

    @Streaming
    @GET("{audioID}")
    fun getAudio(@Path("audioID") audioId: String): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    /**
     * Retrofit writes amount and paymentTime into the query string as text, and the Single emits
     * exactly one result or an error.
     */
    @GET("verifyPaymentCourses")
    fun verifyPayment(
            @Query("uId") userId: String,
            @Query("courseId") courseId: String,
            @Query("skuId") skuId: String,
            @Query("token") token: String,
            @Query("orderId") orderId: String,
            @Query("paymentDevice") paymentDevice: String,
            @Query("amount") amount: Float,
            @Query("currencyCode") currencyCode: String,
            @Query("paymentTime") paymentTime: Long
    ): Single<Status<CoursePaymentStatus>>

    @GET
    fun getTranslation(@Url url: String, @Query("qType") qType: String, @Query("qId") questionId: String,
                       @Query("lang") lang: String): Call<Translation>

    /**
     * Wrapping the body in Response lets the subscriber inspect HTTP status and error bodies
     * instead of getting an error signal for non-2xx replies.
     */
    @GET
    fun getQuestion(@Url url: String, @Query("uId") userId: String,
                    @Query("qId") questionId: String): Observable<Response<QuestionResponse>>

    @GET
    fun getWritingResponses(@Url url: String, @Query("uId") userId: String,
                           @Query("qId") questionId: String): Observable<Response<WritingQuestionResponse>>
}
