/*
 * Abstract Epoxy model base, typed to ItemViewHolder, that the spacer model extends directly.
 */
package app.route.detail;

import androidx.compose.runtime.internal.StabilityInferred;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;

@StabilityInferred(parameters = 0)
public abstract class RouteDetailBaseModel extends EpoxyModelWithHolder<ItemViewHolder> {
}
