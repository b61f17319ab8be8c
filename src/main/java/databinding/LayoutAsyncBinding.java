/*
 * Binds the text and the action button of the redirect-brand section under a LinearLayout root. It
 * works on its own or through FragmentNewPaymentMethodBinding, which passes the root of the
 * included layout to bind().
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of layout_async, the action of a brand paid through a redirect (EPS, PayPal).
 */
public final class LayoutAsyncBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView asyncText;
    @NonNull
    public final Button bAsyncAction;

    private LayoutAsyncBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.asyncText = ViewBindings.findChildViewById(rootView, R.id.asyncText);
        this.bAsyncAction = ViewBindings.findChildViewById(rootView, R.id.bAsyncAction);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAsyncBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the root is a LinearLayout, so the layout's
        // top element must stay one.
        return new LayoutAsyncBinding((LinearLayout) rootView);
    }
}
