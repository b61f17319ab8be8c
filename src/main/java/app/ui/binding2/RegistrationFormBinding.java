/*
 * Binds a registration form layout, rooted in a FrameLayout, to typed references for its text
 * inputs and their layouts, gender radio buttons, terms check box, labels and row containers. bind
 * looks up every required child in one fixed sequence. At the first one missing, it breaks out of
 * a labelled block and throws with that view's resource name. Two regions are bound through nested
 * bindings, RootViewBinding for the footer and TextRowsBinding for the totals row, so their own
 * checks run in the middle of this sequence. The constructor stores the results and getRoot
 * returns the root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.common.ui.UpstreamTextInputLayout;
import at.upstream.linzmobil.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Field references are final and set once, either from bind or from a caller that passes the views
 * to the constructor directly.
 */
public final class RegistrationFormBinding implements ViewBinding {
    /**
     * The same object bind received, cast to FrameLayout; when built by bind, the constructor's
     * separate rootLayout argument is this same object.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout bottomBar;

    @NonNull
    public final LinearLayout buttonBar;

    @NonNull
    public final LinearLayout contentFrame;

    @NonNull
    public final LinearLayout dateRow;

    @NonNull
    public final LinearLayout extraRow;

    @NonNull
    public final LinearLayout genderRow;

    /**
     * A nested binding rather than a view; its text views are reached through it, and its root is
     * the view the form's bind found for the totals row.
     */
    @NonNull
    public final TextRowsBinding totalsRow;

    @NonNull
    public final TextView helpLabel;

    /**
     * Wraps the footer view without resolving any children inside it, so getRoot on this binding
     * is the only access to that view.
     */
    @NonNull
    public final RootViewBinding footer;

    @NonNull
    public final UnderlineTextView termsLink;

    @NonNull
    public final TextView priceLabel;

    @NonNull
    public final TextView totalLabel;

    @NonNull
    public final TextView subtitleLabel;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final TextView errorLabel;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final RadioButton maleRadio;

    @NonNull
    public final RadioButton femaleRadio;

    @NonNull
    public final RadioGroup genderGroup;

    /**
     * Looked up first in bind, so its id is the one reported when the inflated layout lacks every
     * required view.
     */
    @NonNull
    public final CheckBox termsCheckBox;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputLayout phoneLayout;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextInputLayout streetLayout;

    @NonNull
    public final TextInputEditText streetInput;

    @NonNull
    public final TextInputLayout houseLayout;

    @NonNull
    public final TextInputEditText houseNumberInput;

    @NonNull
    public final TextInputLayout postalLayout;

    @NonNull
    public final TextInputEditText postalCodeInput;

    @NonNull
    public final TextInputLayout cityLayout;

    @NonNull
    public final TextInputEditText cityInput;

    @NonNull
    public final TextInputLayout stateLayout;

    @NonNull
    public final TextInputEditText stateInput;

    @NonNull
    public final TextInputLayout birthdayLayout;

    @NonNull
    public final TextInputEditText birthdayInput;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout confirmLayout;

    @NonNull
    public final TextInputEditText confirmPasswordInput;

    @NonNull
    public final TextInputEditText firstNameInput;

    @NonNull
    public final TextInputEditText lastNameInput;

    @NonNull
    public final UpstreamTextInputLayout promoLayout;

    @NonNull
    public final TextInputLayout notesLayout;

