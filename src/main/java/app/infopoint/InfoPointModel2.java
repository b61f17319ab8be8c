/*
 * Epoxy model for an info point row. The info point and the feature callback are fields inherited
 * from InfoPointModel; this subclass sets and compares them. setInfoPoint and setFeatureListener
 * call onMutation before writing, so Epoxy can refuse changes to a model that has already been
 * added to a controller. The listener hooks, fluent setters and bind-time checks work as in the
 * empty-state model. Equality and hash combine the base values, whether each listener is set, the
 * info point by value and the callback by its own equals.
 */
package app.infopoint;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;

import at.upstream.citymobil.api.model.location.Feature;
import at.upstream.citymobil.api.model.location.InfoPoint;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InfoPointModel2 extends InfoPointModel implements GeneratedModel<ItemViewHolder> {
   /**
    * Each listener field is typed to this class, and each is optional.
    */
   public OnModelBoundListener<InfoPointModel2, ItemViewHolder> boundListener;
   public OnModelUnboundListener<InfoPointModel2, ItemViewHolder> unbindListener;
   public OnModelVisibilityStateChangedListener<InfoPointModel2, ItemViewHolder> visibilityStateListener;
   public OnModelVisibilityChangedListener<InfoPointModel2, ItemViewHolder> visibilityChangedListener;

   @Override
   public void addTo(EpoxyController controller) {
      super.addTo(controller);
      // The base addTo runs first. addWithDebugValidation then records the state at add time for
      // the bind-time checks.
      this.addWithDebugValidation(controller);
   }

   @Override
   @LayoutRes
   public int getDefaultLayout() {
      // This layout is used unless layout(int) has set another resource.
      return R.layout.item_service_infopoint;
   }

   @Override
   public InfoPointModel2 hide() {
      super.hide();
      return this;
   }

   @Override
   public InfoPointModel2 id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public InfoPointModel2 id(long id1, long id2) {
      super.id(id1, id2);
      return this;
   }

   @Override
   public InfoPointModel2 id(@Nullable CharSequence key) {
      super.id(key);
      return this;
   }

   @Override
   public InfoPointModel2 id(@Nullable CharSequence key, long id) {
      super.id(key, id);
      return this;
   }

   @Override
   public InfoPointModel2 id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
      super.id(key, otherKeys);
      return this;
   }

   @Override
   public InfoPointModel2 id(@Nullable Number... ids) {
      super.id(ids);
      return this;
   }

   @Override
   public InfoPointModel2 layout(@LayoutRes int layoutRes) {
      super.layout(layoutRes);
      return this;
   }

   @Override
   public InfoPointModel2 show() {
      super.show();
      return this;
   }

   @Override
   public InfoPointModel2 show(boolean show) {
      super.show(show);
      return this;
   }

   @Override
   public InfoPointModel2 spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
      super.spanSizeOverride(callback);
      return this;
   }

   @Override
   public ItemViewHolder createNewHolder(ViewParent parent) {
      // The parent is unused, and a fresh holder is returned on each call.
      return new ItemViewHolder();
   }

   @Override
   public void handlePostBind(ItemViewHolder holder, int position) {
      OnModelBoundListener<InfoPointModel2, ItemViewHolder> listener = this.boundListener;
      if (listener != null) {
         listener.onModelBound(this, holder, position);
      }

      // This runs after the bound listener, so a listener that mutates the model is reported here.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(EpoxyViewHolder viewHolder, ItemViewHolder holder, int position) {
      // Catches setInfoPoint or setFeatureListener calls made after addTo but before this bind.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder holder) {
      OnModelVisibilityChangedListener<InfoPointModel2, ItemViewHolder> listener = this.visibilityChangedListener;
      if (listener != null) {
         listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
      }

      super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
   }

   @Override
   public void onVisibilityStateChanged(int visibilityState, ItemViewHolder holder) {
      OnModelVisibilityStateChangedListener<InfoPointModel2, ItemViewHolder> listener = this.visibilityStateListener;
      if (listener != null) {
         listener.onVisibilityStateChanged(this, holder, visibilityState);
      }

      super.onVisibilityStateChanged(visibilityState, holder);
   }

   @Override
   public void unbind(ItemViewHolder holder) {
      // The base unbind runs before the unbind listener.
      super.unbind(holder);
      OnModelUnboundListener<InfoPointModel2, ItemViewHolder> listener = this.unbindListener;
      if (listener != null) {
         listener.onModelUnbound(this, holder);
      }
   }

   // Listeners only count by whether they are set; the info point and feature callback by value.
   @Override
   public boolean equals(Object object) {
      if (object == this) {
         return true;
      }
      if (!(object instanceof InfoPointModel2)) {
         return false;
      }
      // The data fields below are compared only when Epoxy's base comparison passes.
      if (!super.equals(object)) {
         return false;
      }
      InfoPointModel2 other = (InfoPointModel2) object;
      if ((this.boundListener == null) != (other.boundListener == null)) {
         return false;
      }
      if ((this.unbindListener == null) != (other.unbindListener == null)) {
         return false;
      }
      if ((this.visibilityStateListener == null) != (other.visibilityStateListener == null)) {
         return false;
      }
      if ((this.visibilityChangedListener == null) != (other.visibilityChangedListener == null)) {
         return false;
      }
      // A null info point matches only another null one. Otherwise InfoPoint.equals decides, so a
      // changed info point marks the row as changed.
      InfoPoint infoPoint = this.infoPoint;
      if (infoPoint != null ? !infoPoint.equals(other.infoPoint) : other.infoPoint != null) {
         return false;
      }
      Function1<? super Feature, Unit> featureListener = this.featureListener;
      Function1<? super Feature, Unit> otherFeatureListener = other.featureListener;
      // Matching depends on the callback's own equals. Two separate callback objects may compare
      // unequal even when they behave alike, which makes otherwise identical models differ.
      if (featureListener != null ? !featureListener.equals(otherFeatureListener) : otherFeatureListener != null) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      // Listener presence is folded in as in the empty-state model. With every listener, the info
      // point and the callback null, the result is h*887503681 (31 to the sixth), wrapped to int.
      result = result * 31 + (this.boundListener != null ? 1 : 0);
      result = result * 31 + (this.unbindListener != null ? 1 : 0);
      result = result * 31 + (this.visibilityStateListener != null ? 1 : 0);
      result = result * 31 + (this.visibilityChangedListener != null ? 1 : 0);
      InfoPoint infoPoint = this.infoPoint;
      // Null contributes 0, matching the null-safe equals above, so equal models get equal hashes.
      result = result * 31 + (infoPoint != null ? infoPoint.hashCode() : 0);
      Function1<? super Feature, Unit> featureListener = this.featureListener;
      result = result * 31 + (featureListener != null ? featureListener.hashCode() : 0);
      return result;
   }

   @Override
   public String toString() {
      // Neither the callback nor the listeners are printed. Only the info point's own toString
      // appears, followed by the base description.
      return "InfoPointModel_{infoPoint=" + this.infoPoint + "}" + super.toString();
   }

   public InfoPointModel2 setFeatureListener(Function1<Feature, Unit> featureListener) {
      // Lets Epoxy refuse the write once the model has been added to a controller. It runs even
      // when the new value equals the old one.
      this.onMutation();
      // The parameter is typed on Feature exactly, and it fits the inherited field, whose type
      // accepts any Feature supertype, without a cast.
      this.featureListener = featureListener;
      return this;
   }

   public InfoPointModel2 setInfoPoint(InfoPoint infoPoint) {
      this.onMutation();
      // Null is accepted, and equals and hashCode treat null as a value of its own.
      this.infoPoint = infoPoint;
      return this;
   }
}
