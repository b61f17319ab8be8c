package app.accountdeletion.ui

import androidx.compose.runtime.mutableStateOf
import at.upstream.accountdeletion.AccountDeletionStatus
import at.upstream.accountdeletion.AccountDeletionStatus.Status
import core.BaseViewModel
import rx.extensions.a_2
import q9.b_2

internal class AccountDeletionViewModel(
    private val accountDeletionApi: AccountDeletionApi
) : BaseViewModel() {
    /**
     * Compose state, so readers of status recompose when it changes. It is NONE until the fetched
     * status replaces it.
     */
    private val statusState = mutableStateOf(Status.NONE)

    var status: Status
        get() = statusState.value
        set(value) {
            statusState.value = value
        }

    /**
     * The status is fetched once, on construction. The subscription is kept in disposables so that
     * onCleared releases it.
     */
    init {
        a_2.a(
            disposables,
            accountDeletionApi
                .fetchStatus()
                .r(::toState)
                .z(::onStatusUpdate)
        )
    }

    private fun toState(status: AccountDeletionStatus) = status.status

    private fun onStatusUpdate(status: Status) {
        this.status = status
    }

    fun postDeletionRequest(): b_2 {
        return accountDeletionApi
            .requestDeletion()
            .f(::onRequested)
    }

    private fun onRequested() {
        // Set locally without fetching the status again.
        status = Status.INITIATED
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
