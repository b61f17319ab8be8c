/*
 * Binds a terms dialog layout with a FrameLayout root, holding two declaration links, an OK
 * button, a terms container, an image, an info container and two texts. bind looks the eight
 * children up in a fixed order. It throws a NullPointerException with the resource name of the
 * first one not found. Otherwise it passes every view and the cast root to the constructor, which
 * keeps the two links, the button and the description text as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

import com.google.android.material.button.MaterialButton;

public final class TermsDeclarationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Both declaration links are UnderlineTextView instances, looked up by btnDeclaration1 and
   * btnDeclaration2 despite not being Button subclasses.
   */
  @NonNull
  public final UnderlineTextView declaration1Button;

  @NonNull
  public final UnderlineTextView declaration2Button;

  /**
   * A MaterialButton from Material Components; click handling is attached by the code that owns
   * this binding.
   */
  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final TextView descriptionText;

  /**
   * Parameters come in the same order bind finds the views.
   */
  public TermsDeclarationBinding(@NonNull FrameLayout rootView,
      @NonNull UnderlineTextView declaration1Button,
      @NonNull UnderlineTextView declaration2Button, @NonNull MaterialButton okButton,
      @NonNull ConstraintLayout termsLayout, @NonNull ImageView appIcon,
      @NonNull LinearLayout infoLayout, @NonNull TextView descriptionText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.declaration1Button = declaration1Button;
    this.declaration2Button = declaration2Button;
    this.okButton = okButton;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsDeclarationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed check breaks to the error path after this block; the return inside it is reached
    // only when all eight lookups succeed.
    missingId: {
      id = R.id.btnDeclaration1;
      UnderlineTextView declaration1Button = ViewBindings.findChildViewById(rootView, id);
      if (declaration1Button == null) {
        break missingId;
      }

      id = R.id.btnDeclaration2;
      UnderlineTextView declaration2Button = ViewBindings.findChildViewById(rootView, id);
      if (declaration2Button == null) {
        break missingId;
      }

      id = R.id.btnOk;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The same id name can appear in other layouts with another view type; here the lookup only
      // searches under this root and expects a ConstraintLayout, throwing ClassCastException if
      // the view found is of another type.
      id = R.id.clTerms;
      ConstraintLayout termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException after every lookup has passed.
      return new TermsDeclarationBinding((FrameLayout) rootView, declaration1Button,
          declaration2Button, okButton, termsLayout, appIcon, infoLayout, descriptionText,
          titleText);
    }
    // id holds the id whose lookup failed; for example, a missing llInfo gives a message naming
    // llInfo, and tvDescription and tvTitle are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
