/*
 * Defines the chainable setter contract for the traffic-info detail list item: every method
 * returns the builder so calls can be strung together, and TrafficInfoDetailModel_ below
 * implements it with narrower return types. It covers identity, content (the info model, a
 * traffic-info listener and five visibility flags), layout and span size, and four lifecycle
 * callbacks typed to TrafficInfoDetailModel_ and ItemViewHolder.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

import app.disruptions.TrafficInfoListener;

public interface TrafficInfoDetailModelBuilder {
  /**
   * TrafficInfoDetailModel_ forwards all six id overloads unchanged to EpoxyModel.id, and makes no
   * onMutation call of its own for them.
   */
  TrafficInfoDetailModelBuilder id(long id);

  TrafficInfoDetailModelBuilder id(long id1, long id2);

  TrafficInfoDetailModelBuilder id(@Nullable CharSequence key);

  TrafficInfoDetailModelBuilder id(@Nullable CharSequence key, long id);

  TrafficInfoDetailModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  TrafficInfoDetailModelBuilder id(@Nullable Number... ids);

  TrafficInfoDetailModelBuilder info(TrafficInfoUiModel trafficInfoUiModel);

  TrafficInfoDetailModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * In the implementing model, equals and hashCode look only at whether each of these four
   * listeners is null.
   */
  TrafficInfoDetailModelBuilder onBind(OnModelBoundListener<TrafficInfoDetailModel_, ItemViewHolder> listener);

  TrafficInfoDetailModelBuilder onUnbind(OnModelUnboundListener<TrafficInfoDetailModel_, ItemViewHolder> listener);

  TrafficInfoDetailModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TrafficInfoDetailModel_, ItemViewHolder> listener);

  TrafficInfoDetailModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, ItemViewHolder> listener);

  /**
   * Each show flag is written through the matching base-class setter after onMutation.
   */
  TrafficInfoDetailModelBuilder showDescription(boolean show);

  TrafficInfoDetailModelBuilder showDivider(boolean show);

  TrafficInfoDetailModelBuilder showIcon(boolean show);

  TrafficInfoDetailModelBuilder showLines(boolean show);

  TrafficInfoDetailModelBuilder showTimeInterval(boolean show);

  TrafficInfoDetailModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TrafficInfoDetailModelBuilder trafficInfoListener(TrafficInfoListener trafficInfoListener);
}
