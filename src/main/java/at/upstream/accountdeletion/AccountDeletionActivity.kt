/*
 * Shows the account deletion screen. onCreate injects dependencies, gets the view model from the
 * injected factory, and sets Compose content bound to the view model's status. The screen's retry
 * action opens a yes/no prompt. Confirming subscribes to the deletion request and shows a success
 * or error snackbar. The subscription is added to destroyDisposables.
 */
package at.upstream.accountdeletion

import at.upstream.linzmobil.R

import app.accountdeletion.ui.AccountDeletionScreen
import app.accountdeletion.ui.AccountDeletionViewModel
import android.os.Bundle
import android.view.View
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import at.upstream.accountdeletion.di.accountDeletionComponent
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseActivity
import app.offer.holder.PromptDialog
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class AccountDeletionActivity : BaseActivity() {

    internal lateinit var accountDeletionViewModel: AccountDeletionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before the view model lookup below, because that lookup reads
        // viewModelFactory.
        accountDeletionComponent().inject(this)
        accountDeletionViewModel =
            ViewModelProvider(this, viewModelFactory).get(AccountDeletionViewModel::class.java)
        super.onCreate(savedInstanceState)
        setContent {
            AccountDeletionScreen(
                status = accountDeletionViewModel.status,
                retryAction = { showDeleteConfirmation() },
                navigateBack = { onBackPressed() }
            )
        }
    }

    fun showDeleteConfirmation() {
        // The deletion request is sent only from the prompt's OK action, not when the prompt
        // opens.
        PromptDialog(onOkAction = {
            // Subscribes with a success callback and an error callback
            accountDeletionViewModel.postDeletionRequest().subscribe(
                {
                    // android.R.id.content is the activity's root content view, so the snackbar
                    // anchors to the whole screen.
                    val snackbarAnchorView = findViewById<View>(android.R.id.content)
                    SnackbarUtil.showSuccessResource(
                        snackbarAnchorView,
                        R.string.account_deletion_success_message
                    )
                },
                {
                    // The error is logged first, then shown to the user with the generic error
                    // title.
                    Timber.e(it)
                    val snackbarAnchorView = findViewById<View>(android.R.id.content)
                    SnackbarUtil.showThrowableError(snackbarAnchorView, it, R.string.error_alert_title)
                }
            ).also { destroyDisposables += it }
        }).showResIds(this, R.string.account_deletion_prompt_title, R.string.yes, R.string.no)
    }
}
