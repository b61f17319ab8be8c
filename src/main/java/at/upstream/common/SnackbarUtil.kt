/*
 * Shows colored Material snackbars for success, error and info messages, and turns network-layer
 * throwables into a user-facing error. Every public helper ends in showSnackbar. It picks the
 * display time from the message length, allows up to five lines, sets the style's background, adds
 * an optional leading icon and runs an optional callback on dismissal. showThrowableError pulls a
 * message and code from the error body, then either shows the server's text or a string resource
 * chosen through StatusMessage.
 */
package at.upstream.common

import at.upstream.linzmobil.R
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.upstream.common.api.base.ApiServiceException
import at.upstream.common.api.base.ErrorResponse
import at.upstream.common.api.base.StatusMessage
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber
import java.net.UnknownHostException

object SnackbarUtil {

    /**
     * Adapts a plain lambda to Snackbar.Callback; it runs on every dismissal, whatever the dismiss
     * event.
     */
    private class DismissCallback(
        private val callback: () -> Unit
    ) : Snackbar.Callback() {

        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            callback.invoke()
        }
    }

    enum class SnackbarStyle {
        Success,
        Error,
        Info
    }

    fun showSnackbar(
            view: View,
            message: String,
            style: SnackbarStyle,
            callback: (() -> Unit)?,
            @DrawableRes iconRes: Int = 0,
            title: String? = null) {

        // The bounds are strict: 150 characters gives 3500 ms, 201 gives 5000 ms, and exactly 100
        // still gets 2000 ms.
        val duration = when {
            message.length > 200 -> 5000
            message.length > 100 -> 3500
            else -> 2000
        }

        // The computed millisecond duration overrides the LENGTH_LONG passed to make().
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
            this.duration = duration
        }

        val snackbarView = snackbar.view

        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).apply {
            maxLines = 5
        }

        val backgroundColor = when (style) {
            SnackbarStyle.Success -> R.color.g
            SnackbarStyle.Error -> R.color.i
            SnackbarStyle.Info -> R.color.h
        }

        // 0 means no icon, which is the default. A nonzero id is drawn left of the text with 16 dp
        // padding.
        if (iconRes != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            textView.compoundDrawablePadding = 16.dpToPx()
        }

        snackbarView.setBackgroundResource(backgroundColor)

        if (callback != null) {
            snackbar.addCallback(DismissCallback(callback))
        }

        snackbar.show()
    }

    fun showSuccessResource(
        view: View,
        @StringRes resId: Int,
        callback: (() -> Unit)? = null,
        @DrawableRes iconRes: Int = 0) {

        showSnackbar(
                view = view,
                message = view.context.resources.getString(resId),
                style = SnackbarStyle.Success,
                callback = callback,
                iconRes = iconRes)
    }

    fun showInfoResource(view: View, @StringRes resId: Int, callback: (() -> Unit)? = null) {
        showSnackbar(
                view = view,
                message = view.context.resources.getString(resId),
                style = SnackbarStyle.Info,
                callback = callback)
    }

    fun showErrorResource(
            view: View,
            @StringRes resId: Int,
            title: String? = null,
            callback: (() -> Unit)? = null
    ) {
        showSnackbar(
                view = view,
                message = view.context.resources.getString(resId),
                style = SnackbarStyle.Error,
                callback = callback,
                title = title
        )
    }

    fun showError(
            view: View,
            errorMsg: String,
            title: String? = null,
            callback: (() -> Unit)? = null
    ) {
        showSnackbar(
            view = view,
            message = errorMsg,
            style = SnackbarStyle.Error,
            callback = callback,
            title = title
        )
    }

    fun showThrowableError(
            view: View,
            throwable: Throwable?,
            @StringRes resId: Int = 0,
            errorCode: String? = null,
            callback: (() -> Unit)? = null
    ) {
        // Both values are set on each branch that reaches the final decision. UnknownHostException
        // and other throwables return early with a resource message; the latter are also logged
        // and use resId when it is nonzero.
        val parsedErrorMsg: String?
        val parsedErrorCode: String?

        when (throwable) {

            is ApiServiceException -> {
                // Only the first message is used, and its text is the first value in its
                // parameters map. A caller-supplied errorCode overrides the response's code.
                val firstError = throwable.errorResponse.messages?.firstOrNull()
                parsedErrorMsg = firstError?.parameters?.values?.firstOrNull()
                parsedErrorCode = errorCode ?: firstError?.errorCode
            }

            is RetrofitException -> {
                val errorBody = throwable.response
                if (errorBody is ErrorResponse) {
                    // A field-level error wins over the top-level error. For a body that is not an
                    // ErrorResponse, both values stay null.
                    val firstError = errorBody.fields?.firstOrNull()?.error ?: errorBody.error
                    parsedErrorMsg = firstError?.message
                    parsedErrorCode = firstError?.code
                } else {
                    parsedErrorMsg = null
                    parsedErrorCode = null
                }
            }

            is UnknownHostException -> {
                showErrorResource(view, R.string.a0, errorCode, callback)
                return
            }

            else -> {
                Timber.e(throwable)
                showErrorResource(view, if (resId != 0) resId else R.string.Z, errorCode, callback)
                return
            }
        }

        // The server text is shown verbatim, titled with its code, only when that code is not in
        // StatusMessage's known set. For a known code, or when no text was found, the mapped
        // resource is shown instead: message "X" with a known code displays the resource, not "X".
        if (parsedErrorMsg != null && parsedErrorCode !in StatusMessage.knownErrorCodes) {
            showSnackbar(
                    view = view,
                    message = parsedErrorMsg,
                    style = SnackbarStyle.Error,
                    callback = callback,
                    title = parsedErrorCode)
        } else {
            showErrorResource(
                    view = view,
                    resId = StatusMessage.toStringRes(parsedErrorCode),
                    title = parsedErrorCode,
                    callback = callback)
        }
    }
}
