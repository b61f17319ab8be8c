package app.util2

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within 500 ms of the last handled one
 */
class DebouncedClickListener(
    private val onClick: () -> Unit
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return
        markClickTime()
        onClick.invoke()
    }

    private fun markClickTime() {
        lastClickTime = SystemClock.elapsedRealtime()
    }

}
