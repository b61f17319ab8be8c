package app.beam

import at.upstream.citymobil.api.model.user.request.UpdatePasswordRequest
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.citymobil.api.model.user.response.UpdatePasswordResponse
import app.net.annotation.a_2
import app.net.annotation.f_2
import app.net.annotation.p_2
import app.net.annotation.s
import q9.v

/**
 * Endpoints for the signed-in customer.
 */
interface CustomerApi {
    @f_2("beam/getCompleteCustomer")
    fun getCompleteCustomer(): v<CompleteCustomerResponse>

    /**
     * tenantUserId fills the path segment; the password change is sent as the body.
     */
    @p_2("beam/tenantUser/{tenantUserId}/changePassword")
    fun changePassword(
        @s("tenantUserId") tenantUserId: Long?,
        @a_2 body: UpdatePasswordRequest?
    ): v<UpdatePasswordResponse>
}
