/*
 * Declares the chainable setters used to fill a traffic-information segment row: content (info,
 * leg, listener), event callbacks, layout and span size. Each returns the builder, so calls can be
 * strung together in one expression. TrafficInfoSegmentModel_ implements it and returns itself
 * from each setter.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;
import at.upstream.route.api.model.Leg;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;
import app.disruptions.TrafficInfoListener;

public interface TrafficInfoSegmentModelBuilder {

  /**
   * The id overloads accept numbers, text or combinations of them, for callers whose keys come in
   * different shapes.
   */
  TrafficInfoSegmentModelBuilder id(long id);

  TrafficInfoSegmentModelBuilder id(long arg0, long arg1);

  TrafficInfoSegmentModelBuilder id(@Nullable CharSequence arg0);

  TrafficInfoSegmentModelBuilder id(@Nullable Number... arg0);

  TrafficInfoSegmentModelBuilder id(@Nullable CharSequence arg0, long arg1);

  TrafficInfoSegmentModelBuilder id(@Nullable CharSequence arg0, @Nullable CharSequence... arg1);

  /**
   * Content setters. Their values determine whether an existing row must be redrawn.
   */
  TrafficInfoSegmentModelBuilder info(TrafficInfoUiModel info);

  TrafficInfoSegmentModelBuilder leg(Leg leg);

  TrafficInfoSegmentModelBuilder listener(TrafficInfoListener listener);

  /**
   * Callback setters take listeners typed to TrafficInfoSegmentModel_, so a callback receives the
   * concrete model.
   */
  TrafficInfoSegmentModelBuilder onBind(
      OnModelBoundListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel);

  TrafficInfoSegmentModelBuilder onUnbind(
      OnModelUnboundListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel);

  TrafficInfoSegmentModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel);

  TrafficInfoSegmentModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel);

  /**
   * Overrides the default layout of the row.
   */
  TrafficInfoSegmentModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Lets a grid give this row a different span size; null is allowed.
   */
  TrafficInfoSegmentModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
