package app.ticketing2

import at.upstream.citymobil.api.model.tickets.request.TicketRequest
import at.upstream.citymobil.api.model.tickets.response.RenderedTicketResponse
import at.upstream.citymobil.api.model.tickets.response.TicketResponse
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.ticketing.model.order.OrderRequest
import at.upstream.ticketing.model.order.OrderResponse
import app.net.annotation.a_2
import app.net.annotation.f_2
import app.net.annotation.o_2
import app.net.annotation.s
import okhttp3.ResponseBody
import org.json.JSONObject
import q9.v
import retrofit2.r_2

interface BeamUserApi {

    @f_2("beam/getCompleteCustomer")
    fun fetchCompleteCustomer(
    ): v<CompleteCustomerResponse>

    /**
     * Unlike the other tenant endpoints, tenantUserId is nullable here.
     */
    @o_2("beam/customer/{tenantUserId}/profile")
    fun updateCustomerProfile(
        @s("tenantUserId") tenantUserId: Long?,
        @a_2 customer: JSONObject?

    ): v<CompleteCustomerResponse>

    /**
     * fetch all active future tickets - e.g. for active state
     */
    @f_2("beam/activeFutureTickets")
    fun fetchActiveFutureTickets(
    ): v<TicketResponse>

    @o_2("beam/order")
    fun createOrder(@a_2 orderRequest: OrderRequest?): v<OrderResponse>


    /**
     * ticketId is a Long here but a String in resendReceipt and fetchRenderedTicket, so callers
     * hold ids in both forms.
     */
    @f_2("beam/tenantUser/{tenantUserId}/ticketDetails/{ticketId}")
    fun fetchTicketDetails(
        @s("tenantUserId") tenantUserId: Long,
        @s("ticketId") ticketId: Long
    ): v<TicketResponse>


    @f_2("beam/tenantUser/{tenantUserId}/ticket/{ticketId}/resendReceipt")
    fun resendReceipt(
        @s("tenantUserId") tenantUserId: Long,
        @s("ticketId") ticketId: String
    ): v<r_2<ResponseBody>>

    @f_2("beam/tenantUser/{tenantUserId}/renderedTicket/{ticketId}/json")
    fun fetchRenderedTicket(
        @s("tenantUserId") tenantUserId: Long,
        @s("ticketId") ticketId: String
    ): v<RenderedTicketResponse>


    /**
     * TicketRepository always passes a default TicketRequest() here.
     */
    @o_2("beam/tenantUser/{tenantUserId}/allTickets")
    fun fetchAllTickets(
        @s("tenantUserId") tenantUserId: Long,
        @a_2 request: TicketRequest
    ): v<TicketResponse>


}
