/*
 * Holds the login session: access and refresh tokens, the customer and a logged-in flag, restored
 * from AuthPreferences at construction and written back as they change. Login sends Basic
 * credentials, takes tokens from response headers through extractToken, then loads the complete
 * customer and persists it as JSON. getAuthToken returns the cached access token or, while logged
 * in, fetches a new one synchronously with the refresh token. Registration stores pending
 * credentials, logout wipes the tokens and customer, and refreshSession drops only the access
 * token.
 */
package at.upstream.auth.beam

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Base64
import address.Address
import app.auth.AuthNavigator
import app.auth.AuthSession
import app.beam.AuthPreferences
import app.beam.BeamApi
import app.beam.CustomerApi
import app.beam.LayoutRepository
import app.layout.LayoutProvider
import at.upstream.auth.beam.ui.login.ChangePasswordActivity
import at.upstream.auth.beam.ui.login.LoginActivity
import at.upstream.citymobil.api.model.user.model.Customer
import at.upstream.citymobil.api.model.user.request.UpdatePasswordRequest
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.citymobil.api.model.user.response.UpdatePasswordResponse
import at.upstream.common.Analytics
import at.upstream.common.Resource
import at.upstream.common.api.base.ApiServiceException
import at.upstream.common.api.base.BaseResponse
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.interfaces.auth.User
import at.upstream.layoutbuilder.models.LayoutDefRoot
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

