/*
 * Declares chained setters for a route detail row: a time, a title, a list of available vehicle
 * types, a string id and a leg, each returning the builder.
 */
package app.route.detail;

import androidx.annotation.Nullable;

import at.upstream.route.api.model.Leg;
import at.upstream.route.api.model.VehicleTypeAvailable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.OffsetDateTime;

public interface RouteDetailModelBuilder {
  RouteDetailModelBuilder time(OffsetDateTime time);

  /**
   * Takes a callback that accepts a String and returns Unit.
   */
  RouteDetailModelBuilder callback(Function1<? super String, Unit> onVehicleTypeClicked);

  RouteDetailModelBuilder title(String title);

  RouteDetailModelBuilder vehicleTypes(List<VehicleTypeAvailable> vehicles);

  RouteDetailModelBuilder id(@Nullable CharSequence id);

  RouteDetailModelBuilder leg(Leg leg);
}
