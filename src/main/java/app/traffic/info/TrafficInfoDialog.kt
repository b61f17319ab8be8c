/*
 * Shows one traffic info entry in a platform Dialog. Each show call inflates a new binding, fills
 * in the icon, headline, description and reason, and wires the close button to dismiss that
 * dialog. The binding field is overwritten on every call, so it holds the views of the latest
 * dialog.
 */
package app.traffic.info

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.setGone
import at.upstream.common.setVisibleOrGone
import app.ui.binding.TrafficInfoDetailBinding

/**
 * Shows a [TrafficInfoUiModel] in a simple Dialog.
 */
class TrafficInfoDialog {

    lateinit var binding: TrafficInfoDetailBinding

    fun show(context: Context, info: TrafficInfoUiModel) {
        val dialog = Dialog(context)
        val layoutInflater = LayoutInflater.from(context)
        binding = TrafficInfoDetailBinding.inflate(layoutInflater, null, false)

        @DrawableRes
        val categoryIconId = TrafficInfoUtil.iconResFor(info.categoryId)

        binding.ivInfo.setImageResource(categoryIconId)
        // An icon resource id of 0 hides the icon view.
        binding.ivInfo.setVisibleOrGone(categoryIconId != 0)

        // The headline falls back from the elevator headline to the details status, then to the
        // title, then to an empty string.
        binding.text.text = TrafficInfoUtil.elevatorHeadline(info.categoryId)
            ?: info.details?.attributes?.status ?: info.title ?: ""

        binding.suffixText.text = info.description

        val reason = info.details?.attributes?.reason
        if (reason != null)
            binding.tvReason.text = reason
        else
            binding.tvReason.setGone()

        binding.closeButton.setOnClickListener { dismissDialog(dialog) }

        dialog.setContentView(binding.root)
        dialog.show()
    }

    fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }
}
