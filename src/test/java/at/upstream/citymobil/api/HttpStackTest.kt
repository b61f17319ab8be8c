/*
 * Builds OkHttp clients the way HttpModule wires them, with ApiKeyInterceptor, the access-token
 * interceptor and TokenAuthenticator over a fake AuthSession, and runs them against a JDK
 * HttpServer on a free local port. The /secure handler records each request's x-auth and
 * Authorization headers and answers 200 only for the refreshed token, so the recorded list shows
 * how many attempts were made and with which token. The minAppVersion handler returns an ERROR
 * status inside a 200 body. A new server is started before each test and stopped after it.
 */
package at.upstream.citymobil.api

import app.auth.AuthSession
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor
import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor
import at.upstream.citymobil.api.interceptors.TokenAuthenticator
import at.upstream.citymobil.di.HttpModule
import at.upstream.common.api.base.ApiServiceException
import at.upstream.common.api.base.LogLevel
import at.upstream.interfaces.auth.User
import com.sun.net.httpserver.HttpServer
import dagger.Lazy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Collections

/**
 * The clients as HttpModule puts them together, against a local server: the API key and bearer
 * headers, the token refresh on a 401, and the service error that comes with status 200.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpStackTest {

    private lateinit var server: HttpServer
    /**
     * Synchronized because the server's handler thread appends while the test thread reads; each
     * pair is (x-auth, Authorization).
     */
    private val seen = Collections.synchronizedList(mutableListOf<Pair<String?, String?>>())
    private lateinit var url: String

    @Before
    fun start() {
        // Port 0 asks the system for a free port; a backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only "Bearer fresh" is accepted; any other token gets a 401.
        server.createContext("/secure") { exchange ->
            val auth = exchange.requestHeaders.getFirst("Authorization")
            seen += exchange.requestHeaders.getFirst("x-auth") to auth
            val code = if (auth == "Bearer fresh") 200 else 401
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.createContext("/beam/minAppVersion/app") { exchange ->
            val body = """{"status":"ERROR","messages":[{"errorCode":"BEAM-5004"}]}""".toByteArray()
            // The status line says 200 and the payload says ERROR, so only parsing the body can
            // turn this into a failure.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stop() = server.stop(0)

    /**
     * refreshSession counts its calls and swaps in the refreshed token; a null refreshed value
     * leaves the session logged out.
     */
    private class Session(var token: String?, private val refreshed: String?) : AuthSession {
        var refreshes = 0
        var loggedOut = false
        override fun isLoggedIn() = token != null
        override fun logout() { loggedOut = true; token = null }
        override fun observeLoggedIn(): Observable<Boolean> = Observable.just(isLoggedIn)
        override fun getAuthToken() = token
        override fun getUser() = User.EMPTY
        override fun getConfig(): Completable = Completable.complete()
        override fun refreshSession() { refreshes++; token = refreshed }
    }

    /**
     * The base client carries only the API key interceptor; withAccessTokenInterceptor adds the
     * token interceptor and the authenticator, which share one TokenAuthenticator and session.
     */
    private fun client(session: Session): OkHttpClient {
        val module = HttpModule()
        val base = OkHttpClient.Builder().addInterceptor(ApiKeyInterceptor()).build()
        val authenticator = TokenAuthenticator(session)
        return module.withAccessTokenInterceptor(base, AccessTokenInterceptor(authenticator, session), authenticator)
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheRequestRepeated() {
        val session = Session("stale", "fresh")
        // execute() runs the call synchronously, including any retry the authenticator triggers.
        val response = client(session).newCall(Request.Builder().url(url + "secure").build()).execute()

        assertEquals(200, response.code)
        // Trace: the stale token gets a 401, the authenticator refreshes once to the fresh token,
        // and the retry gets 200; both attempts carry the API key header.
        assertEquals(1, session.refreshes)
        assertEquals(listOf("akp API_KEY_PLACEHOLDER" to "Bearer stale", "akp API_KEY_PLACEHOLDER" to "Bearer fresh"), seen)
    }

    @Test
    fun failedRefreshLogsOutAndGivesUpWithThe401() {
        val session = Session("stale", null)
        // The refresh yields null, so no retry is sent and the first 401 is returned as the
        // response.
        val response = client(session).newCall(Request.Builder().url(url + "secure").build()).execute()

        assertEquals(401, response.code)
        assertTrue(session.loggedOut)
        // Only the first attempt reached the server.
        assertEquals(1, seen.size)
    }

    @Test
    fun serviceErrorInA200BodyFailsTheCall() {
        val module = HttpModule()
        // A plain OkHttpClient without interceptors leaves only the Retrofit and Moshi layer to
        // raise ApiServiceException.
        val api = module.createBeamApi(Lazy { OkHttpClient() }, module.provideMoshi(), url.toHttpUrl())
        try {
            // blockingGet rethrows the stream's error; an exception of any other type escapes the
            // catch and fails the test.
            api.minAppVersion("app").blockingGet()
            fail("an ERROR status must fail the call")
        } catch (e: ApiServiceException) {
            assertEquals(LogLevel.ERROR, e.errorResponse.status)
            assertEquals("BEAM-5004", e.errorResponse.messages?.first()?.errorCode)
        }
    }
}
