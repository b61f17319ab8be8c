/*
 * Shows the details of one mobility partner, picked by the selectedPartnerCode argument from the
 * partner list in StaticContentRepository. Only successful list emissions are used, observed on
 * the main thread. A matching partner fills the texts, toolbar colors, header image and register
 * link, while no match navigates back up. Every later success repeats this, so showPartnerInfo
 * resets the image and click listener when a partner lacks them.
 */
package at.upstream.citymobil.feature.partner

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import app.ui.binding.PartnerViewBinding
import at.upstream.citymobil.repository.StaticContentRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment
import at.upstream.common.hideKeyboard
import at.upstream.common.setGoneIfBlank
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign

import java.util.Locale
import javax.inject.Inject

class PartnerFragment : BaseFragment(R.layout.fragment_partner) {

    @Inject
    lateinit var staticContentRepository: StaticContentRepository

    private val binding: PartnerViewBinding by viewBinding(PartnerViewBinding::bind)

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so staticContentRepository is set before
        // onViewCreated uses it.
        requireActivity().application
            .let { it as App }
            .appComponent.fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val selectedPartnerCode = arguments?.getString("selectedPartnerCode")

        // ofType passes only Resource.Success values; the subscription is kept in
        // destroyDisposables.
        destroyDisposables += staticContentRepository.partnersSubject
            .ofType(Resource.Success::class.java)
            .map { it.value as List<MobilityPartnerInfo> }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { partners ->
                val partnerInfo: MobilityPartnerInfo? = partners.find {
                    // When the argument is missing, this compares each code against null.
                    it.code == selectedPartnerCode
                }

                if (partnerInfo != null) {
                    showPartnerInfo(partnerInfo)
                } else {
                    // If the current list has no match, the screen is left.
                    findNavController().navigateUp()
                }

            }
    }

    private fun showPartnerInfo(partnerInfo: MobilityPartnerInfo) {
        binding.tvPartnerViewRegister.text = getString(R.string.mobility_service_url, partnerInfo.title)
        binding.tvPartnerViewRegister.setGoneIfBlank()

        // Color.parseColor throws on strings it cannot parse, so both styling colors must be valid
        // color strings such as #RRGGBB.
        val partnerColor = Color.parseColor(partnerInfo.styling.partnerColor)
        val textColor = Color.parseColor(partnerInfo.styling.textColor)

        (activity as? BaseActivity)?.apply {
            // Toolbar styling only applies when the host is a BaseActivity; the description is the
            // title lowercased with the default locale.
            setTitle(partnerInfo.title)
            setTitleDescription(partnerInfo.title.lowercase(Locale.getDefault()))
            setTitleColor(textColor)
            setToolbarTint(partnerColor)
        }

        binding.tvPartnerViewTeaser.text = partnerInfo.description

        // When no display image or link is found, the view is cleared to transparent so an earlier
        // partner's image does not remain. Otherwise Glide loads the image center-cropped with a
        // 300 ms cross-fade.
        partnerInfo.styling.headerImages.getImageForDisplay(binding.ivPartnerView.context)
            ?.link
            ?.let { imageUrl ->
                Glide.with(binding.ivPartnerView.context)
                    .load(imageUrl)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(binding.ivPartnerView)
            }
            ?: run {
                binding.ivPartnerView.setImageResource(android.R.color.transparent)
            }

        // Without a website URL the listener is cleared, so the register row stops opening an
        // earlier URL.
        partnerInfo.contactDetails?.websiteUrl?.let { registrationUrl ->
            binding.flPartnerViewRegister.setOnClickListener {
                openUrl(registrationUrl)
            }
        } ?: binding.flPartnerViewRegister.setOnClickListener(null)
    }

    fun openUrl(url: String) {
        // The keyboard is hidden before the URL is handed to whichever app handles ACTION_VIEW.
        view?.hideKeyboard()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    companion object
}
