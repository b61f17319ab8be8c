/*
 * Retrofit endpoints for the customer and ticket services, all under the "beam/" path. Each call
 * returns an RxJava Single (a one-shot result). Nothing is sent until the caller subscribes, and
 * the caller also chooses the threads. Path parameters put tenantUserId and ticketId into the URL.
 */
package app.ticketing2

import at.upstream.citymobil.api.model.tickets.request.TicketRequest
import at.upstream.citymobil.api.model.tickets.response.RenderedTicketResponse
import at.upstream.citymobil.api.model.tickets.response.TicketResponse
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.ticketing.model.order.OrderRequest
import at.upstream.ticketing.model.order.OrderResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import okhttp3.ResponseBody
import org.json.JSONObject
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface BeamUserApi {

    @GET("beam/getCompleteCustomer")
    fun fetchCompleteCustomer(
    ): Single<CompleteCustomerResponse>

    /**
     * Unlike the ticket endpoints, tenantUserId is nullable here and the body is a raw JSONObject
     * rather than a model class.
     */
    @POST("beam/customer/{tenantUserId}/profile")
    fun updateCustomerProfile(
        @Path("tenantUserId") tenantUserId: Long?,
        @Body customer: JSONObject?

    ): Single<CompleteCustomerResponse>

    /**
     * fetch all active future tickets - e.g. for active state
     */
    @GET("beam/activeFutureTickets")
    fun fetchActiveFutureTickets(
    ): Single<TicketResponse>

    @POST("beam/order")
    fun createOrder(@Body orderRequest: OrderRequest?): Single<OrderResponse>


    @GET("beam/tenantUser/{tenantUserId}/ticketDetails/{ticketId}")
    fun fetchTicketDetails(
        @Path("tenantUserId") tenantUserId: Long,
        @Path("ticketId") ticketId: Long
    ): Single<TicketResponse>


    /**
     * Returns the raw Response so the caller can check the HTTP status without a parsed body.
     * ticketId is a String here, while fetchTicketDetails takes a Long.
     */
    @GET("beam/tenantUser/{tenantUserId}/ticket/{ticketId}/resendReceipt")
    fun resendReceipt(
        @Path("tenantUserId") tenantUserId: Long,
        @Path("ticketId") ticketId: String
    ): Single<Response<ResponseBody>>

    @GET("beam/tenantUser/{tenantUserId}/renderedTicket/{ticketId}/json")
    fun fetchRenderedTicket(
        @Path("tenantUserId") tenantUserId: Long,
        @Path("ticketId") ticketId: String
    ): Single<RenderedTicketResponse>


    /**
     * Uses POST because the filter travels in a TicketRequest body; TicketRepository sends an
     * empty TicketRequest() and merges the result with fetchActiveFutureTickets.
     */
    @POST("beam/tenantUser/{tenantUserId}/allTickets")
    fun fetchAllTickets(
        @Path("tenantUserId") tenantUserId: Long,
        @Body request: TicketRequest
    ): Single<TicketResponse>


}
