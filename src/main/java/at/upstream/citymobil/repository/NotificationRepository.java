/*
 * Contract for notification topics, messages and subscriptions. Current lists are exposed as
 * BehaviorSubjects wrapped in Resource, so a new subscriber receives the latest emitted value.
 * Changes to subscriptions and their time frames return Observables of Resource, with Void where
 * no payload comes back.
 */
package at.upstream.citymobil.repository;

import at.upstream.citymobil.api.model.notifications.Message;
import at.upstream.citymobil.api.model.notifications.Subscription;
import at.upstream.citymobil.api.model.notifications.TimeFrame;
import at.upstream.citymobil.api.model.notifications.Topic;
import at.upstream.common.Resource;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public interface NotificationRepository {
    BehaviorSubject<Resource<List<Topic>>> getTopics();

    BehaviorSubject<Resource<List<Message>>> getMessages();

    BehaviorSubject<Resource<List<Subscription>>> getSubscriptions();

    String getDeviceId();

    /**
     * Synchronous lookups, alongside getDeviceId and isEnabled, returning plain values instead of
     * streams.
     */
    Subscription getSubscription(String str);

    boolean isEnabled();

    void refresh();

    Observable<Resource<List<Subscription>>> subscribeTopics(List<Topic> list);

    Observable<Resource<Void>> unsubscribe(String str);

    Observable<Resource<TimeFrame>> updateTimeFrame(String str, TimeFrame timeFrame);

    Observable<Resource<Void>> deleteTimeFrame(String str, TimeFrame timeFrame);

    Observable<Resource<TimeFrame>> addTimeFrame(String str, TimeFrame timeFrame);

    TimeFrame getTimeFrame(String str, String str2);
}
