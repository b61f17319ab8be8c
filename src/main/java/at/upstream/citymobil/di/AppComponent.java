package at.upstream.citymobil.di;

import android.app.Application;

import app.network.ComponentProvider;
import app.network.HttpClientProvider;
import startup.MessageModel;

import at.upstream.citymobil.App;
import at.upstream.citymobil.feature.notifications.PushService;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.repository.MdlResourceRepository;
import at.upstream.citymobil.repository.TrafficInfoRepository;
import at.upstream.citymobil.tooltip.TooltipManager;

import com.squareup.moshi.Moshi;

/**
 * This extends HttpClientProvider and ComponentProvider, so the component itself can be handed
 * wherever either interface is expected.
 */
public interface AppComponent extends HttpClientProvider, ComponentProvider {

  ActivityInjector activityInjector();

  FragmentInjector fragmentInjector();

  WidgetServiceInjector featureConfig();

  MapRepository mapRepository();

  MdlResourceRepository dataRepository();

  MapStateHolder userRepository();

  TrafficInfoRepository localRepository();

  Moshi moshi();

  q.h retrofit();

  TooltipManager tooltipHelper();

  /**
   * App and PushService are filled by members injection. Their fields are set only after the
   * matching inject call.
   */
  void inject(App app);

  void inject(PushService pushService);

  interface Builder {

    /**
     * The builder has separate setters for App and Application.
     */
    Builder app(App application);

    Builder appDependencies(MessageModel dependencies);

    AppComponent build();

    Builder application(Application application);
  }
}
