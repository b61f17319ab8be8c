/*
 * Declares Retrofit endpoints under the beam/ path, each returning an RxJava Single that emits one
 * parsed response or an error. The HTTP call runs only once a Single is subscribed, so callers
 * choose the scheduler and lifetime.
 */
package app.beam

import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.citymobil.api.model.user.response.ResetPasswordResponse
import at.upstream.citymobil.api.model.user.response.TenantUserResponse
import at.upstream.layoutbuilder.models.AllFormsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import org.json.JSONObject
import io.reactivex.rxjava3.core.Single

interface BeamApi {
    @GET("beam/initTenant")
    fun initTenant(): Single<TenantUserResponse>

    /**
     * The user name fills the path segment and Retrofit URL-encodes it; a null value makes
     * Retrofit throw when the request is built.
     */
    @PUT("beam/tenantUser/sendPasswordForgotLink/{userName}")
    fun sendPasswordForgotLink(
        @Path("userName") userName: String?
    ): Single<ResetPasswordResponse>

    /**
     * tenantId fills the path segment, and the JSONObject body is serialized by whichever
     * converter the Retrofit instance is configured with.
     */
    @POST("beam/customer/quickRegistration/{tenantId}")
    fun quickRegistration(
        @Path("tenantId") tenantId: Long?,
        @Body body: JSONObject?
    ): Single<CompleteCustomerResponse>

    @GET("beam/initTenant/allForms")
    fun getAllForms(): Single<AllFormsResponse>
}
