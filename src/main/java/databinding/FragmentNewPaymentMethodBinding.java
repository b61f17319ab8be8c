/*
 * Holds direct references to the views of the new-payment-method screen, all found under a
 * ScrollView root. bind() casts the given view and passes it to the private constructor. The
 * constructor finds the brand list and the empty hint by id. It wraps each of the two included
 * sub-layouts by finding its root and passing that root to LayoutCreditCardBinding.bind or
 * LayoutAsyncBinding.bind.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * View binding of fragment_new_payment_method: the brand list, the empty hint, and the included
 * card form and redirect-brand action.
 */
public final class FragmentNewPaymentMethodBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final EpoxyRecyclerView rvPaymentMethods;
    @NonNull
    public final LinearLayout vgPaymentMethodsEmpty;
    @NonNull
    public final LayoutCreditCardBinding layoutCreditCard;
    @NonNull
    public final LayoutAsyncBinding layoutAsync;

    private FragmentNewPaymentMethodBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        this.rvPaymentMethods = ViewBindings.findChildViewById(rootView, R.id.rvPaymentMethods);
        this.vgPaymentMethodsEmpty = ViewBindings.findChildViewById(rootView, R.id.vgPaymentMethodsEmpty);
        // The include is found by its own id and then bound separately, so the form's inner views
        // are reached through layoutCreditCard rather than through fields of this class.
        this.layoutCreditCard = LayoutCreditCardBinding.bind(ViewBindings.findChildViewById(rootView, R.id.layoutCreditCard));
        this.layoutAsync = LayoutAsyncBinding.bind(ViewBindings.findChildViewById(rootView, R.id.layoutAsync));
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewPaymentMethodBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the root is a ScrollView, so the layout's top
        // element must stay one.
        return new FragmentNewPaymentMethodBinding((ScrollView) rootView);
    }
}
