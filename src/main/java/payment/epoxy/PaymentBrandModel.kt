/*
 * Binds one payment brand row. PaymentOptionLabels supplies its icon and label, and the selected
 * flag drives the row's selected state, check mark and background. When a listener is set, tapping
 * the row reports the brand through onBrandSelected. paymentBrand is lateinit, so it must be set
 * before bind.
 */
package payment.epoxy

import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.common.setTextContentDescription
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import app.offer.holder.ItemViewHolder
import app.ui.binding2.PaymentBrandBinding
import listener.ContextMenuListener
import payment.labels.PaymentOptionLabels
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class PaymentBrandModel: EpoxyModelWithHolder<ItemViewHolder>() {

    /******************************************************
     *      START
     ******************************************************/
    lateinit var paymentBrand: PaymentOption.PaymentBrand
    var selected: Boolean = false
    var listener: ContextMenuListener? = null

    override fun getDefaultLayout(): Int {
        return R.layout.payment_brand
    }

    /******************************************************
     *      BIND
     ******************************************************/
    private lateinit var binding: PaymentBrandBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        holder.itemView.setOnClickListener(null)

    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = PaymentBrandBinding.bind(holder.itemView)

        //Icon
        val iconRes = PaymentOptionLabels.iconRes(paymentBrand)
        binding.icon.setImageResource(iconRes)

        //Label
        binding.label.text = PaymentOptionLabels.label(paymentBrand, binding.root.context)

        //Selected
        binding.llPaymentMethod.isSelected = selected
        binding.ivSelected.setVisibleOrInvisible(selected)

        // Both branches set a background, so a recycled row never keeps the drawable from the
        // other state.
        if(selected) {
            binding.llPaymentMethod.setBackgroundResource(R.drawable.payment_method_selected_background)
        }else{
            binding.llPaymentMethod.setBackgroundResource(R.drawable.payment_method_background)
        }

        //OnItemClickListener
        listener?.let { context ->
            binding.llPaymentMethod.setTextContentDescription(binding.label)
            // The lambda reads paymentBrand when tapped. The content description is taken from the
            // label text set above.
            binding.llPaymentMethod.setOnClickListener { view ->
                context.onBrandSelected(paymentBrand)
            }
        }

    }

}
