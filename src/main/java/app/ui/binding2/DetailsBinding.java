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
 * Views of a details screen rooted at a FrameLayout: six sections, thirteen labels, a progress
 * bar, an underlined text and a nested row binding.
 */
public final class DetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final TextView labelEleven;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelNine;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelTen;

  @NonNull
  public final TextView labelThirteen;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTwelve;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UnderlineTextView underlinedText;

  @NonNull
  public final TextRowsBinding infoRow;

  @NonNull
  public final LinearLayout sectionFifth;

  @NonNull
  public final LinearLayout sectionFourth;

  @NonNull
  public final LinearLayout sectionSecond;

  @NonNull
  public final LinearLayout sectionSixth;

  @NonNull
  public final LinearLayout sectionThird;

  @NonNull
  public final LinearLayout sectionTop;

  /**
   * Arguments are positional and most share one type, so a swapped pair compiles and silently
   * wires the wrong view. The order follows bind's lookups, not the numbering: sections run top,
   * third, sixth, second, fourth, fifth, and labelEleven comes last, after labelThirteen.
   */
  public DetailsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout sectionTop,
      @NonNull LinearLayout sectionThird, @NonNull LinearLayout sectionSixth,
      @NonNull LinearLayout sectionSecond, @NonNull LinearLayout sectionFourth,
      @NonNull LinearLayout sectionFifth, @NonNull ProgressBar progressBar,
      @NonNull TextRowsBinding infoRow, @NonNull UnderlineTextView underlinedText,
      @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull TextView labelFive, @NonNull TextView labelSix,
      @NonNull TextView labelSeven, @NonNull TextView labelEight,
      @NonNull TextView labelNine, @NonNull TextView labelTen,
      @NonNull TextView labelTwelve, @NonNull TextView labelThirteen,
      @NonNull TextView labelEleven) {
    // Fields are assigned by name, so their order here does not matter; only the parameter order
    // does.
    this.rootView = rootView;
    this.labelEight = labelEight;
    this.labelEleven = labelEleven;
    this.labelFive = labelFive;
    this.labelFour = labelFour;
    this.labelNine = labelNine;
    this.labelOne = labelOne;
    this.labelSeven = labelSeven;
    this.labelSix = labelSix;
    this.labelTen = labelTen;
    this.labelThirteen = labelThirteen;
    this.labelThree = labelThree;
    this.labelTwelve = labelTwelve;
    this.labelTwo = labelTwo;
    this.progressBar = progressBar;
    this.underlinedText = underlinedText;
    this.infoRow = infoRow;
    this.sectionFifth = sectionFifth;
    this.sectionFourth = sectionFourth;
    this.sectionSecond = sectionSecond;
    this.sectionSixth = sectionSixth;
    this.sectionThird = sectionThird;
    this.sectionTop = sectionTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first of the twenty-two required views that is not
   * found, in lookup order, or ClassCastException if rootView is not a FrameLayout.
   */
  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // Sections are looked up out of numeric order; with several missing, the error names the
      // earliest in this sequence, not the lowest number.
      id = R.id.detailsSectionTop;
      LinearLayout sectionTop = ViewBindings.findChildViewById(rootView, id);
      if (sectionTop == null) {
        break missingId;
      }

      id = R.id.detailsSectionThird;
      LinearLayout sectionThird = ViewBindings.findChildViewById(rootView, id);
      if (sectionThird == null) {
        break missingId;
      }

      id = R.id.detailsSectionSixth;
      LinearLayout sectionSixth = ViewBindings.findChildViewById(rootView, id);
      if (sectionSixth == null) {
        break missingId;
      }

      id = R.id.detailsSectionSecond;
      LinearLayout sectionSecond = ViewBindings.findChildViewById(rootView, id);
      if (sectionSecond == null) {
        break missingId;
      }

      id = R.id.detailsSectionFourth;
      LinearLayout sectionFourth = ViewBindings.findChildViewById(rootView, id);
      if (sectionFourth == null) {
        break missingId;
      }

      id = R.id.detailsSectionFifth;
      LinearLayout sectionFifth = ViewBindings.findChildViewById(rootView, id);
      if (sectionFifth == null) {
        break missingId;
      }

      id = R.id.detailsProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.detailsInfoRow;
      View infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }
      // TextRowsBinding.bind can throw for a view missing inside the info row, before the labels
      // below are checked.
      TextRowsBinding binding_infoRow = TextRowsBinding.bind(infoRow);

      id = R.id.detailsUnderlined;
      // The assignment casts to UnderlineTextView, so a view with this id of another type throws
      // ClassCastException rather than reaching the null check.
      UnderlineTextView underlinedText = ViewBindings.findChildViewById(rootView, id);
      if (underlinedText == null) {
        break missingId;
      }

      id = R.id.detailsLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.detailsLabelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.detailsLabelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.detailsLabelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.detailsLabelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.detailsLabelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = R.id.detailsLabelSeven;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.detailsLabelEight;
      TextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = R.id.detailsLabelNine;
      TextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      id = R.id.detailsLabelTen;
      TextView labelTen = ViewBindings.findChildViewById(rootView, id);
      if (labelTen == null) {
        break missingId;
      }

      id = R.id.detailsLabelTwelve;
      TextView labelTwelve = ViewBindings.findChildViewById(rootView, id);
      if (labelTwelve == null) {
        break missingId;
      }

      id = R.id.detailsLabelThirteen;
      TextView labelThirteen = ViewBindings.findChildViewById(rootView, id);
      if (labelThirteen == null) {
        break missingId;
      }

      // labelEleven is checked after labelTwelve and labelThirteen, matching its last place in the
      // constructor.
      id = R.id.detailsLabelEleven;
      TextView labelEleven = ViewBindings.findChildViewById(rootView, id);
      if (labelEleven == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so missing children are reported before a wrong
      // root type.
      return new DetailsBinding((FrameLayout) rootView, sectionTop, sectionThird, sectionSixth,
          sectionSecond, sectionFourth, sectionFifth, progressBar, binding_infoRow,
          underlinedText, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix,
          labelSeven, labelEight, labelNine, labelTen, labelTwelve, labelThirteen, labelEleven);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
