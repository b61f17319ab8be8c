/*
 * Turns a ContactDetailsResponse into Epoxy rows: a header with images when they exist, then one
 * info row per phone, email and location, in that order. setContactDetails stores the response and
 * requests a model build, and buildModels reads it back, so it must be called before any build.
 * Each row's click goes to the matching callback passed in by the host.
 */
package at.upstream.citymobil.feature.service.sub.contact.epoxy

import android.content.Context
import app.servicecontact.ServiceContactHeaderModel
import app.servicecontact.ServiceContactInfoModel
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.api.model.staticcontentservice.ContactInfo
import at.upstream.citymobil.common.TimeUtil
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyController

class ServiceContactController(
    private val context: Context,
    private val onPhoneClicked: ((String) -> Unit),
    private val onMailClicked: ((String) -> Unit),
    private val onLocationClicked: ((Feature) -> Unit)
) : EpoxyController() {

    private lateinit var contactDetails: ContactDetailsResponse

    /**
     * Reading contactDetails before setContactDetails has run throws, because the lateinit field
     * is still unset.
     */
    override fun buildModels() {
        val contactInfo = contactDetails.contact

        if (contactInfo.headerImages != null) {
            ServiceContactHeaderModel()
                .id("header")
                .setHeaderImages(contactInfo.headerImages ?: emptyList())
                .addTo(this)
        }

        // Ids and dividers use the index in this combined list. With two phones, one email and one
        // location, lastIndex is 3, so rows info_0 to info_2 get a divider and info_3 does not. An
        // empty list adds no info rows.
        val allContacts = contactInfo.phones + contactInfo.emails + contactInfo.locations
        val lastIndex = allContacts.lastIndex
        allContacts.forEachIndexed { index: Int, model: ContactInfo ->
            val infoModel = ServiceContactInfoModel()
                .id("info_${index}")
                .setTitle(model.title)
                .setInfo(model.subtitle)
                .withInfoContentDescription(model.description ?: "")
                .withShowDivider(lastIndex != index)

            // check for openingTimes
            model.openingTimes?.let {
                // The first element of the described pair becomes the additional info line and the
                // second becomes the description.
                val describedOpeningTimes = TimeUtil.describeOpeningTimes(it, context)
                infoModel
                    .withAdditionalInfo(describedOpeningTimes.first)
                    .withDescription(describedOpeningTimes.second)
            }

            when (model) {
                is ContactInfo.Phone -> {
                    infoModel
                        .withIconRes(R.drawable.ic_phone)
                        .setClickListener { _ -> onPhoneClicked.invoke(model.number) }
                }
                is ContactInfo.Email -> {
                    infoModel
                        .withIconRes(R.drawable.ic_mail)
                        .setClickListener { _ -> onMailClicked.invoke(model.address) }
                }
                is ContactInfo.Location -> {
                    // The point feature is built once per model build from the position and title,
                    // and the click passes that same instance.
                    val feature = LocationFactory.createPointFeature(
                        model.position.lat,
                        model.position.lng,
                        model.title
                    )
                    infoModel
                        .withIconRes(R.drawable.ic_route)
                        .setClickListener { _ -> onLocationClicked.invoke(feature) }
                }
            }
            infoModel.addTo(this)
        }
    }

    fun setContactDetails(contactDetails: ContactDetailsResponse) {
        this.contactDetails = contactDetails
        requestModelBuild()
    }
}
