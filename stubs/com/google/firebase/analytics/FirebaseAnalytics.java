// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: keeps the collection switch, which
// starts as the manifest's firebase_analytics_collection_enabled meta-data says (on without it), and
// writes events to the Android log (nothing is sent anywhere).
package com.google.firebase.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String VIEW_ITEM = "view_item";

        protected Event() {
        }
    }

    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String PRICE = "price";

        protected Param() {
        }
    }

    private boolean collectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                collectionEnabled = metaData.getBoolean("firebase_analytics_collection_enabled", true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the default stays
        }
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    /**
     * This stub keeps the switch only in memory, so a restart goes back to the manifest value. The
     * library keeps the setting across app sessions.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.d("FirebaseAnalytics", "event " + name + " " + params);
        }
    }
}
