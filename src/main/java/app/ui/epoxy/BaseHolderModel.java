/*
 * Common abstract base for Epoxy models bound through an ItemViewHolder, adding nothing to
 * EpoxyModelWithHolder.
 */
package app.ui.epoxy;

import androidx.compose.runtime.internal.StabilityInferred;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;

@StabilityInferred(parameters = 0)
public abstract class BaseHolderModel extends EpoxyModelWithHolder<ItemViewHolder> {
}
