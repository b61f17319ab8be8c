package api

import at.upstream.citymobil.api.model.terms.TermsResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * The terms the user has to accept.
 */
interface TermsApi {

    @GET("terms")
    fun getTerms(): Single<TermsResponse>
}
