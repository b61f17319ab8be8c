/*
 * Epoxy model for one transport mode switch row in the mobility settings. The setters store the
 * mode, the checked state, the divider flag and a change callback. Each one calls onMutation first
 * and returns this, so the controller can chain the calls.
 */
package routefilter;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;
import app.routefilter.RouteFilterModel;

import at.upstream.linzmobil.R;
import at.upstream.route.TransportMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The Epoxy model class of RouteFilterModel (one transport mode switch of the mobility settings),
 * with the setters the settings controller calls.
 */
public class RouteOptionToggleModel_ extends RouteFilterModel {

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_settings_mob_option;
  }

  @Override
  protected ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public RouteOptionToggleModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  public RouteOptionToggleModel_ routeOption(TransportMode routeOption) {
    onMutation();
    setRouteFilterOption(routeOption);
    return this;
  }

  public RouteOptionToggleModel_ checked(boolean checked) {
    onMutation();
    setChecked(checked);
    return this;
  }

  public RouteOptionToggleModel_ showDivider(boolean showDivider) {
    onMutation();
    setShowDivider(showDivider);
    return this;
  }

  /**
   * The callback receives the TransportMode and the new checked state and returns Unit, which is
   * how Java sees a two-argument Kotlin lambda.
   */
  public RouteOptionToggleModel_ listener(Function2<? super TransportMode, ? super Boolean, Unit> listener) {
    onMutation();
    setOnCheckedChange(listener);
    return this;
  }
}
