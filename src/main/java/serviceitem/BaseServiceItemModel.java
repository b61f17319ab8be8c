/*
 * Epoxy row of the service menu. bind reads serviceItem for the name, the content description and
 * the click key, and rebuilds the view binding from the holder's item view on every bind.
 * clickListener may stay null, in which case clicks do nothing.
 */
package serviceitem;

import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;
import app.services.ServiceItem;
import app.ui.binding.ServiceItemBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One row of the service menu: its name, a divider below it, and a click that hands on the item's key.
 */
public abstract class BaseServiceItemModel extends EpoxyModelWithHolder<ItemViewHolder> {
    public ServiceItem serviceItem;
    public Function1<? super Integer, Unit> clickListener;
    private boolean showDivider;

    public boolean getShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public void bind(@NonNull ItemViewHolder holder) {
        super.bind(holder);
        ServiceItemBinding binding = ServiceItemBinding.bind(holder.getItemView());
        // serviceItem must be set before bind runs, otherwise this line throws a
        // NullPointerException.
        binding.name.setText(serviceItem.getName());
        binding.getRoot().setContentDescription(serviceItem.getContentDescription());
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        binding.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        binding.getRoot().setOnClickListener(v -> {
            // The listener is read when the click happens, not at bind time, so a listener
            // assigned after bind still gets the key.
            if (clickListener != null) clickListener.invoke(serviceItem.getKey());
        });
    }
}
