/*
 * Declares the Retrofit endpoints of the campaigns backend as RxJava types; each request runs when
 * the returned Single or Completable is subscribed. Campaign-specific calls put campaignId into
 * the {id} path segment, and subscribing or submitting a form sends FormData as the body.
 */
package app.contact.presenter

import at.upstream.citymobil.api.model.campaign.CampaignsResponse
import at.upstream.citymobil.api.model.campaign.FormData
import at.upstream.citymobil.api.model.campaign.GenericForm
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.citymobil.api.model.campaign.OffersResponse
import at.upstream.citymobil.api.model.campaign.RegistrationsResponse
import at.upstream.citymobil.api.model.campaign.SubscriptionResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The campaigns backend: campaigns, registrations, subscriptions, offers and their codes, forms.
 */
interface ApiService {

    @GET("campaigns")
    fun getCampaigns(): Single<CampaignsResponse>

    @GET("campaigns/registrations")
    fun getRegistrations(): Single<RegistrationsResponse>

    /**
     * POST and DELETE share this subscription path; subscribing returns a SubscriptionResponse,
     * while unsubscribing only signals completion or an error.
     */
    @POST("campaigns/{id}/subscription")
    fun subscribeTo(@Path("id") campaignId: String, @Body formData: FormData): Single<SubscriptionResponse>

    @DELETE("campaigns/{id}/subscription")
    fun unsubscribe(@Path("id") campaignId: String): Completable

    @GET("campaigns/{id}/offers")
    fun offers(@Path("id") campaignId: String): Single<OffersResponse>

    /**
     * Both ids fill the path, and the offer's code comes back as an Offer.
     */
    @GET("campaigns/{id}/offers/{offerId}/code")
    fun fetchCodeByOfferId(@Path("id") campaignId: String, @Path("offerId") offerId: String): Single<Offer>

    @GET("campaigns/{id}/form")
    fun genericForm(@Path("id") campaignId: String): Single<GenericForm>

    /**
     * Same path as genericForm but POST; the reply stays a raw ResponseBody, which the caller must
     * close.
     */
    @POST("campaigns/{id}/form")
    fun submitForm(@Path("id") campaignId: String, @Body formData: FormData): Single<ResponseBody>
}
