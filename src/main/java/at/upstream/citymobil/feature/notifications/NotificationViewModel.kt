/*
 * Keeps the ids of the selected subscription and time frame, and forwards notification requests to
 * NotificationRepository. Adding, updating or deleting a time frame and cancelling a subscription
 * all need subscriptionId. While it is null, they skip the repository and return a BehaviorRelay
 * seeded with an error Resource, so callers should set the id first. selectedSubscription and
 * selectedTimeFrame are looked up from the ids on every read, so changing an id takes effect at
 * once.
 */
package at.upstream.citymobil.feature.notifications

import androidx.lifecycle.ViewModel

import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.citymobil.repository.NotificationRepository
import at.upstream.common.Resource

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.subjects.BehaviorSubject

import io.reactivex.rxjava3.core.Observable

class NotificationViewModel(private val notificationRepository: NotificationRepository) : ViewModel() {
    var subscriptionId: String? = null
    /**
     * Read only by selectedTimeFrame, and only when subscriptionId is also set.
     */
    var timeFrameId: String? = null

    /**
     * Requested once when the view model is built, unlike messages, which asks the repository
     * again on each read.
     */
    val subscriptionsState = notificationRepository.getSubscriptions()

    val topicsState = notificationRepository.getTopics()

    /**
     * The fallback relay replays its single error Resource to each subscriber, so the caller sees
     * a failure instead of a null.
     */
    fun addTimeFrame(timeFrame: TimeFrame): Observable<Resource<TimeFrame>> = subscriptionId?.let {
        notificationRepository.addTimeFrame(it, timeFrame)
    } ?: BehaviorRelay.createDefault(Resource.error(Exception("subscriptionId null")))

    fun cancelSubscription(): Observable<Resource<Void>> = subscriptionId?.let {
        notificationRepository.unsubscribe(it)
    } ?: BehaviorRelay.createDefault(Resource.error(Exception("subscriptionId null")))

    fun deleteTimeFrame(timeFrame: TimeFrame): Observable<Resource<Void>> = subscriptionId?.let {
        notificationRepository.deleteTimeFrame(it, timeFrame)
    } ?: BehaviorRelay.createDefault(Resource.error(Exception("subscriptionId null")))

    val selectedSubscription: Subscription?
        get() = subscriptionId?.let { getSubscription(it) }

    val messages: BehaviorSubject<Resource<List<Message>>>
        get() = notificationRepository.getMessages()

    /**
     * Null when either id is null; otherwise it is whatever the repository lookup returns.
     */
    val selectedTimeFrame: TimeFrame? get() = subscriptionId?.let { subscription ->
        timeFrameId?.let { timeFrame ->
            getTimeFrame(subscription, timeFrame)
        }
    }

    fun getSubscription(subscriptionId: String): Subscription? {
        return notificationRepository.getSubscription(subscriptionId)
    }

    fun getTimeFrame(subscriptionId: String, timeFrameId: String): TimeFrame? {
        return notificationRepository.getTimeFrame(subscriptionId, timeFrameId)
    }

    fun subscribeTopics(topics: List<Topic>): Observable<Resource<List<Subscription>>> = notificationRepository.subscribeTopics(topics)

    /**
     * Like addTimeFrame, it fails the same way when no subscription is selected.
     */
    fun updateTimeFrame(timeFrame: TimeFrame): Observable<Resource<TimeFrame>> = subscriptionId?.let {
        notificationRepository.updateTimeFrame(it, timeFrame)
    } ?: BehaviorRelay.createDefault(Resource.error(Exception("subscriptionId null")))
}
