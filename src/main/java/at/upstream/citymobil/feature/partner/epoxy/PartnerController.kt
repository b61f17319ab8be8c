/*
 * Renders the partner screen as an Epoxy list: campaign and registration headers on top, then a
 * loading row, a no-partners row, or partners listed under their group titles. Callers push state
 * through setData, which stores the partner resource, campaigns and registrations and then
 * requests a rebuild. buildModels reads those three fields to emit models in that order. Click
 * callbacks from the constructor are attached to each partner and header model.
 */
package at.upstream.citymobil.feature.partner.epoxy

import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.Registration
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.common.Resource
import app.campaign.CampaignHeaderModel
import com.airbnb.epoxy.EpoxyController
import layout.margin.EndModel
import partners.LoadingItemModel
import partners.NoPartnerItemModel
import partners.PartnerGroupItemModel
import partners.PartnerItemModel

/**
 * Epoxy controller to render partners list
 */
class PartnerController(
    private val onPartnerClicked: (MobilityPartnerInfo) -> Unit,
    private val onCampaignClicked: ((Campaign) -> Unit)? = null,
    private val onRegistrationClicked: ((Campaign) -> Unit)? = null
) : EpoxyController() {
    /**
     * Starts as loading with no value, so the first build shows the loading row until setData is
     * called.
     */
    private var partnersResponse: Resource<List<MobilityPartnerInfo>> = Resource.loading()
    private var registrations: List<Registration> = listOf()
    private var campaigns: List<Campaign> = listOf()

    private fun buildLoadingModel() {
        LoadingItemModel()
            .id("empty")
            .addTo(this)
    }

    private fun buildNoPartnersModel() {
        NoPartnerItemModel()
            .id("loading")
            .addTo(this)
    }

    /**
     * Assumes partners in one group share a title, since titles decide where group headers go.
     */
    private fun buildPartners(partners: List<MobilityPartnerInfo>) {
        // Sorts by group priority, then by partner priority, and groupBy keeps first-seen order.
        // For example, group priorities 2 and 1 put the priority-1 group first. Two groups with
        // the same title would merge under one header.
        val groupedPartners = partners.asSequence()
            .sortedWith(compareBy(GroupPriorityKey, PartnerPriorityKey))
            .groupBy { it.group.title }

        groupedPartners.forEach { (title, groupedPartners) ->
            PartnerGroupItemModel()
                .id(title)
                .title(title)
                .addTo(this)

            // Shows a divider under every row but the last in its group; with three partners,
            // indexes 0 and 1 get dividers and index 2 does not.
            groupedPartners.forEachIndexed { index, partner ->
                PartnerItemModel()
                    .id(partner.code)
                    .withPartner(partner)
                    .withPartnerClickListener(onPartnerClicked)
                    .withShowDivider(index != groupedPartners.lastIndex)
                    .addTo(this)
            }
            // Putting the title in the id keeps each group's end model id distinct.
            EndModel().id("EndModel-$title").addTo(this)
        }
    }

    override fun buildModels() {
        // The header section and its spacer are built only when at least one campaign or
        // registration exists.
        if (registrations.isNotEmpty() || campaigns.isNotEmpty()) {
            // The "c" and "r" prefixes keep ids distinct when a campaign and a registration share
            // a campaign id.
            campaigns.forEach { campaign ->
                CampaignHeaderModel().id("c", campaign.id)
                    .campaign(campaign)
                    .setPreview(true)
                    .setClickListener(onCampaignClicked)
                    .addTo(this)
            }
            registrations.forEach { registration ->
                CampaignHeaderModel().id("r", registration.campaign.id)
                    .campaign(registration.campaign)
                    .setPreview(true)
                    .setClickListener(onRegistrationClicked)
                    .addTo(this)
            }
            EndModel().id("spacer").addTo(this)
        }

        when {
            // Loading with cached data falls through, so stale partners stay visible while a
            // refresh runs; a null value during loading shows the loading row.
            partnersResponse is Resource.Loading && partnersResponse.value== null -> buildLoadingModel()
            partnersResponse is Resource.Error -> buildNoPartnersModel()
            // Success with a null or empty list shows the no-partners row.
            partnersResponse.value.isNullOrEmpty() -> buildNoPartnersModel()
            else -> buildPartners(partnersResponse.value ?: listOf())
        }
    }

    fun setData(
        partnersResponse: Resource<List<MobilityPartnerInfo>>,
        campaigns: List<Campaign>,
        registrations: List<Registration>
    ) {
        this.partnersResponse = partnersResponse
        this.campaigns = campaigns
        this.registrations = registrations
        // Called after all three fields are assigned, so the rebuild sees consistent state.
        requestModelBuild()
    }
}