    /**
     * Many parameters share a type, such as the long runs of TextInputEditText and
     * TextInputLayout. Reordering arguments at a call site therefore still compiles but wires
     * fields to the wrong views. No argument is checked here; non-null values are guaranteed only
     * when the call comes from bind.
     */
    public RegistrationFormBinding(@NonNull FrameLayout rootView, @NonNull CheckBox termsCheckBox,
            @NonNull ScrollView scroller, @NonNull RootViewBinding footer,
            @NonNull TextInputEditText firstNameInput, @NonNull TextInputEditText lastNameInput,
            @NonNull TextInputEditText emailInput, @NonNull TextInputEditText phoneInput,
            @NonNull TextInputEditText streetInput, @NonNull TextInputEditText houseNumberInput,
            @NonNull TextInputEditText postalCodeInput, @NonNull TextInputEditText cityInput,
            @NonNull TextInputEditText stateInput, @NonNull TextInputEditText birthdayInput,
            @NonNull TextInputEditText passwordInput, @NonNull TextInputEditText confirmPasswordInput,
            @NonNull FrameLayout rootLayout, @NonNull FrameLayout bottomBar, @NonNull ImageView imageView,
            @NonNull LinearLayout contentFrame, @NonNull LinearLayout dateRow, @NonNull LinearLayout genderRow,
            @NonNull LinearLayout extraRow, @NonNull ProgressBar loadingSpinner,
            @NonNull RadioButton maleRadio, @NonNull RadioButton femaleRadio, @NonNull RadioGroup genderGroup,
            @NonNull TextRowsBinding totalsRow, @NonNull TextInputLayout emailLayout,
            @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout streetLayout,
            @NonNull TextInputLayout houseLayout, @NonNull TextInputLayout postalLayout,
            @NonNull TextInputLayout cityLayout, @NonNull TextInputLayout stateLayout,
            @NonNull TextInputLayout birthdayLayout, @NonNull TextInputLayout passwordLayout,
            @NonNull TextInputLayout confirmLayout, @NonNull UpstreamTextInputLayout promoLayout,
            @NonNull TextInputLayout notesLayout, @NonNull TextView titleLabel,
            @NonNull TextView subtitleLabel, @NonNull TextView errorLabel,
            @NonNull UnderlineTextView termsLink, @NonNull TextView helpLabel, @NonNull TextView extraText,
            @NonNull TextView priceLabel, @NonNull TextView totalLabel, @NonNull LinearLayout infoRow,
            @NonNull LinearLayout buttonBar, @NonNull FrameLayout extraView) {
        this.rootView = rootView;
        this.termsCheckBox = termsCheckBox;
        this.footer = footer;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.streetInput = streetInput;
        this.houseNumberInput = houseNumberInput;
        this.postalCodeInput = postalCodeInput;
        this.cityInput = cityInput;
        this.stateInput = stateInput;
        this.birthdayInput = birthdayInput;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.bottomBar = bottomBar;
        this.contentFrame = contentFrame;
        this.dateRow = dateRow;
        this.genderRow = genderRow;
        this.extraRow = extraRow;
        this.maleRadio = maleRadio;
        this.femaleRadio = femaleRadio;
        this.genderGroup = genderGroup;
        this.totalsRow = totalsRow;
        this.emailLayout = emailLayout;
        this.phoneLayout = phoneLayout;
        this.streetLayout = streetLayout;
        this.houseLayout = houseLayout;
        this.postalLayout = postalLayout;
        this.cityLayout = cityLayout;
        this.stateLayout = stateLayout;
        this.birthdayLayout = birthdayLayout;
        this.passwordLayout = passwordLayout;
        this.confirmLayout = confirmLayout;
        this.promoLayout = promoLayout;
        this.notesLayout = notesLayout;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.errorLabel = errorLabel;
        this.termsLink = termsLink;
        this.helpLabel = helpLabel;
        this.priceLabel = priceLabel;
        this.totalLabel = totalLabel;
        this.infoRow = infoRow;
        this.buttonBar = buttonBar;
    }

