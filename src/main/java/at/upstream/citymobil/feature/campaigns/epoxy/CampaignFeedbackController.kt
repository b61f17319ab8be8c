/*
 * Renders a campaign feedback form as Epoxy models. Assigning formFields rebuilds the list: on
 * success the form is shown between two spacer fields, while loading a loading row is shown, and
 * on error a retry row calls reloadForm.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.common.Resource
import app.campaign.FormFieldModelFactory
import app.campaign.RetryErrorModel
import partners.LoadingItemModel
import com.airbnb.epoxy.EpoxyController

class CampaignFeedbackController(
    private val formBuilder: FormFieldModelFactory,
    private val reloadForm: () -> Unit
) : EpoxyController() {

    var formFields: Resource<List<FormField>> = Resource.empty()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        val response = formFields
        // Any state other than Success, Loading or Error adds no models.
        when {
            response is Resource.Success -> {
                formBuilder.addField(this, FormField.space(key = "top"))
                // A successful response with a null list still gets both spacers.
                formBuilder.addFields(this, response.value ?: emptyList())
                formBuilder.addField(this, FormField.space(key = "bottom"))
            }
            response is Resource.Loading -> {
                LoadingItemModel().id("loading").addTo(this)
            }
            response is Resource.Error -> {
                RetryErrorModel()
                    .setOnRetry {
                        reloadForm()
                    }.id("error").addTo(this)
            }
        }
    }
}
