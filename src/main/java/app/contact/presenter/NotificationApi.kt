/*
 * Declares the Retrofit calls of the notifications backend. Reads and creates return Single,
 * deletes return Completable. Subscriptions are addressed by id, and their time frames by the
 * subscription id plus a time-frame id in the path. The receiver endpoints take a PushToken body,
 * and only checkPushToken returns a plain Retrofit Call, which the caller runs itself with execute
 * or enqueue.
 */
package app.contact.presenter

import at.upstream.citymobil.api.model.notifications.Messages
import at.upstream.citymobil.api.model.notifications.PushToken
import at.upstream.citymobil.api.model.notifications.Subscriptions
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topics
import at.upstream.citymobil.api.model.notifications.TopicsList
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The push backend: topics, messages, subscriptions with their time frames, and the device's push
 * token (the receiver). Calls carry the push token as Authorization (NotificationTokenInterceptor).
 */
interface NotificationApi {

    @GET("notifications/topics")
    fun getTopics(): Single<Topics>

    @GET("notifications/messages")
    fun getMessages(): Single<Messages>

    @GET("notifications/subscriptions")
    fun getSubscriptions(): Single<Subscriptions>

    /**
     * Posts the chosen topics as a TopicsList and gets Subscriptions back.
     */
    @POST("notifications/subscriptions")
    fun subscribe(@Body topics: TopicsList): Single<Subscriptions>

    @DELETE("notifications/subscriptions/{id}")
    fun deleteSubscription(@Path("id") subscriptionId: String): Completable

    @POST("notifications/subscriptions/{id}/timeframes")
    fun addTimeFrame(@Path("id") subscriptionId: String, @Body timeFrame: TimeFrame): Single<TimeFrame>

    /**
     * Both path ids select the time frame, and the body carries its new values; the reply is a
     * TimeFrame.
     */
    @PUT("notifications/subscriptions/{id}/timeframes/{timeFrameId}")
    fun updateTimeFrame(
        @Path("id") subscriptionId: String,
        @Path("timeFrameId") timeFrameId: String,
        @Body timeFrame: TimeFrame
    ): Single<TimeFrame>

    @DELETE("notifications/subscriptions/{id}/timeframes/{timeFrameId}")
    fun deleteTimeFrame(@Path("id") subscriptionId: String, @Path("timeFrameId") timeFrameId: String): Completable

    /**
     * Shares its path with updatePushToken: POST registers the token, PUT updates it; both replies
     * are raw ResponseBody objects the caller must close.
     */
    @POST("notifications/receivers")
    fun registerPushToken(@Body pushToken: PushToken): Single<ResponseBody>

    @PUT("notifications/receivers")
    fun updatePushToken(@Body pushToken: PushToken): Single<ResponseBody>

    /**
     * A Call rather than a Single, so it can run synchronously with execute(), which on Android
     * must not happen on the main thread.
     */
    @POST("notifications/receivers/check")
    fun checkPushToken(@Body pushToken: PushToken): Call<ResponseBody>
}
