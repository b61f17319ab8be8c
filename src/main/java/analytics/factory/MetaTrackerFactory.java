package analytics.factory;

import android.content.Context;

import at.upstream.citymobil.feature.analytics.MetaTracker;
import at.upstream.common.Analytics;

import ka.a_2;
import l9.d_2;

/**
 * Builds a new MetaTracker on every get(), reading context and analytics from their providers at
 * that moment, so nothing is cached between calls.
 */
public final class MetaTrackerFactory implements d_2<MetaTracker>
{
    public final a_2<Context> contextProvider;
    public final a_2<Analytics> analyticsProvider;

    public MetaTrackerFactory(a_2<Context> contextProvider, a_2<Analytics> analyticsProvider)
    {
        this.contextProvider = contextProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static MetaTrackerFactory create(a_2<Context> contextProvider, a_2<Analytics> analyticsProvider)
    {
        return new MetaTrackerFactory(contextProvider, analyticsProvider);
    }

    /**
     * Static, so a tracker can be built from ready values without any providers.
     */
    public static MetaTracker newMetaTracker(Context context, Analytics analytics)
    {
        return new MetaTracker(context, analytics);
    }

    @Override
    public MetaTracker get()
    {
        return newMetaTracker(this.contextProvider.get(), this.analyticsProvider.get());
    }
}