    /**
     * Returns the FrameLayout given at construction; the narrowed return type spares callers a
     * cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Every lookup follows one pattern: store the id, fetch the child, and break out of the
     * missingId block if the result is null. Reaching the return means all views were found;
     * leaving the block by a break lands on the throw below. The NullPointerException is
     * unchecked, so a mismatched layout fails at runtime, not at compile time.
     */
    @NonNull
    public static RegistrationFormBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that its last value survives the break and
        // identifies which lookup failed.
        int id;
        missingId: {
            // Lookups run top to bottom and stop at the first missing view. If both the check box
            // and the scroll view were absent, only the check box's id would be reported.
            id = R.id.g;
            CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.j;
            // The scroll view must exist for bind to succeed, and it is located before the footer,
            // so its absence is reported ahead of any footer problem.
            ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
            if (scroller == null) {
                break missingId;
            }

            id = R.id.l;
            // Fetched as a plain View because it is handed to RootViewBinding.bind, which accepts
            // any view and resolves nothing inside it.
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // Runs only after the null check above, so on this path RootViewBinding.bind never
            // receives null and never throws its own "rootView" exception.
            RootViewBinding footer = RootViewBinding.bind(footerView);

            id = R.id.m;
            // The twelve edit texts from here through the confirm field all share the
            // TextInputEditText type. Swapping two of these ids would still compile and bind
            // without error; a missing one still breaks with its own id.
            TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
            if (firstNameInput == null) {
                break missingId;
            }

            id = R.id.n;
            TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
            if (lastNameInput == null) {
                break missingId;
            }

            id = R.id.o;
            TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.p;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.q;
            TextInputEditText streetInput = ViewBindings.findChildViewById(rootView, id);
            if (streetInput == null) {
                break missingId;
            }

            id = R.id.r;
            TextInputEditText houseNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (houseNumberInput == null) {
                break missingId;
            }

            id = R.id.s;
            TextInputEditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (postalCodeInput == null) {
                break missingId;
            }

            id = R.id.t;
            TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
            if (cityInput == null) {
                break missingId;
            }

            id = R.id.u;
            TextInputEditText stateInput = ViewBindings.findChildViewById(rootView, id);
            if (stateInput == null) {
                break missingId;
            }

            id = R.id.v;
            TextInputEditText birthdayInput = ViewBindings.findChildViewById(rootView, id);
            if (birthdayInput == null) {
                break missingId;
            }

            id = R.id.w;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
                break missingId;
            }

