/*
 * Binds a segment view holding one image and one text. Its root is typed as a plain View, so bind
 * casts nothing and accepts any container. inflate puts the layout into parent and then binds
 * parent itself, so getRoot returns the caller's parent, not a newly created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import java.util.Objects;

public final class SegmentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivSegment;

  @NonNull
  public final TextView tvSegment;

  /**
   * rootView may be any View, such as the parent passed to inflate, and is stored as given.
   */
  public SegmentBinding(@NonNull View rootView, @NonNull ImageView ivSegment,
      @NonNull TextView tvSegment) {
    this.rootView = rootView;
    this.ivSegment = ivSegment;
    this.tvSegment = tvSegment;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // ivSegment is checked before tvSegment. If both are absent, the exception names ivSegment.
    missingId: {
      id = R.id.ivSegment;
      ImageView ivSegment = ViewBindings.findChildViewById(rootView, id);
      if (ivSegment == null) {
        break missingId;
      }

      id = R.id.tvSegment;
      TextView tvSegment = ViewBindings.findChildViewById(rootView, id);
      if (tvSegment == null) {
        break missingId;
      }

      return new SegmentBinding(rootView, ivSegment, tvSegment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SegmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a null parent, this throws NullPointerException with the message parent before anything
    // is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated content to parent at
    // once. That is why bind is then given parent rather than a returned view.
    inflater.inflate(R.layout.view_segment, parent);
    return bind(parent);
  }
}
