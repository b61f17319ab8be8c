/*
 * Declares the chainable setter contract for the traffic-info list item whose lifecycle callbacks
 * are typed to TrafficInfoModel_ and ItemViewHolder; every method returns the builder so calls can
 * be chained. Compared with the detail builder, it has a single listener setter and one visibility
 * flag.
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

public interface TrafficInfoModelBuilder {
  TrafficInfoModelBuilder id(long id);

  TrafficInfoModelBuilder id(long id1, long id2);

  TrafficInfoModelBuilder id(@Nullable CharSequence key);

  TrafficInfoModelBuilder id(@Nullable CharSequence key, long id);

  TrafficInfoModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  TrafficInfoModelBuilder id(@Nullable Number... ids);

  TrafficInfoModelBuilder info(TrafficInfoUiModel trafficInfoUiModel);

  TrafficInfoModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * This setter is named listener here, where the detail builder uses trafficInfoListener, though
   * both take a TrafficInfoListener.
   */
  TrafficInfoModelBuilder listener(TrafficInfoListener trafficInfoListener);

  /**
   * The four lifecycle hooks are typed to receive the TrafficInfoModel_ model together with its
   * ItemViewHolder.
   */
  TrafficInfoModelBuilder onBind(OnModelBoundListener<TrafficInfoModel_, ItemViewHolder> listener);

  TrafficInfoModelBuilder onUnbind(OnModelUnboundListener<TrafficInfoModel_, ItemViewHolder> listener);

  TrafficInfoModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TrafficInfoModel_, ItemViewHolder> listener);

  TrafficInfoModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TrafficInfoModel_, ItemViewHolder> listener);

  /**
   * This is the only show flag; the detail builder has five separate ones.
   */
  TrafficInfoModelBuilder showDescriptionExtra(boolean show);

  TrafficInfoModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
