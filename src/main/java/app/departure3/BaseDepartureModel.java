/*
 * Abstract Epoxy model base bound to ItemViewHolder; EmptyDepartureModel extends it without adding
 * state.
 */
package app.departure3;

import androidx.compose.runtime.internal.StabilityInferred;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;

@StabilityInferred(parameters = 0)
public abstract class BaseDepartureModel extends EpoxyModelWithHolder<ItemViewHolder> {
}
