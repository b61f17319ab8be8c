/*
 * Describes the application-wide container: accessors for the activity, fragment and
 * widget-service injectors, the repositories, Moshi, the UpstreamApi client and the tooltip
 * manager, two direct inject methods, and a Builder that assembles it. Each default method is
 * another name for one abstract accessor and forwards to it, so both names always yield the same
 * result. Because the interface extends HttpClientProvider and ComponentProvider, a component can
 * be passed wherever either of those types is expected, and AppModule_ProvideLoggerFactory takes
 * the component itself as its input.
 */
package at.upstream.citymobil.di;

import android.app.Application;

import app.network.ComponentProvider;
import app.network.HttpClientProvider;
import app.startup.AppDependencies;

import at.upstream.citymobil.App;
import at.upstream.citymobil.feature.notifications.PushService;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.repository.MdlResourceRepository;
import at.upstream.citymobil.repository.TrafficInfoRepository;
import at.upstream.citymobil.tooltip.TooltipManager;

import com.squareup.moshi.Moshi;

import app.contact.presenter.UpstreamApi;

public interface AppComponent extends HttpClientProvider, ComponentProvider {

  ActivityInjector activityInjector();

  FragmentInjector fragmentInjector();

  WidgetServiceInjector featureConfig();

  MapRepository mapRepository();

  MdlResourceRepository dataRepository();

  MapStateHolder userRepository();

  TrafficInfoRepository localRepository();

  Moshi moshi();

  UpstreamApi retrofit();

  TooltipManager tooltipHelper();

  /**
   * Fills the App instance passed in. Being a separate method from the accessors, it can be called
   * on an existing App object.
   */
  void inject(App app);

  void inject(PushService pushService);

  /* The names the callers use for the accessors above. */
  default ActivityInjector activityComponent() { return activityInjector(); }
  /**
   * The aliases in this block add no state or logic. Changing what an abstract accessor returns
   * changes every alias that forwards to it.
   */
  default ActivityInjector injector() { return activityInjector(); }
  default ActivityInjector getActivityComponent() { return activityInjector(); }
  default ActivityInjector serviceComponent() { return activityInjector(); }
  default ActivityInjector licenseComponent() { return activityInjector(); }
  default FragmentInjector fragmentComponent() { return fragmentInjector(); }
  default FragmentInjector mapFragmentComponent() { return fragmentInjector(); }
  default FragmentInjector monitorComponent() { return fragmentInjector(); }
  default FragmentInjector campaignComponent() { return fragmentInjector(); }
  default FragmentInjector settingsComponent() { return fragmentInjector(); }
  default FragmentInjector notificationsComponent() { return fragmentInjector(); }
  default FragmentInjector plus() { return fragmentInjector(); }
  default WidgetServiceInjector widgetComponent() { return featureConfig(); }
  default MdlResourceRepository getMdlResourceRepository() { return dataRepository(); }
  default MdlResourceRepository dataSetRepository() { return dataRepository(); }
  default MdlResourceRepository logoFileProvider() { return dataRepository(); }
  default TooltipManager getTooltipManager() { return tooltipHelper(); }
  default Moshi getMoshi() { return moshi(); }

  /**
   * Each setter returns the Builder, so calls can be chained. build() is the last call and returns
   * the finished component.
   */
  interface Builder {

    Builder app(App application);

    Builder appDependencies(AppDependencies dependencies);

    AppComponent build();

    /**
     * This setter takes the platform Application type, while app() takes the app's own App class.
     * The two are separate setters on the same builder.
     */
    Builder application(Application application);
  }
}
