/*
 * Declares the Retrofit endpoints for the signed-in customer: a GET that loads the complete
 * customer record and a PUT that changes the password of the tenant user named in the path.
 */
package app.beam

import at.upstream.citymobil.api.model.user.request.UpdatePasswordRequest
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.citymobil.api.model.user.response.UpdatePasswordResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import io.reactivex.rxjava3.core.Single

interface CustomerApi {
    @GET("beam/getCompleteCustomer")
    fun getCompleteCustomer(): Single<CompleteCustomerResponse>

    /**
     * tenantUserId must be non-null, because Retrofit rejects null path values when it builds the
     * request.
     */
    @PUT("beam/tenantUser/{tenantUserId}/changePassword")
    fun changePassword(
        @Path("tenantUserId") tenantUserId: Long?,
        @Body body: UpdatePasswordRequest?
    ): Single<UpdatePasswordResponse>
}
