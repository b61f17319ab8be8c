/*
 * Abstract Epoxy model base whose default layout is R.layout.beam_layout_lower_s; subclasses
 * supply the holder.
 */
package app.offer.epoxy;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;

public abstract class OfferBaseModel extends EpoxyModelWithHolder<ItemViewHolder> {

      @Override
      public int getDefaultLayout() {
        return R.layout.beam_layout_lower_s;
      }
}
