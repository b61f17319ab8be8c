/*
 * Declares the Retrofit calls for one account-deletion endpoint: a GET that reads the current
 * status and a POST that asks for deletion.
 */
package app.accountdeletion.ui

import at.upstream.accountdeletion.AccountDeletionStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountDeletionApi {
    @GET("my/gdpr-processes/delete-account")
    fun fetchStatus(): Single<AccountDeletionStatus>

    @POST("my/gdpr-processes/delete-account")
    fun requestDeletion(): Completable
}
