/*
 * Epoxy model for an empty-state row with no data fields of its own; its default layout is one
 * fixed resource. The fluent setters such as id, show, hide and layout pass the value to the Epoxy
 * base and return this with the subclass type, so calls chain without casts. The four public
 * listener fields are optional hooks. The bind, unbind and visibility callbacks each check their
 * listener for null and call it around the base logic. All setup has to finish before addTo,
 * because the pre-bind and post-bind checks compare the model against its state at add time.
 */
package app.infopoint;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * GeneratedModel is what makes Epoxy call handlePreBind and handlePostBind below around each bind.
 */
public class InfoPointEmptyModel extends BaseServiceModel implements GeneratedModel<ItemViewHolder> {
   /**
    * All four listener fields start as null, and each hook below skips its listener while the
    * field is unset.
    */
   public OnModelBoundListener<InfoPointEmptyModel, ItemViewHolder> boundListener;
   public OnModelUnboundListener<InfoPointEmptyModel, ItemViewHolder> unbindListener;
   public OnModelVisibilityStateChangedListener<InfoPointEmptyModel, ItemViewHolder> visibilityStateListener;
   public OnModelVisibilityChangedListener<InfoPointEmptyModel, ItemViewHolder> visibilityChangedListener;

   @Override
   public void addTo(EpoxyController controller) {
      // The base addTo runs first. addWithDebugValidation then records the model's state at add
      // time, which the pre-bind and post-bind checks compare against.
      super.addTo(controller);
      this.addWithDebugValidation(controller);
   }

   @Override
   @LayoutRes
   public int getDefaultLayout() {
      // This layout is used unless layout(int) has set another resource. createNewHolder supplies
      // the holder for whichever one is inflated.
      return R.layout.item_service_infopoint_empty;
   }

   @Override
   public InfoPointEmptyModel hide() {
      super.hide();
      return this;
   }

   @Override
   public InfoPointEmptyModel id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public InfoPointEmptyModel id(long id1, long id2) {
      super.id(id1, id2);
      return this;
   }

   @Override
   public InfoPointEmptyModel id(@Nullable CharSequence key) {
      super.id(key);
      return this;
   }

   @Override
   public InfoPointEmptyModel id(@Nullable CharSequence key, long id) {
      super.id(key, id);
      return this;
   }

   @Override
   public InfoPointEmptyModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
      super.id(key, otherKeys);
      return this;
   }

   @Override
   public InfoPointEmptyModel id(@Nullable Number... ids) {
      super.id(ids);
      return this;
   }

   @Override
   public InfoPointEmptyModel layout(@LayoutRes int layoutRes) {
      super.layout(layoutRes);
      return this;
   }

   @Override
   public InfoPointEmptyModel show() {
      super.show();
      return this;
   }

   @Override
   public InfoPointEmptyModel show(boolean show) {
      super.show(show);
      return this;
   }

   @Override
   public InfoPointEmptyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
      super.spanSizeOverride(callback);
      return this;
   }

   @Override
   public ItemViewHolder createNewHolder(ViewParent parent) {
      // The parent is not used. A new holder is made on each call, and Epoxy attaches it to the
      // inflated view afterwards.
      return new ItemViewHolder();
   }

   @Override
   public void handlePostBind(ItemViewHolder holder, int position) {
      // The field is read once into a local, so the null check and the call use the same
      // reference.
      OnModelBoundListener<InfoPointEmptyModel, ItemViewHolder> listener = this.boundListener;
      if (listener != null) {
         listener.onModelBound(this, holder, position);
      }

      // This runs after the listener, so a bound listener that changes the model is caught here.
      // The position is passed along for the error message.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(EpoxyViewHolder viewHolder, ItemViewHolder holder, int position) {
      // Catches a setter called on the model after it was handed to the controller but before this
      // bind.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder holder) {
      OnModelVisibilityChangedListener<InfoPointEmptyModel, ItemViewHolder> listener = this.visibilityChangedListener;
      if (listener != null) {
         listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
      }

      // The listener sees the new percentages before the base class handles them.
      super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
   }

   @Override
   public void onVisibilityStateChanged(int visibilityState, ItemViewHolder holder) {
      OnModelVisibilityStateChangedListener<InfoPointEmptyModel, ItemViewHolder> listener = this.visibilityStateListener;
      if (listener != null) {
         listener.onVisibilityStateChanged(this, holder, visibilityState);
      }

      super.onVisibilityStateChanged(visibilityState, holder);
   }

   @Override
   public void unbind(ItemViewHolder holder) {
      // The order is the reverse of binding: the base unbind runs first and the listener runs
      // last.
      super.unbind(holder);
      OnModelUnboundListener<InfoPointEmptyModel, ItemViewHolder> listener = this.unbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, holder);
      }
   }

   // Listeners only count by whether they are set.
   @Override
   public boolean equals(Object object) {
      if (object == this) {
         return true;
      }
      if (!(object instanceof InfoPointEmptyModel)) {
         return false;
      }
      // Epoxy's base equality runs first, and a mismatch there ends the check.
      if (!super.equals(object)) {
         return false;
      }
      InfoPointEmptyModel other = (InfoPointEmptyModel) object;
      // A model with a bound listener and one without compare unequal. Two models holding
      // different listener instances still compare equal, so swapping a listener alone does not
      // change equality.
      if ((this.boundListener == null) != (other.boundListener == null)) {
         return false;
      }
      if ((this.unbindListener == null) != (other.unbindListener == null)) {
         return false;
      }
      if ((this.visibilityStateListener == null) != (other.visibilityStateListener == null)) {
         return false;
      }
      return (this.visibilityChangedListener == null) == (other.visibilityChangedListener == null);
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      // Each listener adds 1 or 0 and is folded in with the factor 31. With super hash h and only
      // boundListener set, the result is h*923521 + 29791, wrapping on int overflow.
      result = result * 31 + (this.boundListener != null ? 1 : 0);
      result = result * 31 + (this.unbindListener != null ? 1 : 0);
      result = result * 31 + (this.visibilityStateListener != null ? 1 : 0);
      result = result * 31 + (this.visibilityChangedListener != null ? 1 : 0);
      return result;
   }

   @Override
   public String toString() {
      // Listeners are left out of the text, so only the empty braces and the base description
      // appear.
      return "InfoPointEmptyModel_{}" + super.toString();
   }
}
