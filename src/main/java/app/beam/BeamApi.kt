package app.beam

import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.citymobil.api.model.user.response.ResetPasswordResponse
import at.upstream.citymobil.api.model.user.response.TenantUserResponse
import at.upstream.layoutbuilder.models.AllFormsResponse
import app.net.annotation.a_2
import app.net.annotation.f_2
import app.net.annotation.o_2
import app.net.annotation.p_2
import app.net.annotation.s
import org.json.JSONObject
import q9.v

interface BeamApi {
    @f_2("beam/initTenant")
    fun initTenant(): v<TenantUserResponse>

    @p_2("beam/tenantUser/sendPasswordForgotLink/{userName}")
    fun sendPasswordForgotLink(
        @s("userName") userName: String?
    ): v<ResetPasswordResponse>

    /**
     * The tenant id goes in the path, while the registration data is sent as a raw JSONObject
     * body.
     */
    @o_2("beam/customer/quickRegistration/{tenantId}")
    fun quickRegistration(
        @s("tenantId") tenantId: Long?,
        @a_2 body: JSONObject?
    ): v<CompleteCustomerResponse>

    /**
     * Returns the form definitions that LayoutRepository caches in FormsPreferences.
     */
    @f_2("beam/initTenant/allForms")
    fun getAllForms(): v<AllFormsResponse>
}
