/*
 * Binds a FrameLayout-rooted monitor layout with three linear containers and an included divider
 * layout. bind checks four ids in order. For the divider it builds a nested PlainViewBinding from
 * the found view, so the divider's own binding runs only after all four views are found. The first
 * absent view ends bind with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class MonitorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout directionsContainer;

  @NonNull
  public final LinearLayout llPlatformContainer;

  /**
   * Nested binding built by PlainViewBinding.bind from the view with the monitorDivider id.
   */
  @NonNull
  public final PlainViewBinding monitorDivider;

  /**
   * The second through fourth parameters all have type LinearLayout, so the compiler cannot catch
   * a swapped order. bind passes them in the order directions, line direction, platform.
   */
  public MonitorBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout directionsContainer,
      @NonNull LinearLayout llLineDirectionContainer, @NonNull LinearLayout llPlatformContainer,
      @NonNull PlainViewBinding monitorDivider) {
    this.rootView = rootView;
    this.directionsContainer = directionsContainer;
    this.llPlatformContainer = llPlatformContainer;
    this.monitorDivider = monitorDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource is llDirectionsContainer, while the local and the field are named
      // directionsContainer. Error messages use the resource name.
      id = R.id.llDirectionsContainer;
      LinearLayout directionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (directionsContainer == null) {
        break missingId;
      }

      id = R.id.llLineDirectionContainer;
      LinearLayout lineDirectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineDirectionContainer == null) {
        break missingId;
      }

      id = R.id.llPlatformContainer;
      LinearLayout llPlatformContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPlatformContainer == null) {
        break missingId;
      }

      id = R.id.monitorDivider;
      // Found as a plain View because the binding for the included layout is built from it on the
      // next line. Any exception from PlainViewBinding.bind propagates out of this method unchanged.
      View monitorDivider = ViewBindings.findChildViewById(rootView, id);
      if (monitorDivider == null) {
        break missingId;
      }
      // This runs only after all four ids are found, so a missing container is reported before any
      // failure inside the divider's binding.
      PlainViewBinding binding_monitorDivider = PlainViewBinding.bind(monitorDivider);

      // Arguments match the constructor by position, not by name: lineDirectionContainer fills
      // llLineDirectionContainer and llPlatformContainer fills llPlatformContainer.
      return new MonitorBinding((FrameLayout) rootView, directionsContainer, lineDirectionContainer,
          llPlatformContainer, binding_monitorDivider);
    }
    // Reached only through a break, with id naming the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
