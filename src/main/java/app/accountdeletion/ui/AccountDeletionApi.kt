package app.accountdeletion.ui

import at.upstream.accountdeletion.AccountDeletionStatus
import q9.b_2
import q9.v
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * GET reads the deletion status and POST requests deletion, both on one path.
 */
interface AccountDeletionApi {
    @GET("my/gdpr-processes/delete-account")
    fun fetchStatus(): v<AccountDeletionStatus>

    @POST("my/gdpr-processes/delete-account")
    fun requestDeletion(): b_2
}
