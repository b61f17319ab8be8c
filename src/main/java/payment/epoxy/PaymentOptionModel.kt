/*
 * Binds one saved payment option row whose behaviour depends on mode. In REGISTER mode the row
 * itself is not clickable, and the remove icon is shown and reports onOptionInfoClicked. In any
 * other mode the icon is hidden and tapping the row reports onOptionSelected. The icon, label,
 * subtitle and the subtitle's content description all come from PaymentOptionLabels.
 */
package payment.epoxy

import android.view.View
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.payment.PaymentOptionMode
import at.upstream.ticketing.ui.payment.epoxy.PaymentOptionController
import app.offer.holder.ItemViewHolder
import app.ui.binding2.PaymentOptionBinding
import payment.labels.PaymentOptionLabels
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class PaymentOptionModel: EpoxyModelWithHolder<ItemViewHolder>() {

    /******************************************************
     *      START
     ******************************************************/
    // Setters hidden from Java: PaymentOptionEpoxyModel declares the chainable setters of the same names.
    @set:JvmSynthetic
    lateinit var paymentOption: PaymentOption
    @set:JvmSynthetic
    lateinit var callback: PaymentOptionController.PaymentOptionListener
    var mode: PaymentOptionMode = PaymentOptionMode.PAY
    var showDivider: Boolean = true

    /**
     * Both listeners are created once per model and read callback and paymentOption only when
     * clicked, so those must be set before any tap, not at construction.
     */
    private val onSelectClick: View.OnClickListener = View.OnClickListener { view ->
        callback.onOptionSelected(paymentOption)
    }
    private val onRemoveClick: View.OnClickListener = View.OnClickListener { view ->
        callback.onOptionInfoClicked(paymentOption)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.payment_option
    }

    /******************************************************
     *      BIND
     ******************************************************/
    private lateinit var binding: PaymentOptionBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        holder.itemView.setOnClickListener(null)
        // binding is lateinit and set in bind, so unbind relies on bind having run first for this
        // model.
        binding.ivPaymentMethodRemove.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = PaymentOptionBinding.bind(holder.itemView)

        //Icon
        val iconRes = PaymentOptionLabels.iconRes(paymentOption.paymentBrand)
        binding.icon.setImageResource(iconRes)

        //Label
        binding.label.text = PaymentOptionLabels.label(paymentOption.paymentBrand, binding.root.context)

        //PaymentOption subtitle
        binding.subtitle.text = PaymentOptionLabels.subtitle(paymentOption, binding.root.context)

        //PaymentOption contentDescription
        binding.subtitle.contentDescription = PaymentOptionLabels.contentDescription(paymentOption, binding.root.context)

        //Remove icon
        binding.ivPaymentMethodRemove.setVisibleOrGone(mode == PaymentOptionMode.REGISTER)

        //Selectable
        if(mode == PaymentOptionMode.REGISTER){
            binding.root.setOnClickListener(null)
            binding.ivPaymentMethodRemove.setOnClickListener(onRemoveClick)
        }else{
            binding.root.setOnClickListener(onSelectClick)
            binding.ivPaymentMethodRemove.setOnClickListener(null)
        }

        //Divider
        binding.vItemDivider.setVisibleOrGone(showDivider)
    }

}
