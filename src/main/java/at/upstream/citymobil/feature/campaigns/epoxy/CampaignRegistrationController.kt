/*
 * Builds the campaign registration screen from a Registration and a partner list: a campaign
 * header, its offer text, a partner section and then the registration form fields. setData must be
 * called before any model build, because both properties are lateinit and buildModels reads them.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.Registration
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import app.campaign.CampaignHeaderModel
import app.campaign.CampaignInfoModel
import app.campaign.CampaignPartnerModel
import app.campaign.FormFieldModelFactory
import com.airbnb.epoxy.EpoxyController

class CampaignRegistrationController(
    private val formBuilder: FormFieldModelFactory
) : EpoxyController() {

    private lateinit var registration: Registration
    private lateinit var partners: List<MobilityPartnerInfo>

    override fun buildModels() {
        val campaign = registration.campaign
        CampaignHeaderModel()
            .id("r", campaign.id)
            .campaign(campaign)
            .setPreview(false)
            .addTo(this)

        CampaignInfoModel()
            .id("info")
            .text(campaign.offerText)
            .addTo(this)

        // Indexing partners by code keeps the campaign's partnerCodes order. Codes with no
        // matching partner are dropped, and if none match, the partner section is omitted.
        val partnersMap = partners.map { it.code to it }.toMap()

        val partners = campaign.partnerCodes.mapNotNull { partnersMap[it] }
        if (partners.isNotEmpty()) {
            CampaignPartnerModel()
                .id("partners")
                .title(campaign.partnerText)
                .partners(partners)
                .addTo(this)
        }

        formBuilder.addFields(this, registration.form.formFields)
    }

    fun setData(registration: Registration, partners: List<MobilityPartnerInfo>) {
        this.registration = registration
        this.partners = partners
        requestModelBuild()
    }
}
