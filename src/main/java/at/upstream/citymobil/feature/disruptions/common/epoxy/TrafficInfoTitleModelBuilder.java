/*
 * Declares the chainable setters for a traffic-information title row: ids, the title text, event
 * callbacks, layout and span size. Each returns the builder, so a caller can configure the row in
 * a single chained expression.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

public interface TrafficInfoTitleModelBuilder {

  /**
   * The id overloads accept numbers, text or both, giving the row a key that stays stable across
   * list updates.
   */
  TrafficInfoTitleModelBuilder id(long id);

  TrafficInfoTitleModelBuilder id(long arg0, long arg1);

  TrafficInfoTitleModelBuilder id(@Nullable CharSequence arg0);

  TrafficInfoTitleModelBuilder id(@Nullable Number... arg0);

  TrafficInfoTitleModelBuilder id(@Nullable CharSequence arg0, long arg1);

  TrafficInfoTitleModelBuilder id(@Nullable CharSequence arg0, @Nullable CharSequence... arg1);

  /**
   * Sets the title text shown in the row.
   */
  TrafficInfoTitleModelBuilder title(String title);

  /**
   * Callbacks are typed to TrafficInfoTitleModel_, so each receives that concrete model.
   */
  TrafficInfoTitleModelBuilder onBind(
      OnModelBoundListener<TrafficInfoTitleModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel);

  TrafficInfoTitleModelBuilder onUnbind(
      OnModelUnboundListener<TrafficInfoTitleModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel);

  TrafficInfoTitleModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoTitleModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel);

  TrafficInfoTitleModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoTitleModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel);

  /**
   * Replaces the row's default layout.
   */
  TrafficInfoTitleModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Lets a grid give this row a different span size; null is allowed.
   */
  TrafficInfoTitleModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
