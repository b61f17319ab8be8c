/*
 * RxJava error callback that holds the widget state captured when it was created. It forwards any
 * Throwable, together with that state, to WidgetService's static handleLocationError. Each field
 * is set once in the constructor and passed on unchanged, in constructor order, followed by the
 * throwable.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViews;

import at.upstream.citymobil.appwidget.WidgetService;

import io.reactivex.rxjava3.functions.Consumer;

public final class WidgetUpdateConsumer implements Consumer<Throwable> {
    public final WidgetService widgetService;
    public final AppWidgetManager appWidgetManager;
    public final PendingIntent pendingUpdateIntent;
    public final PendingIntent pendingClickIntent;
    public final int appWidgetId;
    public final RemoteViews remoteViews;
    public final Intent intent;

    public WidgetUpdateConsumer(WidgetService widgetService, AppWidgetManager appWidgetManager, PendingIntent pendingUpdateIntent, PendingIntent pendingClickIntent, int appWidgetId, RemoteViews remoteViews, Intent intent) {
        this.widgetService = widgetService;
        this.appWidgetManager = appWidgetManager;
        this.pendingUpdateIntent = pendingUpdateIntent;
        this.pendingClickIntent = pendingClickIntent;
        this.appWidgetId = appWidgetId;
        this.remoteViews = remoteViews;
        this.intent = intent;
    }

    @Override
    public final void accept(Throwable throwable) {
        // What happens to the widget on an error is decided entirely by handleLocationError; this
        // class only binds its arguments.
        WidgetService.handleLocationError(widgetService, appWidgetManager, pendingUpdateIntent, pendingClickIntent, appWidgetId, remoteViews, intent, throwable);
    }
}
