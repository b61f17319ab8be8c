/*
 * Keeps the app's push notification state in step with a backend: it caches topics, messages and
 * subscriptions in replaying subjects and syncs the device's Firebase token. The three getters
 * emit loading and then the fetched list into shared subjects. The mutating calls patch those
 * subjects after the server confirms, so anyone observing subscriptions sees each change, and each
 * mutation also returns its own subject that starts at loading. Token sync runs through refresh,
 * which registers a missing token or updates a changed one, guarded by an atomic flag that
 * isEnabled shares.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.notifications.PushToken
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.citymobil.api.model.notifications.TopicsList
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.common.Resource

import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.rxjava3.schedulers.Schedulers

import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.atomic.AtomicBoolean

import app.contact.presenter.NotificationApi

import io.reactivex.rxjava3.core.Observable

import timber.log.Timber

class NotificationSubscriptionRepository(
    private val notificationApi: NotificationApi
): NotificationRepository {

    /**
     * Shared subscription cache: the getters and mutations push into it, and getSubscription and
     * getTimeFrame read its latest value synchronously. As a BehaviorSubject it replays that value
     * to late subscribers.
     */
    private val subscriptionsSubject = BehaviorSubject.create<Resource<List<Subscription>>>()
    private val topicsSubject = BehaviorSubject.create<Resource<List<Topic>>>()
    private val messagesSubject = BehaviorSubject.create<Resource<List<Message>>>()

    /**
     * True while a token sync or an isEnabled check is in flight. Every exit of refresh's async
     * work sets it back to false; a missed reset would make refresh skip all later calls.
     */
    private val tokenUpdating = AtomicBoolean(false)

    /**
     * Refresh the current push token, only if there is no refresh running at this moment.
     */
    override fun refresh() {
        // Only the caller that flips false to true proceeds; overlapping calls return at once
        // without touching the token.
        if (tokenUpdating.compareAndSet(false, true)) {
            val savedToken = PreferenceHelper.getPushToken()
            // The listener chain yields a task whenever a token was saved, so refreshToken is null
            // exactly when nothing was stored and the token must be registered rather than
            // updated.
            val refreshToken = savedToken?.let {
                FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
                    if (savedToken != fcmToken) {
                        updateFcmToken(fcmToken)
                    } else {
                        Timber.d("Push token already sent")
                        tokenUpdating.set(false)
                    }
                }.addOnFailureListener {
                    Timber.e(it, "fcm token retrieval failed")
                    tokenUpdating.set(false)
                }
            }
            if (refreshToken == null) {
                //token was not send before, so we send it now
                fetchFcmToken()
            }
        }
    }

    /**
     * Load all available topics from the api, subject should be used as result.
     */
    override fun getTopics(): BehaviorSubject<Resource<List<Topic>>> {
        // Loading is pushed before the request, so observers of the shared subject see it even
        // while an older list is cached.
        topicsSubject.onNext(Resource.loading())
        notificationApi.getTopics()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // A null response or a null list emits nothing, leaving the subject at
                    // loading.
                    if (it != null) {
                        it.topics?.let { topics ->
                            topicsSubject.onNext(Resource.success(topics))
                        }
                    }
                },
                {
                    Timber.e(it, "no topics found")
                    topicsSubject.onNext(Resource.error(it))
                }
            )

        // The same subject instance comes back on every call, so earlier subscribers receive this
        // fetch's result too.
        return topicsSubject
    }

    /**
     *  Load all available messages from the api, subject should be used as result.
     */
    override fun getMessages(): BehaviorSubject<Resource<List<Message>>> {
        messagesSubject.onNext(Resource.loading())
        notificationApi.getMessages()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (it != null) {
                        it.messages?.let { messages ->
                            messagesSubject.onNext(Resource.success(messages))
                        }
                    }
                },
                {
                    Timber.e(it, "no messages found")
                    messagesSubject.onNext(Resource.error(it))
                }
            )

        return messagesSubject
    }

    /**
     *  Load all current/active subscriptions from the api, subject should be used as result.
     */
    override fun getSubscriptions(): BehaviorSubject<Resource<List<Subscription>>> {
        // Fetch results replace the whole cache that the mutation methods below edit.
        subscriptionsSubject.onNext(Resource.loading())
        notificationApi.getSubscriptions()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (it != null) {
                        it.subscriptions?.let { subscriptions ->
                            subscriptionsSubject.onNext(Resource.success(subscriptions))
                        }
                    }
                },
                {
                    Timber.e(it, "no subscriptions found")
                    subscriptionsSubject.onNext(Resource.error(it))
                }
            )

        return subscriptionsSubject
    }

    /**
     *  Update the given time frame of the subscription and apply the result to the cached subscriptions.
     */
    override fun updateTimeFrame(subscriptionId: String, timeFrame: TimeFrame): Observable<Resource<TimeFrame>> {
        // The per-call result replays its latest value, so a subscriber arriving after the request
        // finishes still gets the success or error; it stays at loading when the frame has no id.
        val result = BehaviorSubject.createDefault<Resource<TimeFrame>>(Resource.loading())
        timeFrame.id?.let { id ->
            notificationApi.updateTimeFrame(subscriptionId, id, timeFrame)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { updatedTimeFrame ->
                        subscriptionsSubject.value?.data?.apply {
                            // The cached frame object is edited field by field rather than
                            // replaced, so a TimeFrame already returned by getTimeFrame shows the
                            // new values. The list is re-emitted even when no subscription or
                            // frame matches.
                            firstOrNull { it.id == subscriptionId }?.timeFrames?.let {
                                val localTimeFrame = it.firstOrNull { it.id == timeFrame.id }
                                if (localTimeFrame != null) {
                                    localTimeFrame.id = updatedTimeFrame.id
                                    localTimeFrame.active = updatedTimeFrame.active
                                    localTimeFrame.activeDays = updatedTimeFrame.activeDays
                                    localTimeFrame.time = updatedTimeFrame.time
                                }
                            }
                            // Pushes the same list instance again so observers are notified of the
                            // in-place change.
                            subscriptionsSubject.onNext(Resource.success(this))
                        }
                        result.onNext(Resource.success(updatedTimeFrame))
                    },
                    {
                        Timber.e(it, "no messages found")
                        result.onNext(Resource.error(it))
                    }
                )
        } ?: run {
            // Without an id no request is sent and the caller's subject never leaves loading.
            Timber.e("no id set therefore no update")
        }

        return result
    }

    /**
     * Create a subscription for all given topics
     *
     * @param topics list of topics
     */
    override fun subscribeTopics(topics: List<Topic>): Observable<Resource<List<Subscription>>> {
        val result = BehaviorSubject.createDefault<Resource<List<Subscription>>>(Resource.loading())

        // Only the topic names are sent, not the Topic objects.
        notificationApi.subscribe(TopicsList(topics.map { it.name }))
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (it != null) {
                        // The server's list replaces the cache outright instead of being merged
                        // with it; a null response or list leaves the returned subject at loading.
                        it.subscriptions?.let { subscriptions ->
                            subscriptionsSubject.onNext(Resource.success(subscriptions))
                            result.onNext(Resource.success(subscriptions))
                        }
                    }
                },
                {
                    Timber.e(it, "update subscription failed")
                    result.onNext(Resource.error(it))
                }
            )

        return result
    }

    /**
     * Delete the subscription with the given id.
     */
    override fun unsubscribe(subscriptionId: String): Observable<Resource<Void>> {
        val result = BehaviorSubject.createDefault<Resource<Void>>(Resource.loading())
        notificationApi.deleteSubscription(subscriptionId)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // The copy is edited and published, so the previously cached list is left as
                    // it was.
                    subscriptionsSubject.value?.data?.toMutableList()?.let {
                        // Removes every cached subscription with that id; if the cache has no
                        // list, nothing is published.
                        it.removeAll { it.id == subscriptionId }
                        subscriptionsSubject.onNext(Resource.success(it))
                    }
                    // Success is reported once the server deletes, whether or not a cached list
                    // was there to update.
                    result.onNext(Resource.success(null))
                },
                {
                    Timber.e(it, "delete subscription failed")
                    result.onNext(Resource.error(it))
                }
            )
        return result
    }

    /**
     * Delete the given time frame from the subscription with the given id.
     */
    override fun deleteTimeFrame(
        subscriptionId: String,
        timeFrame: TimeFrame
    ): Observable<Resource<Void>> {
        val result = BehaviorSubject.createDefault<Resource<Void>>(Resource.loading())
        timeFrame.id?.let { id ->
            notificationApi.deleteTimeFrame(subscriptionId, id)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        subscriptionsSubject.value?.data?.apply {
                            firstOrNull { it.id == subscriptionId }?.apply {
                                // Unlike unsubscribe, this edits the cached subscription's frame
                                // list in place and re-emits the same instance.
                                timeFrames?.removeAll { timeFrame.id == it.id }
                            }
                            subscriptionsSubject.onNext(Resource.success(this))
                        }
                        result.onNext(Resource.success(null))
                    },
                    {
                        Timber.e(it, "no messages found")
                        result.onNext(Resource.error(it))
                    }
                )

        } ?: run {
            // No request is sent, so the returned subject stays at loading.
            Timber.e("no id set therefore no delete")
        }
        return result
    }

    /**
     * Add a new time frame to the subscription with the given id.
     */
    override fun addTimeFrame(subscriptionId: String, timeFrame: TimeFrame): Observable<Resource<TimeFrame>> {
        val result = BehaviorSubject.createDefault<Resource<TimeFrame>>(Resource.loading())
        notificationApi.addTimeFrame(subscriptionId, timeFrame)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    subscriptionsSubject.value?.data?.apply {
                        firstOrNull { it.id == subscriptionId }?.apply {
                            // Inside apply the receiver is this, so it is still the server's
                            // response; the frame the server returned is appended, not the
                            // argument passed in.
                            timeFrames?.add(it)
                        }
                        subscriptionsSubject.onNext(Resource.success(this))
                    }
                    result.onNext(Resource.success(it))
                },
                {
                    Timber.e(it, "add timeframe failed")
                    result.onNext(Resource.error(it))
                }
            )

        return result
    }

    override fun getSubscription(subscriptionId: String): Subscription? {
        // Reads only the cache: null when its latest value holds no list or no subscription has
        // that id.
        return subscriptionsSubject.value?.data?.firstOrNull { it.id == subscriptionId }
    }

    override fun getTimeFrame(subscriptionId: String, timeFrameId: String): TimeFrame? {
        // Same cache-only lookup, one level deeper: null if the subscription, its frame list or
        // the frame id is missing.
        return subscriptionsSubject.value?.data?.firstOrNull { it.id == subscriptionId }?.timeFrames?.firstOrNull { it.id == timeFrameId }
    }

    /**
     * Get the previously saved fcm token, if no token was saved null is returned.
     */
    override fun getDeviceId(): String? {
        // Reads the token stored after a successful register or update; a failed sync clears it,
        // giving null.
        return PreferenceHelper.getPushToken()
    }

    /**
     * Checks the saved push token against the api.
     */
    override fun isEnabled(): Boolean {
        // The flag is held while the check runs, if no token sync holds it already, and is
        // cleared again afterwards.
        val flagTaken = tokenUpdating.compareAndSet(false, true)
        // Example: with no saved token the let block is skipped, null?.isSuccessful is null, and
        // the result is false without any request. The check runs on the calling thread via
        // execute; an exception propagates, but finally still releases the flag.
        try {
            // check if a push token was previously saved
            return PreferenceHelper.getPushToken()?.let { savedToken ->
                notificationApi.checkPushToken(PushToken(savedToken, PushToken.NotificationService.FIREBASE_CLOUD_MESSAGING)).execute()
            }?.isSuccessful == true
        } finally {
            // The flag is released only if this call took it, so a sync already in progress keeps
            // its hold.
            if (flagTaken) tokenUpdating.set(false)
        }
    }

    /**
     * Retrieves the fcm token from firebase and stores it via the api.
     */
    private fun fetchFcmToken() {
        // Reached only from refresh after it took the flag; each of the three outcomes below
        // releases it.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            Timber.i("Send FCM token")
            notificationApi.registerPushToken(PushToken(fcmToken, PushToken.NotificationService.FIREBASE_CLOUD_MESSAGING))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        Timber.d("fcm push token success")
                        PreferenceHelper.setPushToken(fcmToken)
                        tokenUpdating.set(false)
                    },
                    {
                        Timber.e(it, "fcm push token error")
                        // Clearing the saved token on failure sends the next refresh down this
                        // register path again.
                        PreferenceHelper.clearPushToken()
                        tokenUpdating.set(false)
                    }
                )
        }.addOnFailureListener {
            Timber.e(it, "fcm token retrieval failed")
            tokenUpdating.set(false)
        }
    }

    /**
     * Sends the new fcm token to the api.
     */
    private fun updateFcmToken(token: String) {
        Timber.i("update fcm token")
        // Called only when the saved token differs from Firebase's. On failure the saved token is
        // cleared, so the next refresh registers the current token through fetchFcmToken instead
        // of retrying this update.
        notificationApi.updatePushToken(PushToken(token, PushToken.NotificationService.FIREBASE_CLOUD_MESSAGING))
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    Timber.d("fcm push token success")
                    PreferenceHelper.setPushToken(token)
                    tokenUpdating.set(false)
                },
                {
                    Timber.e(it, "fcm push token error")
                    PreferenceHelper.clearPushToken()
                    tokenUpdating.set(false)
                }
            )
    }
}
