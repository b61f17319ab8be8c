/*
 * Wraps an AlertDialog.Builder as a Completable: the dialog shows on subscription, completes on
 * the positive button, and fails with CancellationException on the negative button or cancel.
 */
package at.upstream.citymobil.common

import androidx.appcompat.app.AlertDialog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.CancellationException

fun AlertDialog.Builder.rxConfirmation(actionConfirmId: String, actionCancelId: String): Completable {
    // Completable.create is lazy, so each subscription shows a new dialog from the same builder.
    return Completable.create { cb -> bindConfirmation(cb, actionConfirmId, actionCancelId) }
}

private fun AlertDialog.Builder.bindConfirmation(cb: CompletableEmitter, actionConfirmId: String, actionCancelId: String) {
    setPositiveButton(actionConfirmId) { _, _ -> cb.onComplete() }
    setNegativeButton(actionCancelId) { _, _ -> cb.onError(CancellationException()) }
    setOnCancelListener { cb.onError(CancellationException()) }
    val dialog = show()
    // Dismiss the dialog once the emitter is disposed
    cb.setDisposable(Disposable.fromAction { dialog.dismiss() })
}
