/*
 * Holds the account-deletion status in Compose state and keeps it in step with the server.
 * Creating the view model starts a status fetch whose result replaces the starting NONE, and a
 * failed fetch leaves the value as it was. postDeletionRequest returns a Completable that does
 * nothing until subscribed and sets INITIATED once it completes. The fetch subscription goes into
 * disposables, which onCleared disposes.
 */
package app.accountdeletion.ui

import androidx.compose.runtime.mutableStateOf
import at.upstream.accountdeletion.AccountDeletionStatus
import at.upstream.accountdeletion.AccountDeletionStatus.Status
import core.BaseViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.plusAssign

internal class AccountDeletionViewModel(
    private val accountDeletionApi: AccountDeletionApi
) : BaseViewModel() {
    /**
     * Backed by mutableStateOf so that composables reading status redraw when it changes.
     */
    private val statusState = mutableStateOf(Status.NONE)

    var status: Status
        get() = statusState.value
        set(value) {
            statusState.value = value
        }

    init {
        disposables += accountDeletionApi
                .fetchStatus()
                .map(::toState)
                .subscribe(::onStatusUpdate, ::onStatusError)
    }

    private fun toState(status: AccountDeletionStatus) = status.status

    private fun onStatusUpdate(status: Status) {
        this.status = status
    }

    private fun onStatusError(error: Throwable) {
        // The status stays as it was when the fetch fails.
    }

    fun postDeletionRequest(): Completable {
        return accountDeletionApi
            .requestDeletion()
            .doOnComplete(::onRequested)
    }

    private fun onRequested() {
        status = Status.INITIATED
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
