package androidx.compose.foundation.gestures

import androidx.compose.ui.unit.Density

/**
 * Receiver scope that allows waiting for a press to be released or cancelled.
 */
public interface PressGestureScope : Density {

    /**
     * Await for the press to be released (UP) or cancelled (CANCEL).
     *
     * @return `true` if this was released, and `false` if cancelled
     */
    public suspend fun tryAwaitRelease(): Boolean

    /**
     * Await for the press to be released (UP) or cancelled (CANCEL).
     */
    public suspend fun awaitRelease()
}
