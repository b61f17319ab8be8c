/*
 * Binds a form whose root is a ScrollView: a content frame, a settings container, a dynamic part,
 * a save progress bar, a save text and an underlined text. bind finds the six children in a fixed
 * order, stops at the first one missing and throws a NullPointerException naming it; once all are
 * present it casts the root and builds the binding. Callers then reach the views through final
 * fields and the ScrollView through getRoot.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

/**
 * View binding of fragment_user_settings_contacts: the contact data form, its save button and a link.
 */
public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout llSettingsContainer;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout vgDynamicPart;

  @NonNull
  public final ProgressBar pbSettingsContactSave;

  @NonNull
  public final UnderlineTextView underlinedText;

  @NonNull
  public final TextView tvSettingsContactSave;

  /**
   * contentFrame comes before llSettingsContainer here, though the fields list them the other way; the
   * order follows bind's lookups.
   */
  public ScrollFormBinding(@NonNull ScrollView rootView, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout llSettingsContainer, @NonNull ProgressBar pbSettingsContactSave,
      @NonNull UnderlineTextView underlinedText, @NonNull TextView tvSettingsContactSave,
      @NonNull LinearLayout vgDynamicPart) {
    // Each argument goes into the field of the same name, so the differing field and parameter
    // orders have no effect.
    this.rootView = rootView;
    this.llSettingsContainer = llSettingsContainer;
    this.contentFrame = contentFrame;
    this.vgDynamicPart = vgDynamicPart;
    this.pbSettingsContactSave = pbSettingsContactSave;
    this.underlinedText = underlinedText;
    this.tvSettingsContactSave = tvSettingsContactSave;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // contentFrame is checked first, so when it and a later view are both absent, contentFrame's
      // id is the one reported.
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.llSettingsContainer;
      LinearLayout llSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsContainer == null) {
        break missingId;
      }

      id = R.id.pbSettingsContactSave;
      ProgressBar pbSettingsContactSave = ViewBindings.findChildViewById(rootView, id);
      if (pbSettingsContactSave == null) {
        break missingId;
      }

      // The lookup casts to UnderlineTextView; a plain TextView with this id throws
      // ClassCastException instead of the missing-view exception.
      id = R.id.underlinedText;
      UnderlineTextView underlinedText = ViewBindings.findChildViewById(rootView, id);
      if (underlinedText == null) {
        break missingId;
      }

      id = R.id.tvSettingsContactSave;
      TextView tvSettingsContactSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsContactSave == null) {
        break missingId;
      }

      id = R.id.vgDynamicPart;
      LinearLayout vgDynamicPart = ViewBindings.findChildViewById(rootView, id);
      if (vgDynamicPart == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all six lookups pass; any other root class
      // throws ClassCastException.
      return new ScrollFormBinding((ScrollView) rootView, contentFrame, llSettingsContainer,
          pbSettingsContactSave, underlinedText, tvSettingsContactSave, vgDynamicPart);
    }
    // Reached only via a break, with id holding the failed lookup; the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
