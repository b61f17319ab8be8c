package at.upstream.citymobil.common

import androidx.appcompat.app.AlertDialog
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.CancellationException

/**
 * Shows the dialog with a positive and a negative button. Completes when the positive button is
 * pressed; the negative button or cancelling the dialog ends it with a [CancellationException].
 * Disposing dismisses the dialog.
 */
fun AlertDialog.Builder.withButtons(positive: String, negative: String): Completable =
    Completable.create { emitter ->
        val dialog = setPositiveButton(positive) { _, _ -> emitter.onComplete() }
            .setNegativeButton(negative) { _, _ -> emitter.tryOnError(CancellationException()) }
            .setOnCancelListener { emitter.tryOnError(CancellationException()) }
            .show()
        emitter.setCancellable { dialog.dismiss() }
    }
