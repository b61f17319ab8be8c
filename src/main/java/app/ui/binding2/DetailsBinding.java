/*
 * Wraps an inflated view tree whose root is a FrameLayout, so callers reach its children through
 * final fields instead of repeated lookups. bind is the entry point: it resolves twenty-two
 * children by id in a fixed order, turns the price container into a nested TextRowsBinding, and
 * hands every result positionally to the constructor. The first id it cannot find stops the
 * lookups and becomes a NullPointerException naming that id, so no partly bound object is
 * returned. getRoot gives back the same root object bind received, narrowed to FrameLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

/**
 * View binding of fragment_ticket_preview (the ticket preview before buying): six rows that hide
 * as a whole, thirteen texts, a progress bar, the underlined cancel text and the nested price rows.
 */
public final class DetailsBinding implements ViewBinding {
  /**
   * Same object passed to bind, cast to FrameLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvIdentityCardNumber;

  @NonNull
  public final TextView tvPaymentOption;

  @NonNull
  public final TextView tvTicketPreviewDateValidTo;

  @NonNull
  public final TextView tvTicketPreviewDateValidFrom;

  @NonNull
  public final TextView tvFromStation;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvMunicipality;

  @NonNull
  public final TextView tvTicketPreviewName;

  @NonNull
  public final TextView tvToStation;

  @NonNull
  public final TextView tvZones;

  @NonNull
  public final TextView tvTicketPreviewValidityLabel;

  @NonNull
  public final TextView tvViaStation;

  @NonNull
  public final TextView tvTicketPreviewTitle;

  @NonNull
  public final ProgressBar pbTicketPreview;

  /**
   * Declared as UnderlineTextView, so the element with this id must be that class or a subclass;
   * bind's lookup casts to it.
   */
  @NonNull
  public final UnderlineTextView tvCancel;

  /**
   * Holds the nested binding that TextRowsBinding.bind built from the ticketPrice child, not the
   * child view itself, so the price rows are reached through that binding's fields.
   */
  @NonNull
  public final TextRowsBinding ticketPrice;

  @NonNull
  public final LinearLayout llZones;

  @NonNull
  public final LinearLayout llViaStation;

  @NonNull
  public final LinearLayout llToStation;

  @NonNull
  public final LinearLayout llFromStation;

  @NonNull
  public final LinearLayout llIdentityCardNumber;

  @NonNull
  public final LinearLayout llMunicipality;

