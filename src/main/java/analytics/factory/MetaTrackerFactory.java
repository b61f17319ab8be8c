/*
 * Supplies MetaTracker instances for dependency injection: create wraps two providers, and each
 * get call pulls a Context and an Analytics from them and builds a new MetaTracker through
 * newMetaTracker, which callers holding both values can also use directly.
 */
package analytics.factory;

import android.content.Context;

import at.upstream.citymobil.feature.analytics.MetaTracker;
import at.upstream.common.Analytics;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class MetaTrackerFactory implements Factory<MetaTracker>
{
    public final Provider<Context> contextProvider;
    public final Provider<Analytics> analyticsProvider;

    public MetaTrackerFactory(Provider<Context> contextProvider, Provider<Analytics> analyticsProvider)
    {
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static MetaTrackerFactory create(Provider<Context> contextProvider, Provider<Analytics> analyticsProvider)
    {
        return new MetaTrackerFactory(contextProvider, analyticsProvider);
    }

    public static MetaTracker newMetaTracker(Context context, Analytics analytics)
    {
        return new MetaTracker(context, analytics);
    }

    @Override
    public MetaTracker get()
    {
        // Nothing is cached, so every call returns a separate tracker.
        return newMetaTracker(this.contextProvider.get(), this.analyticsProvider.get());
    }
}
