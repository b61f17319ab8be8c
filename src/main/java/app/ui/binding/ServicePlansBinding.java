/*
 * Binds the service plans screen: a LinearLayout root with a zoom floating action button, an
 * image, a text and one nested ServiceItemBinding for the online item. inflate creates the layout
 * and passes its root to bind, which looks up the children in order and either builds the holder
 * or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ServicePlansBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fabServicePlansZoom;

  @NonNull
  public final ImageView ivServicePlans;

  @NonNull
  public final TextView tvServicePlans;

  /**
   * Nested binding for the included online item, built by ServiceItemBinding.bind rather than
   * stored as a raw view.
   */
  @NonNull
  public final ServiceItemBinding vgServicePlansOnline;

  public ServicePlansBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fabServicePlansZoom, @NonNull ImageView ivServicePlans,
      @NonNull TextView tvServicePlans, @NonNull ServiceItemBinding vgServicePlansOnline) {
    this.rootView = rootView;
    this.fabServicePlansZoom = fabServicePlansZoom;
    this.ivServicePlans = ivServicePlans;
    this.tvServicePlans = tvServicePlans;
    this.vgServicePlansOnline = vgServicePlansOnline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePlansBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; passing false keeps LayoutInflater returning the inflated
    // root instead of the parent.
    View root = inflater.inflate(R.layout.activity_service_plans, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePlansBinding bind(@NonNull View rootView) {
    // Leaving this block early keeps the id of the first missing view for the error below.
    int id;
    missingId: {
      id = R.id.fab_service_plans_zoom;
      FloatingActionButton fabServicePlansZoom = ViewBindings.findChildViewById(rootView, id);
      if (fabServicePlansZoom == null) {
        break missingId;
      }

      id = R.id.iv_service_plans;
      ImageView ivServicePlans = ViewBindings.findChildViewById(rootView, id);
      if (ivServicePlans == null) {
        break missingId;
      }

      id = R.id.tv_service_plans;
      TextView tvServicePlans = ViewBindings.findChildViewById(rootView, id);
      if (tvServicePlans == null) {
        break missingId;
      }

      id = R.id.vg_service_plans_online;
      // The included item is found as a plain View first, so a missing one is reported here by its
      // own id.
      View vgServicePlansOnline = ViewBindings.findChildViewById(rootView, id);
      if (vgServicePlansOnline == null) {
        break missingId;
      }
      ServiceItemBinding binding_vgServicePlansOnline = ServiceItemBinding.bind(vgServicePlansOnline);

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new ServicePlansBinding((LinearLayout) rootView, fabServicePlansZoom, ivServicePlans,
          tvServicePlans, binding_vgServicePlansOnline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
