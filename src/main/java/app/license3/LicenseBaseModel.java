/*
 * Abstract Epoxy model base that fixes the view holder type to ItemViewHolder, adding no behavior.
 */
package app.license3;

import androidx.compose.runtime.internal.StabilityInferred;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;

@StabilityInferred(parameters = 0)
public abstract class LicenseBaseModel extends EpoxyModelWithHolder<ItemViewHolder> {}
