package at.upstream.citymobil.common

import android.app.Activity
import at.upstream.common.hideKeyboard

object ActivityUtils {

    /**
     * Readies the host activity for a detail screen: a soft keyboard left open by the screen
     * before is closed.
     */
    fun setUp(activity: Activity) {
        activity.currentFocus?.hideKeyboard()
    }
}
