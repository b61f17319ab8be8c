/*
 * Chained setters supplying a car leg and an optional id.
 */
package app.route.detail;

import androidx.annotation.Nullable;

import at.upstream.route.api.model.Leg;

public interface CarLegModelBuilder {
    CarLegModelBuilder leg(Leg.CarLeg leg);
    CarLegModelBuilder id(@Nullable CharSequence id);
}
