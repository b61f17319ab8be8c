/*
 * Retrofit interface; each method sends one GET with no parameters and returns a Single that emits
 * the parsed response once or fails.
 */
package api

import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * The static content backend: contact details and mobility partners.
 */
interface StaticContentApi {

    @GET("static/contact")
    fun getContactDetails(): Single<ContactDetailsResponse>

    @GET("static/mobility-partners")
    fun getMobilityPartners(): Single<MobilityPartnerResponse>
}
