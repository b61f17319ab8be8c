package at.upstream.citymobil.repository;

import at.upstream.citymobil.api.model.notifications.Message;
import at.upstream.citymobil.api.model.notifications.Subscription;
import at.upstream.citymobil.api.model.notifications.TimeFrame;
import at.upstream.citymobil.api.model.notifications.Topic;
import at.upstream.common.Resource;

import java.util.List;

import reactive.EventStream;

import state.StateStream;

/**
 * Lists of topics, messages and subscriptions are exposed as StateStreams of Resource. Change
 * operations return EventStreams of Resource.
 */
public interface NotificationRepository {
    StateStream<Resource<List<Topic>>> getTopics();

    StateStream<Resource<List<Message>>> getMessages();

    StateStream<Resource<List<Subscription>>> getSubscriptions();

    String getDeviceId();

    Subscription getSubscription(String str);

    boolean isEnabled();

    void refresh();

    EventStream<Resource<List<Subscription>>> subscribeTopics(List<Topic> list);

    /**
     * The Resource carries no value, only the state of the call.
     */
    EventStream<Resource<Void>> unsubscribe(String str);

    EventStream<Resource<TimeFrame>> updateTimeFrame(String str, TimeFrame timeFrame);

    EventStream<Resource<Void>> updateSubscription(String str, TimeFrame timeFrame);

    EventStream<Resource<TimeFrame>> setTimeFrame(String str, TimeFrame timeFrame);

    TimeFrame getTimeFrame(String str, String str2);
}
