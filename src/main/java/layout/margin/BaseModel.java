/*
 * Epoxy model for a divider whose start margin is kept in dp and converted to pixels on each bind.
 */
package layout.margin;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;
import at.upstream.linzmobil.R;

/**
 * A divider line indented by a start margin given in dp.
 */
public abstract class BaseModel extends EpoxyModelWithHolder<ItemViewHolder> {
    /**
     * In dp; it stays 0, meaning no indent, until setStartMargin is called.
     */
    private float startMargin;

    public float getStartMargin() {
        return startMargin;
    }

    public void setStartMargin(float startMargin) {
        this.startMargin = startMargin;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_divider;
    }

    @Override
    public void bind(@NonNull ItemViewHolder holder) {
        super.bind(holder);
        ViewGroup.LayoutParams params = holder.getItemView().getLayoutParams();
        // Layout params without margin support are left unchanged, so the indent is skipped for
        // them.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginStart(Math.round(startMargin * holder.getItemView().getResources().getDisplayMetrics().density));
            // Setting the params again makes the view request a new layout, so the changed margin
            // takes effect.
            holder.getItemView().setLayoutParams(params);
        }
    }
}
