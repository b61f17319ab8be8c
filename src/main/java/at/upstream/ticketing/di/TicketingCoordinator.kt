package at.upstream.ticketing.di

import android.app.Activity
import android.app.Application
import android.content.Intent

import app.auth.AuthSession
import app.ticketing2.BeamUserApi
import app.ticketing2.TicketRepository
import app.navigation.TicketInfo
import app.navigation.TicketListSource
import app.navigation.TicketNavigator

import at.upstream.citymobil.api.model.offer.AgeRequirement
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.user.model.Customer
import at.upstream.citymobil.api.model.user.model.TenantUser
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.common.Resource
import at.upstream.common.asResource
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.ticketing.ui.profile.ProfileActivity
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import at.upstream.ticketing.ui.ticketing.TicketsActivity

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

import timber.log.Timber

/**
 * Coordinator for handling ticketing functionality.
 *
 * This class is responsible for navigating to different screens related to ticketing,
 * including the profile screen and the tickets screen. It also manages the tenant user ID
 * and provides methods for downloading tickets and checking if password change is required.
 *
 * @property authManager The authentication manager for handling user authentication.
 * @property beamUserApi The Beam API for making HTTP requests related to users.
 */
class TicketingCoordinator(
    application: Application,
    private val authManager: AuthSession,
    private val beamUserApi: BeamUserApi,
    private val beamTicketRepository: TicketRepository,
) : TicketNavigator, TicketListSource {

    /** Emits each time the customer is loaded, stored or dropped, for the screens that show its data. */
    val customerChanges: PublishRelay<Unit> = PublishRelay.create()

    private var customer: Customer? = null
        set(value) { field = value; customerChanges.accept(Unit) }

    var tenantUserId: Long? = null

    /**
     * Two subscriptions on the same login stream. switchMap drops an earlier profile fetch when
     * the login state emits again, so a late response can't overwrite a newer one.
     */
    init {
        val customerObservable =
            authManager
                .observeLoggedIn()
                .observeOn(Schedulers.computation())
                .filter(::isLoggedIn)
                .switchMap(::fetchCustomerResource)

        // Only successful loads reach onCustomerLoaded. Loading and error states are dropped, so
        // customer keeps its previous value until a later success or logout.
        val onSuccess = customerObservable.ofType<Resource.Success<Customer>>()

        onSuccess.subscribe(
            onCustomerLoaded(),
            ::logError
        )

        authManager.observeLoggedIn()
            .observeOn(Schedulers.computation())
            .filter(::isLoggedOut)
            .subscribe { onLoggedOut() }
    }

    private fun mapResourceToTicketItems(resource: Resource<List<Ticket>>): List<TicketInfo> {
        return when (resource) {
            is Resource.Success -> resource.value.toTicketItems()
            else -> listOf()
        }
    }

    /**
     * Determines whether the user meets the specified age requirement.
     *
     * @param requirement The age requirement to check against. Can be null, which means no age requirement.
     * @return `true` if the user meets the age requirement, `false` otherwise.
     */
    @SuppressWarnings("ReturnCount")
    fun meetsAgeRequirement(requirement: AgeRequirement?): Boolean {
        // A null requirement always passes. A missing customer or birthdate always fails.
        return if (requirement != null) {
            customer?.birthdate?.let {
                val nextBirthDate = it.plusYears(requirement.value.toLong())
                (nextBirthDate?.isAfter(requirement.at.toLocalDate()) ?: false)
            } ?: false // no age available
        } else {
            true // noop, because no age requirement available
        }
    }

    /**
     * Checks whether the required customer data is available.
     *
     * @param requireAddress Indicates whether the customer address is required.
     * @return `true` if the required customer data is available, `false` otherwise.
     */
    fun hasRequiredCustomerData(requireAddress: Boolean): Boolean =
        customer?.let { customer ->
            (!requireAddress || customer.hasAddress()) &&
                    customer.areRequiredFieldsFilled()
        } == true

    /**
     * Checks whether the specified list of Zip codes is allowed or not.
     *
     * @param allowedZips The list of Zip codes to check.
     * @return `true` if the list is null, empty, no customer address is known, or the Zip code of the customer
     * address is in the allowed list, `false` otherwise.
     */
    fun isZipAllowed(allowedZips: List<String>?): Boolean {
        if (allowedZips.isNullOrEmpty()) {
            return true
        }

        // Without a known address the zip is not restricted.
        val address = customer?.customerAddresses?.firstOrNull() ?: return true

        // Exact string match, so differing whitespace or letter case does not match.
        return allowedZips.contains(address.zip)
    }

    /**
     * Converts a list of Ticket objects to a list of TicketInfo objects.
     *
     * @return The list of TicketInfo objects.
     */
    fun List<Ticket>.toTicketItems(): List<TicketInfo> = map { ticket ->
        TicketInfo(
            id = ticket.id.toString(),
            productId = ticket.booking?.serviceProduct?.id.toString(),
            name = ticket.title.orEmpty(),
            validities = listOf(
                TicketInfo.Validity(
                    validFrom = ticket.validFrom,
                    validTo = ticket.validTo,
                )
            ),
            productType = ticket.productType?.toTicketItemType()
                ?: TicketInfo.ProductType.TIME_BASED
        )
    }

    /**
     * Converts a product type from [Ticket.ProductType] to [TicketInfo.ProductType].
     *
     * @return The corresponding product type as [TicketInfo.ProductType].
     */
    fun Ticket.ProductType.toTicketItemType(): TicketInfo.ProductType {
        // Exhaustive when expression: a new Ticket.ProductType constant fails compilation until it
        // is mapped here.
        return when (this) {
            Ticket.ProductType.TIME_BASED -> TicketInfo.ProductType.TIME_BASED
            Ticket.ProductType.ROUTE_BASED -> TicketInfo.ProductType.ROUTE_BASED
        }
    }

    /**
     * Downloads a ticket by its ID.
     *
     * @param ticketId The ID of the ticket to be downloaded.
     * @return A [Single] emitting the response with the downloaded ticket data, or failing with an
     * [IllegalStateException] if there is no tenantUserId available.
     */
    fun downloadTicket(ticketId: String): Single<Response<ResponseBody>> {
        // tenantUserId is null before the first customer load and after logout. The
        // IllegalStateException from error() is raised inside the supplier, so it reaches
        // subscribers as an error at subscribe time rather than being thrown here.
        return tenantUserId?.let {
            beamUserApi.resendReceipt(tenantUserId = it, ticketId = ticketId)
                .doOnSubscribe(startIdling())
                .doFinally(stopIdling())
        } ?: Single.error { error("no tenantUserId") }
    }

    /**
     * Increment on subscribe and decrement in doFinally keep the idling counter balanced on
     * success, error and dispose alike.
     */
    private fun startIdling(): (Disposable) -> Unit = { EspressoIdlingResource.increment() }
    private fun stopIdling(): () -> Unit = { EspressoIdlingResource.decrement() }

    /**
     * Checks if a password change is required for the tenant user associated with the current customer.
     *
     * @return `true` if a password change is required, `false` otherwise.
     */
    fun isPasswordChangeRequired(): Boolean {
        return customer?.tenantUsers?.firstOrNull()?.enforcePwdChange ?: false
    }

    internal fun updateCustomer(customer: JSONObject): Single<Customer> {
        // tenantUserId is passed even when null.
        return beamUserApi.updateCustomerProfile(tenantUserId, customer)
            .observeOn(Schedulers.computation())
            .map(::extractCustomer)
            .flatMap(::storeUpdatedCustomer)
            .doOnSubscribe(startUpdateIdling())
            .doFinally(stopUpdateIdling())
    }

    private fun startUpdateIdling(): (Disposable) -> Unit = { EspressoIdlingResource.increment() }
    private fun stopUpdateIdling(): () -> Unit = { EspressoIdlingResource.decrement() }

    private fun extractCustomer(response: CompleteCustomerResponse) = response.customer

    private fun storeUpdatedCustomer(customer: Customer): Single<Customer> {
        // The customer is stored before the session refresh runs. If refresh fails, the Single
        // errors but the local customer is already replaced.
        this.customer = customer
        // Emits the updated customer only after the refresh and the session's reload of it complete.
        return Completable.fromAction { authManager.refreshSession() }.andThen(Completable.defer { authManager.getConfig() }).toSingle { customer }
    }

    @SuppressWarnings("MemberVisibilityCanBePrivate")
    fun customer() = customer

    /**
     * Only checks that the first address has a non-empty zip, not that it is among the zones.
     */
    fun hasValidZip(zones: List<String>?): Boolean = zones.isNullOrEmpty() ||
            customer?.customerAddresses
                ?.firstOrNull()
                ?.zip
                ?.isNotEmpty() == true

    private fun fetchCustomerResource(isLoggedIn: Boolean): Observable<Resource<Customer>> {
        return beamUserApi.fetchCompleteCustomer()
            .map(::extractCustomer)
            .asResource()
    }

    private fun onCustomerLoaded(): Consumer<Resource.Success<Customer>> =
        Consumer { loadResult ->
            customer = loadResult.value
            // Only the first tenant user is used. With none, tenantUserId becomes null and the
            // repository is given null as well.
            val firstTenantUser: TenantUser? = loadResult.value.firstTenantUser
            tenantUserId = firstTenantUser?.id
            // The tenant user id must be set before loadActiveTickets, so the repository loads
            // tickets for the user just resolved.
            beamTicketRepository
                .tenantUserId = tenantUserId
            beamTicketRepository.loadActiveTickets()
        }

    private fun logError(e: Throwable) = Timber.e(e)

    private fun isLoggedIn(isLoggedIn: Boolean) = isLoggedIn
    private fun isLoggedOut(isLoggedIn: Boolean) = !isLoggedIn

    private fun onLoggedOut() {
        // After logout, customer-based checks fall back to their defaults: age, data and password
        // checks return false, and the zip checks return true.
        customer = null
        tenantUserId = null
        beamTicketRepository.tenantUserId = null
    }

    /**
     * Navigates to the profile screen.
     *
     * @param activity The activity from which to start the profile screen.
     */
    override fun showProfile(activity: Activity, requestCode: Int?) {
        // A negative request code starts the activity without expecting a result.
        activity.startActivityForResult(Intent(activity, ProfileActivity::class.java), requestCode ?: -1)
    }

    /**
     * Navigates to the tickets screen.
     *
     * @param activity The activity from which to start the tickets screen.
     */
    override fun showTickets(activity: Activity, requestCode: Int?) {
        activity.startActivityForResult(TicketsActivity.createTabIntent(
            activity,
            TicketViewModel.Tab.Active.name,
        ), requestCode ?: -1)
    }

    override fun showShop(activity: Activity, requestCode: Int?) {
        activity.startActivityForResult(TicketsActivity.createTabIntent(
            activity,
            TicketViewModel.Tab.Shop.name,
        ), requestCode ?: -1)
    }

    override fun showTicket(activity: Activity, ticketId: String, requestCode: Int?) {
        beamTicketRepository.openRenderedTicket(activity, ticketId)
    }

    /**
     * Non-success resources become an empty list, so loading and error both look like "no
     * tickets".
     */
    override fun observeTickets(): Observable<List<TicketInfo>> =
        beamTicketRepository
            .activeTickets
            .map(::mapResourceToTicketItems)
}