class BeamAuthentication(
    application: Application,
    private val authAppKey: String,
    private val moshi: Moshi,
    private val authApi: BeamAuthApi,
    private val beamApi: BeamApi,
    private val userApi: CustomerApi,
    private val authPreferences: AuthPreferences,
    analytics: Analytics,
    private val layoutRepository: LayoutRepository
) : AuthSession, AuthNavigator, LayoutProvider {

    /**
     * Created with a default of false, so isLoggedIn can read its value directly and new observers
     * get the current state at once.
     */
    private val _isLoggedIn = BehaviorSubject.createDefault(false)
    private var customer: Customer? = null
    private var userId: Long? = null
    private var accessToken: String? = null
    private var refreshToken: String? = null

    init {
        // Restore session from preferences
        val storedCustomer = authPreferences.customer?.let { json ->
            moshi.adapter(Customer::class.java).fromJson(json)
        }

        // The flag turns true only when a stored customer exists and at least one token is stored;
        // a customer without tokens stays logged out.
        if (storedCustomer != null) {
            customer = storedCustomer
            userId = storedCustomer.firstTenantUser?.id
            accessToken = authPreferences.userAccessToken
            refreshToken = authPreferences.userRefreshToken

            // If there's a stored token, consider the user logged in
            if (accessToken != null || refreshToken != null) {
                _isLoggedIn.onNext(true)
            }
        } else {
            customer = null
            userId = null
        }
    }

    /**
     * Salutation is always empty and null names become empty strings; email comes from the first
     * tenant user and the address from the first customer address, or null if there is none.
     */
    fun toUser(customer: Customer) = User(
        salutation = "",
        firstName = customer.firstname.orEmpty(),
        lastName = customer.lastname.orEmpty(),
        email = customer.tenantUsers.firstOrNull()?.notificationEmail.orEmpty(),
        mainAddress = customer.customerAddresses?.firstOrNull()?.let { customerAddress ->
            Address(
                streetName = customerAddress.street,
                houseNumber = customerAddress.detail,
                city = customerAddress.city,
                zipCode = customerAddress.zip
            )
        },
        birthdate = customer.birthdate
    )

    private fun buildBasicAuthHeader(username: String, password: String): String {
        // The app key is prefixed to the username before Base64, e.g. key "k", user "a", password
        // "b" encode "k/a:b"; NO_WRAP keeps the header on one line.
        val credentials = "$authAppKey/$username:$password"
        val encoded = Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
        return "Basic $encoded"
    }

    private fun executeForToken(call: Call<ResponseBody>): String? {
        return try {
            // The body is closed after the headers are read; any exception, including a network
            // failure, is logged and turned into null.
            call.execute().let { response -> response.body().use { extractToken(response) } }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Runs the call synchronously on the calling thread; with a null or empty refresh token it
     * makes no request and returns null.
     */
    fun fetchAccessToken(): String? {
        val refresh = refreshToken
        if (!refresh.isNullOrEmpty()) {
            return executeForToken(authApi.refreshAccessToken("Bearer $authAppKey/$refresh"))
        }
        return null
    }

    private fun extractToken(response: Response<ResponseBody>): String? {
        var token: String? = null
        // A failed response changes no state and returns null.
        if (response.isSuccessful) {
            token = response.headers()["Authorization"]?.removePrefix("Bearer ")
            val newRefreshToken = response.headers()["x-beam-refresh-token"]

            // The access token is stored even when the header is missing, replacing any stored one
            // with null, while the refresh token is replaced only by a non-empty new value.
            authPreferences.userAccessToken = token
            if (!newRefreshToken.isNullOrEmpty()) {
                authPreferences.userRefreshToken = newRefreshToken
                refreshToken = newRefreshToken
            }
            accessToken = token
            if (token != null) {
                // Mark session as active when a token is received.
                _isLoggedIn.onNext(true)
            }
        }

        return token
    }

    fun getCustomer(): Customer? {
        return customer
    }

    fun getStoredUsername(): String? = authPreferences.pendingCustomerUsername

    fun getStoredPassword(): String? = authPreferences.pendingCustomerPassword

    fun hasStoredCredentials(): Boolean {
        // Both pending values must be non-null; empty strings still count as stored.
        return authPreferences.pendingCustomerUsername != null &&
                authPreferences.pendingCustomerPassword != null
    }

    fun loginUser(username: String, password: String): Single<Customer> {
        val basicAuthHeader = buildBasicAuthHeader(username, password)
        return authApi.getTokenForUser(mapOf("Authorization" to basicAuthHeader))
            .map { response -> response.body().use { _ ->
                val token = extractToken(response)
                // Without a token the response body, or the error body on failure, is parsed as
                // BaseResponse and thrown as ApiServiceException; if there is no body or parsing
                // yields null, nothing is thrown and the chain goes on to load the customer.
                if (token.isNullOrEmpty()) {
                    val errorBody = when {
                        response.isSuccessful -> response.body()
                        else -> response.errorBody()
                    }
                    errorBody?.source()?.let { source ->
                        moshi.adapter(BaseResponse::class.java).fromJson(source)
                            ?.let {
                                Timber.d("login - error:  ${it.getFirstMessage()} - ${it.messages} ")
                                throw ApiServiceException(it)
                            }
                    }
                }
            } }
            .flatMap { userApi.getCompleteCustomer() }
            .map { it.customer }
            .doOnSuccess {
                // The customer is saved as JSON so the constructor can restore it, and userId
                // comes from its first tenant user.
                _isLoggedIn.onNext(true)
                authPreferences.customer = it?.let { customer -> moshi.adapter(Customer::class.java).toJson(customer) }
                this.customer = it
                userId = it.firstTenantUser?.id
            }
            .doOnSubscribe {
                // Increment on subscribe and decrement in doFinally stay balanced on success,
                // error and dispose.
                EspressoIdlingResource.increment()
            }.doFinally {
                EspressoIdlingResource.decrement()
            }
    }

    fun initTenant(
        username: String,
        password: String,
        userRequest: JSONObject
    ): Single<CompleteCustomerResponse> {
        // map returns the registration Single without subscribing it; flatMap stores the pending
        // credentials and then subscribes it, so they are saved before registration runs, not
        // after it succeeds.
        return beamApi.initTenant()
            .map { result ->
                beamApi.quickRegistration(result.tenantUser.tenant?.id, userRequest)
                    .doOnSubscribe {
                        EspressoIdlingResource.increment()
                    }.doFinally {
                        EspressoIdlingResource.decrement()
                    }
            }
            .flatMap {
                authPreferences.pendingCustomerUsername = username
                authPreferences.pendingCustomerPassword = password
                it
            }
            .doOnSubscribe {
                EspressoIdlingResource.increment()
            }.doFinally {
                EspressoIdlingResource.decrement()
            }.doOnError {
                // Any failure in tenant setup or registration removes the pending credentials
                // again.
                clearCredentials()
            }
    }

    override fun isLoggedIn(): Boolean {
        // The subject always holds a value because it was created with createDefault.
        return _isLoggedIn.value!!
    }

    /**
     * Pending registration credentials are kept; only clearCredentials removes them.
     */
    override fun logout() {
        _isLoggedIn.onNext(false)
        accessToken = null
        refreshToken = null
        authPreferences.userAccessToken = null
        authPreferences.userRefreshToken = null
        authPreferences.customer = null
        customer = null
        userId = null
    }

    override fun showChangePassword(activity: Activity, requestCode: Int?) {
        activity.startActivityForResult(
            Intent(activity, ChangePasswordActivity::class.java),
            requestCode ?: -1
        )
    }

    fun clearCredentials() {
        authPreferences.pendingCustomerUsername = null
        authPreferences.pendingCustomerPassword = null
    }

    override fun createIntent(context: Context): Intent {
        return Intent(context, LoginActivity::class.java)
    }

    /**
     * Only the in-memory value changes; the stored preference is untouched.
     */
    fun setRefreshToken(refreshToken: String?) {
        this.refreshToken = refreshToken
    }

    override val layouts: Observable<Resource<LayoutDefRoot>>
        get() = layoutRepository.layouts

    fun observeLayout(): Observable<Resource<LayoutDefRoot>> {
        return layouts
    }

    fun requiresPasswordChange(): Boolean {
        // False when there is no customer or tenant user; only the first tenant user is checked.
        return customer?.tenantUsers?.firstOrNull()?.enforcePwdChange ?: false
    }

    override fun getAuthToken(): String? {
        // A cached token is returned without a request; otherwise a refresh runs synchronously
        // only while logged in, else null.
        return accessToken ?: if (isLoggedIn()) fetchAccessToken() else null
    }

    fun updatePassword(
        oldPassword: String,
        newPassword: String
    ): Single<UpdatePasswordResponse> {
        // userId is null when no customer has been loaded or restored.
        val updatePasswordRequest = UpdatePasswordRequest(userId, oldPassword, newPassword)
        return userApi.changePassword(userId, updatePasswordRequest)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                EspressoIdlingResource.increment()
            }.doFinally {
                EspressoIdlingResource.decrement()
            }
            .doOnSuccess {
                // The new refresh token goes to memory and preferences; the customer copy keeps
                // only the updated first tenant user and drops any others, and is not written to
                // preferences here.
                setRefreshToken(it.tenantUser.refreshToken)
                authPreferences.userRefreshToken = it.tenantUser.refreshToken
                val updatedUser =
                    getCustomer()?.firstTenantUser?.copy(enforcePwdChange = it.tenantUser.enforcePwdChange)
                if (updatedUser != null) {
                    customer = getCustomer()?.copy(tenantUsers = listOf(updatedUser))
                }
                _isLoggedIn.onNext(true)
            }
    }

    override fun getUser(): User? {
        return customer?.let { toUser(it) }
    }

    override fun getConfig(): Completable {
        // cache() lets the internal subscription and the returned Completable share one request;
        // subscribing here starts the fetch at once, logs its errors, and runs it even if the
        // caller never subscribes.
        val single =
            userApi.getCompleteCustomer()
                .map { it.customer }
                .doOnSuccess {
                    customer = it
                    authPreferences.customer = it?.let { customer -> moshi.adapter(Customer::class.java).toJson(customer) }
                }
                .cache()
        single.toObservable().subscribe({}, { Timber.e(it) })
        return single.ignoreElement()
    }

    override fun showLogin(activity: Activity, requestCode: Int?) {
        activity.startActivityForResult(
            createIntent(activity),
            requestCode ?: -1
        )
    }

    override fun refreshSession() {
        // Only the access token is dropped, so the next getAuthToken call fetches a new one using
        // the kept refresh token.
        accessToken = null
        authPreferences.userAccessToken = null
    }

    override fun observeLoggedIn(): Observable<Boolean> {
        // Exposed as an Observable, so callers cannot emit values, and each new subscriber
        // receives the current state.
        return _isLoggedIn
    }

    companion object {}
}
