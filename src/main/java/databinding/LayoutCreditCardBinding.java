/*
 * Exposes the card form's views as fields: the brand label, four inputs (each a TextInputLayout
 * wrapper plus its TextInputEditText), a register checkbox, the continue button and a progress
 * bar. bind() casts the root to LinearLayout, and the constructor looks each view up once by id.
 * FragmentNewPaymentMethodBinding calls bind() with the root of the included form.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout_credit_card, the card form of the new-payment-option screen.
 */
public final class LayoutCreditCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvPaymentBrand;
    @NonNull
    public final TextInputLayout tilCardHolder;
    @NonNull
    public final TextInputEditText etCardHolder;
    @NonNull
    public final TextInputLayout tilCardNumber;
    @NonNull
    public final TextInputEditText etCardNumber;
    @NonNull
    public final TextInputLayout tilCardExpiry;
    @NonNull
    public final TextInputEditText etCardExpiry;
    @NonNull
    public final TextInputLayout tilCvv;
    @NonNull
    public final TextInputEditText etCvv;
    @NonNull
    public final CheckBox cbRegister;
    @NonNull
    public final Button bContinue;
    @NonNull
    public final ProgressBar pbNewPaymentMethod;

    /**
     * Each wrapper and its edit field are looked up separately by their own ids, so both ids must
     * exist in the layout. Lookups search the views below rootView, so only the ids matter, not
     * how deeply the views are nested.
     */
    private LayoutCreditCardBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.tvPaymentBrand = ViewBindings.findChildViewById(rootView, R.id.tvPaymentBrand);
        this.tilCardHolder = ViewBindings.findChildViewById(rootView, R.id.tilCardHolder);
        this.etCardHolder = ViewBindings.findChildViewById(rootView, R.id.etCardHolder);
        this.tilCardNumber = ViewBindings.findChildViewById(rootView, R.id.tilCardNumber);
        this.etCardNumber = ViewBindings.findChildViewById(rootView, R.id.etCardNumber);
        this.tilCardExpiry = ViewBindings.findChildViewById(rootView, R.id.tilCardExpiry);
        this.etCardExpiry = ViewBindings.findChildViewById(rootView, R.id.etCardExpiry);
        this.tilCvv = ViewBindings.findChildViewById(rootView, R.id.tilCvv);
        this.etCvv = ViewBindings.findChildViewById(rootView, R.id.etCvv);
        this.cbRegister = ViewBindings.findChildViewById(rootView, R.id.cbRegister);
        this.bContinue = ViewBindings.findChildViewById(rootView, R.id.bContinue);
        this.pbNewPaymentMethod = ViewBindings.findChildViewById(rootView, R.id.pbNewPaymentMethod);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCreditCardBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the included root is a LinearLayout.
        return new LayoutCreditCardBinding((LinearLayout) rootView);
    }
}