            id = R.id.x;
            TextInputEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInput == null) {
                break missingId;
            }

            // The root is cast only here, after the first lookups. A layout missing one of those
            // views reports the missing id even if its root is not a FrameLayout. With all of them
            // present, a wrong root type throws ClassCastException at this line.
            FrameLayout rootLayout = (FrameLayout) rootView;

            id = R.id.D;
            FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.F;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.S;
            LinearLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.U;
            LinearLayout dateRow = ViewBindings.findChildViewById(rootView, id);
            if (dateRow == null) {
                break missingId;
            }

            id = R.id.V;
            LinearLayout genderRow = ViewBindings.findChildViewById(rootView, id);
            if (genderRow == null) {
                break missingId;
            }

            id = R.id.X;
            LinearLayout extraRow = ViewBindings.findChildViewById(rootView, id);
            if (extraRow == null) {
                break missingId;
            }

            id = R.id.d0;
            ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = R.id.t0;
            // Both radio buttons are fetched from the root rather than through genderGroup, which
            // is looked up afterwards. findChildViewById searches below the root's children as
            // well, so nesting them inside the group makes no difference.
            RadioButton maleRadio = ViewBindings.findChildViewById(rootView, id);
            if (maleRadio == null) {
                break missingId;
            }

            id = R.id.u0;
            RadioButton femaleRadio = ViewBindings.findChildViewById(rootView, id);
            if (femaleRadio == null) {
                break missingId;
            }

            id = R.id.v0;
            RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
            if (genderGroup == null) {
                break missingId;
            }

            id = R.id.F0;
            // Fetched as a plain View and passed to TextRowsBinding.bind, which casts it to
            // ConstraintLayout and runs its own lookups. A child missing there throws from inside
            // that call with its own id, so this method's id variable is never the one reported
            // for it.
            View totalsRowView = ViewBindings.findChildViewById(rootView, id);
            if (totalsRowView == null) {
                break missingId;
            }
            // Runs before the input layouts are looked up, so a fault in the totals row is
            // reported even when later form views are also missing.
            TextRowsBinding totalsRow = TextRowsBinding.bind(totalsRowView);

            id = R.id.I0;
            // The lookups from here through confirmLayout all return TextInputLayout, so only the
            // id, not the type, decides which field each one ends up in.
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.J0;
            TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.K0;
            TextInputLayout streetLayout = ViewBindings.findChildViewById(rootView, id);
            if (streetLayout == null) {
                break missingId;
            }

            id = R.id.L0;
            TextInputLayout houseLayout = ViewBindings.findChildViewById(rootView, id);
            if (houseLayout == null) {
                break missingId;
            }

            id = R.id.M0;
            TextInputLayout postalLayout = ViewBindings.findChildViewById(rootView, id);
            if (postalLayout == null) {
                break missingId;
            }

            id = R.id.N0;
            TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
            if (cityLayout == null) {
                break missingId;
            }

            id = R.id.O0;
            TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.P0;
            TextInputLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
            if (birthdayLayout == null) {
                break missingId;
            }

            id = R.id.Q0;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.R0;
            TextInputLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmLayout == null) {
                break missingId;
            }

            id = R.id.S0;
            // A view with this id that is a plain TextInputLayout rather than the project's
            // UpstreamTextInputLayout fails here with ClassCastException, not with the
            // missing-view message.
            UpstreamTextInputLayout promoLayout = ViewBindings.findChildViewById(rootView, id);
            if (promoLayout == null) {
                break missingId;
            }

            id = R.id.T0;
            TextInputLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
            if (notesLayout == null) {
                break missingId;
            }

            id = R.id.b1;
            // The labels from here on are TextView, except termsLink, which must be an
            // UnderlineTextView for its assignment to succeed.
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.d1;
            TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (subtitleLabel == null) {
                break missingId;
            }

            id = R.id.e1;
            TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
            if (errorLabel == null) {
                break missingId;
            }

            id = R.id.f1;
            UnderlineTextView termsLink = ViewBindings.findChildViewById(rootView, id);
            if (termsLink == null) {
                break missingId;
            }

            id = R.id.g1;
            TextView helpLabel = ViewBindings.findChildViewById(rootView, id);
            if (helpLabel == null) {
                break missingId;
            }

            id = R.id.h1;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.i1;
            TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
            if (priceLabel == null) {
                break missingId;
            }

            id = R.id.x1;
            TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
            if (totalLabel == null) {
                break missingId;
            }

            id = R.id.m2;
            // infoRow and buttonBar are both LinearLayout, so again only their ids keep them
            // apart.
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = R.id.n2;
            LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
            if (buttonBar == null) {
                break missingId;
            }

            id = R.id.t2;
            // The last required lookup; if it succeeds, every view has been found and the
            // constructor call below receives no null.
            FrameLayout extraView = ViewBindings.findChildViewById(rootView, id);
            if (extraView == null) {
                break missingId;
            }

            // rootLayout appears twice because the constructor takes the root both as rootView and
            // as its own rootLayout parameter; both are the same object. The argument order must
            // match the parameter list exactly.
            return new RegistrationFormBinding(rootLayout, termsCheckBox, scroller, footer,
                    firstNameInput, lastNameInput, emailInput, phoneInput, streetInput,
                    houseNumberInput, postalCodeInput, cityInput, stateInput, birthdayInput,
                    passwordInput, confirmPasswordInput, rootLayout, bottomBar, imageView,
                    contentFrame, dateRow, genderRow, extraRow, loadingSpinner, maleRadio,
                    femaleRadio, genderGroup, totalsRow, emailLayout, phoneLayout, streetLayout,
                    houseLayout, postalLayout, cityLayout, stateLayout, birthdayLayout,
                    passwordLayout, confirmLayout, promoLayout, notesLayout, titleLabel,
                    subtitleLabel, errorLabel, termsLink, helpLabel, extraText, priceLabel,
                    totalLabel, infoRow, buttonBar, extraView);
        }
        // getResourceName maps the failed id to its full package:type/entry name; the resulting
        // message is the only indication of which view the inflated layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