  /**
   * Arguments are positional and most share one type, so a swapped pair compiles and silently
   * wires the wrong view. The order follows bind's lookups.
   */
  public DetailsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llMunicipality,
      @NonNull LinearLayout llIdentityCardNumber, @NonNull LinearLayout llFromStation,
      @NonNull LinearLayout llToStation, @NonNull LinearLayout llViaStation,
      @NonNull LinearLayout llZones, @NonNull ProgressBar pbTicketPreview,
      @NonNull TextRowsBinding ticketPrice, @NonNull UnderlineTextView tvCancel,
      @NonNull TextView tvBuy, @NonNull TextView tvTicketPreviewTitle,
      @NonNull TextView tvTicketPreviewValidityLabel, @NonNull TextView tvTicketPreviewDateValidFrom,
      @NonNull TextView tvTicketPreviewDateValidTo, @NonNull TextView tvTicketPreviewName,
      @NonNull TextView tvMunicipality, @NonNull TextView tvIdentityCardNumber,
      @NonNull TextView tvFromStation, @NonNull TextView tvToStation,
      @NonNull TextView tvViaStation, @NonNull TextView tvZones,
      @NonNull TextView tvPaymentOption) {
    // Only stores references; @NonNull is an annotation for tools and is not checked at run time,
    // so a direct caller passing null gets a field that fails on first use.
    this.rootView = rootView;
    this.tvIdentityCardNumber = tvIdentityCardNumber;
    this.tvPaymentOption = tvPaymentOption;
    this.tvTicketPreviewDateValidTo = tvTicketPreviewDateValidTo;
    this.tvTicketPreviewDateValidFrom = tvTicketPreviewDateValidFrom;
    this.tvFromStation = tvFromStation;
    this.tvBuy = tvBuy;
    this.tvMunicipality = tvMunicipality;
    this.tvTicketPreviewName = tvTicketPreviewName;
    this.tvToStation = tvToStation;
    this.tvZones = tvZones;
    this.tvTicketPreviewValidityLabel = tvTicketPreviewValidityLabel;
    this.tvViaStation = tvViaStation;
    this.tvTicketPreviewTitle = tvTicketPreviewTitle;
    this.pbTicketPreview = pbTicketPreview;
    this.tvCancel = tvCancel;
    this.ticketPrice = ticketPrice;
    this.llZones = llZones;
    this.llViaStation = llViaStation;
    this.llToStation = llToStation;
    this.llFromStation = llFromStation;
    this.llIdentityCardNumber = llIdentityCardNumber;
    this.llMunicipality = llMunicipality;
  }

  /**
   * Fulfils ViewBinding; the FrameLayout return type narrows the interface's View, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a FrameLayout, or the cast at the constructor call throws
   * ClassCastException, and only after all lookups have passed.
   */
  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id is declared outside the block so the code after it can read the id set last, and every
    // break leaves it holding the failing one. Example: with both llMunicipality and tvZones
    // absent, the first check breaks and only llMunicipality is reported. The label and the String
    // below share a name, which Java allows because labels live in their own namespace.
    missingId: {
      id = R.id.llMunicipality;
      // findChildViewById returns its result through a type parameter, so this assignment casts; a
      // view with this id but of another class throws ClassCastException instead of reaching the
      // break.
      LinearLayout llMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (llMunicipality == null) {
        break missingId;
      }

      id = R.id.llIdentityCardNumber;
      LinearLayout llIdentityCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (llIdentityCardNumber == null) {
        break missingId;
      }

      id = R.id.llFromStation;
      LinearLayout llFromStation = ViewBindings.findChildViewById(rootView, id);
      if (llFromStation == null) {
        break missingId;
      }

      id = R.id.llToStation;
      LinearLayout llToStation = ViewBindings.findChildViewById(rootView, id);
      if (llToStation == null) {
        break missingId;
      }

      id = R.id.llViaStation;
      LinearLayout llViaStation = ViewBindings.findChildViewById(rootView, id);
      if (llViaStation == null) {
        break missingId;
      }

      id = R.id.llZones;
      LinearLayout llZones = ViewBindings.findChildViewById(rootView, id);
      if (llZones == null) {
        break missingId;
      }

      id = R.id.pbTicketPreview;
      ProgressBar pbTicketPreview = ViewBindings.findChildViewById(rootView, id);
      if (pbTicketPreview == null) {
        break missingId;
      }

      id = R.id.ticketPrice;
      // Taken as a plain View because only the nested binding keeps it; type checks for the rows
      // inside are left to TextRowsBinding.bind.
      View ticketPrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketPrice == null) {
        break missingId;
      }
      // TextRowsBinding.bind can throw for a view missing inside the price rows, before the texts
      // below are checked.
      TextRowsBinding binding_infoRow = TextRowsBinding.bind(ticketPrice);

      // tvCancel is checked after the price rows, so a missing cancel view is reported only once
      // the nested bind has succeeded.
      id = R.id.tvCancel;
      UnderlineTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvTicketPreviewTitle;
      TextView tvTicketPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tvTicketPreviewValidityLabel;
      TextView tvTicketPreviewValidityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPreviewValidityLabel == null) {
        break missingId;
      }

      id = R.id.tvTicketPreviewDateValidFrom;
      TextView tvTicketPreviewDateValidFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPreviewDateValidFrom == null) {
        break missingId;
      }

      id = R.id.tvTicketPreviewDateValidTo;
      TextView tvTicketPreviewDateValidTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPreviewDateValidTo == null) {
        break missingId;
      }

      id = R.id.tvTicketPreviewName;
      TextView tvTicketPreviewName = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketPreviewName == null) {
        break missingId;
      }

      id = R.id.tvMunicipality;
      TextView tvMunicipality = ViewBindings.findChildViewById(rootView, id);
      if (tvMunicipality == null) {
        break missingId;
      }

      id = R.id.tvIdentityCardNumber;
      TextView tvIdentityCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentityCardNumber == null) {
        break missingId;
      }

      id = R.id.tvFromStation;
      TextView tvFromStation = ViewBindings.findChildViewById(rootView, id);
      if (tvFromStation == null) {
        break missingId;
      }

      id = R.id.tvToStation;
      TextView tvToStation = ViewBindings.findChildViewById(rootView, id);
      if (tvToStation == null) {
        break missingId;
      }

      id = R.id.tvViaStation;
      TextView tvViaStation = ViewBindings.findChildViewById(rootView, id);
      if (tvViaStation == null) {
        break missingId;
      }

      id = R.id.tvZones;
      TextView tvZones = ViewBindings.findChildViewById(rootView, id);
      if (tvZones == null) {
        break missingId;
      }

      id = R.id.tvPaymentOption;
      TextView tvPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentOption == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list: six rows, progress bar, price
      // binding, cancel text, then the thirteen texts from tvBuy to tvPaymentOption.
      return new DetailsBinding((FrameLayout) rootView, llMunicipality, llIdentityCardNumber, llFromStation,
          llToStation, llViaStation, llZones, pbTicketPreview, binding_infoRow,
          tvCancel, tvBuy, tvTicketPreviewTitle, tvTicketPreviewValidityLabel, tvTicketPreviewDateValidFrom, tvTicketPreviewDateValidTo, tvTicketPreviewName,
          tvMunicipality, tvIdentityCardNumber, tvFromStation, tvToStation, tvViaStation, tvZones, tvPaymentOption);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind to the calling code unless caught there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
