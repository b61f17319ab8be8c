/*
 * Epoxy model holding a ticket pill's text, description, colour, icon and click listener, and
 * writing them onto the holder's item view. bind hands text and contentDescription to bindPill;
 * subclasses can call bindPill with other text, as TicketPillMainBase does with its ticket count.
 */
package app.ticket.pill;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import app.offer.holder.ItemViewHolder;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;

/**
 * One ticket pill on the home screen: icon, colour and text of one ticket, tap shows it.
 */
public abstract class TicketPillBase extends EpoxyModelWithHolder<ItemViewHolder> {
  public String text;
  public String contentDescription;

  /** Colour resource of the pill's background; null keeps the layout's. */
  protected Integer color;
  /** Drawable resource of the pill's icon; null hides it. */
  protected Integer icon;
  protected View.OnClickListener onClickListener;

  public Integer getColor() {
    return color;
  }

  public void setColorRes(@ColorRes Integer color) {
    this.color = color;
  }

  public Integer getIcon() {
    return icon;
  }

  public void setIconRes(@DrawableRes Integer icon) {
    this.icon = icon;
  }

  public View.OnClickListener getOnClickListener() {
    return onClickListener;
  }

  public void setClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  protected void bindPill(ItemViewHolder holder, CharSequence text, CharSequence description) {
    View view = holder.itemView;
    // With null no call is made, so ll_pill keeps whatever background the view already has.
    if (color != null) {
      view.findViewById(R.id.ll_pill).setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
    }
    ImageView image = view.findViewById(R.id.pill_image);
    // Set on every bind before the image is touched, so a null icon hides the image even on a view
    // reused from a pill that had one.
    image.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    if (icon != null) {
      image.setImageResource(icon);
    }
    TextView textView = view.findViewById(R.id.pill_text);
    textView.setText(text);
    view.setContentDescription(description);
    // Set even when null, which clears a listener left on a reused view.
    view.setOnClickListener(onClickListener);
  }

  @Override
  public void bind(ItemViewHolder holder) {
    super.bind(holder);
    bindPill(holder, text, contentDescription);
  }
}
