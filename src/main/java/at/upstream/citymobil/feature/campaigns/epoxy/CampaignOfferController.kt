/*
 * Builds the campaign offers screen from three separately set Resources: state holds the campaign
 * with partner info, offers holds grouped offers, and loadingOffer marks the offer being fetched.
 * Setting any of them triggers a rebuild. buildModels picks a loading row, nothing, a retry row or
 * the content from state. The content lists each offer group under a header and leaves out offers
 * whose partner is unknown.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.citymobil.api.model.campaign.OffersResponse
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.common.Resource
import app.campaign.CampaignHeaderModel
import app.campaign.CampaignOfferModel
import app.campaign.RetryErrorModel
import app.form.HeaderModel
import partners.LoadingItemModel
import com.airbnb.epoxy.EpoxyController
import timber.log.Timber

class CampaignOfferController(
    private val retryClicked: () -> Unit,
    private val onCouponClicked: (Offer) -> Unit
) : EpoxyController() {
    var loadingOffer: Resource<Offer?> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    var offers: Resource<OffersResponse?> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    var state: Resource<Pair<Campaign?, List<MobilityPartnerInfo>?>> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    init {
        // Models with repeated IDs are filtered out rather than shown twice.
        setFilterDuplicates(true)
    }

    private fun bindCampaignOffers(state: Pair<Campaign?, List<MobilityPartnerInfo>?>) {
        val (campaign, partnerCodes) = state
        // buildModels only calls this from its else branch, which it reaches only when both parts
        // are non-null.
        require(campaign != null && partnerCodes != null)

        CampaignHeaderModel()
            .id("info")
            .campaign(campaign)
            .setPreview(false)
            .addTo(this)

        // If offers has no value, only the campaign header is shown.
        offers.value?.groupedOffers?.forEach { groupedOffer ->
            HeaderModel(groupedOffer.title)
                .id(groupedOffer.title, groupedOffer.offers.first().id)
                .addTo(this)
            bindOffers(groupedOffer.offers, partnerCodes)
        }
    }

    private fun bindOffers(offers: List<Offer>, partners: List<MobilityPartnerInfo>) {
        val loadingOffer = loadingOffer
        val currentOffer = loadingOffer.value
        offers.forEach { offer ->
            val partner = partners.firstOrNull { it.code == offer.partnerCode } ?: return@forEach
            // Only the offer matching loadingOffer gets a loading flag, and only while that
            // Resource is Loading; for example, a Success for the same offer sets loading to
            // false.
            if (currentOffer?.id == offer.id) {
                CampaignOfferModel()
                    .id("offer", offer.id)
                    .offer(offer)
                    .partner(partner)
                    .setLoading(loadingOffer is Resource.Loading)
                    .setAction {
                        onCouponClicked(offer)
                    }
                    .addTo(this)
            } else {
                CampaignOfferModel()
                    .id("offer", offer.id)
                    .offer(offer)
                    .partner(partner)
                    .setAction {
                        onCouponClicked(offer)
                    }
                    .addTo(this)
            }
        }
    }

    override fun buildModels() {
        val state = state
        val data = state.value
        when {
            // The loading row shows only while the campaign or partners are still missing; Loading
            // with complete data falls through to the content.
            state is Resource.Loading && (
            data == null ||
            data.first == null ||
            data.second == null
            ) -> LoadingItemModel().id("loading").addTo(this)

            state is Resource.Empty -> Timber.d("Campaign not found")

            // Also reached when a non-loading state lacks the campaign or partners, so the user is
            // offered a retry.
            state is Resource.Error || data == null || data.first == null || data.second == null -> {
                RetryErrorModel().setOnRetry {
                    retryClicked()
                }.id("error").addTo(this)
            }

            else -> bindCampaignOffers(data)
        }
    }
}
