package app.license3

import android.view.LayoutInflater
import app.offer.holder.ItemViewHolder
import app.ui.binding.LicenseDetailBinding
import app.ui.binding.LicensesBinding
import at.upstream.citymobil.feature.license.model.LicenseNoteModel
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class LicenseNoteBaseModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var licenseNote: LicenseNoteModel

    lateinit var binding: LicensesBinding
    lateinit var bindingLicense: LicenseDetailBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = LicensesBinding.bind(holder.itemView)

        binding.tvTitle.text = licenseNote.project

        licenseNote.developers?.let {
            binding.tvDeveloper.text = it.joinToString(", ")
        }

        // This checks the view text rather than the list. A null developers list therefore hides
        // the row, because unbind cleared the text.
        binding.tvDeveloper.setVisibleOrGone(binding.tvDeveloper.text.isNotBlank())
        binding.tvCopyright.setVisibleOrGone(binding.tvDeveloper.text.isNotBlank() && licenseNote.displayCopyrightSymbol)
        licenseNote.licenses?.let {
            it.forEach {
                // Each license gets a freshly inflated row. bindingLicense ends up holding only
                // the last one.
                bindingLicense = LicenseDetailBinding.inflate(LayoutInflater.from(binding.root.context), binding.llLicenses, false)
                bindingLicense.license.text = it.license
                bindingLicense.licenseUrl.text = it.license_url

                binding.llLicenses.addView(bindingLicense.root)
            }
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // bind only ever adds rows, so without this a reused view would pile up license rows.
        binding.llLicenses.removeAllViews()
        binding.tvTitle.text = ""
        binding.tvDeveloper.text = ""
        binding.tvCopyright.setVisible()
        binding.tvDeveloper.setVisible()
        // Only set when at least one license was bound
        if (::bindingLicense.isInitialized) {
            bindingLicense.license.text = ""
            bindingLicense.licenseUrl.text = ""
        }
    }
}
