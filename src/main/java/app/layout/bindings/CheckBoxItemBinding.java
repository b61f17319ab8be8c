/*
 * Builds typed references to the views of a check box row, either by inflating the layout or by
 * binding an existing root. bind looks up each required child by id in order and stops at the
 * first one that is missing, so the error names that id.
 */
package app.layout.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for a RelativeLayout root holding a check box and a tvFormCheckBoxLabel.
 */
public final class CheckBoxItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbFormCheckBox;

  @NonNull
  public final TextView tvFormCheckBoxLabel;

  public CheckBoxItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbFormCheckBox,
      @NonNull TextView tvFormCheckBoxLabel) {
    this.rootView = rootView;
    this.cbFormCheckBox = cbFormCheckBox;
    this.tvFormCheckBoxLabel = tvFormCheckBoxLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind works on the bare root. Attaching is done afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a jump. id always holds the id being searched for, so breaking out
    // leaves the missing view's id for the message below.
    missingId: {
      id = R.id.idFirst;
      CheckBox cbFormCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cbFormCheckBox == null) {
        break missingId;
      }

      id = R.id.idSeventh;
      TextView tvFormCheckBoxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFormCheckBoxLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new CheckBoxItemBinding((RelativeLayout) rootView, cbFormCheckBox, tvFormCheckBoxLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException carrying the full resource name of its
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
