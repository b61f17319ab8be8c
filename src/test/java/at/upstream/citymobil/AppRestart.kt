package at.upstream.citymobil

import com.squareup.picasso.Picasso

/**
 * App.onCreate installs Picasso's process-wide singleton, which may be set once. Robolectric
 * creates a new App for every test in the same process, so tests that start the app clear it
 * after each.
 */
object AppRestart {
    fun clearPicasso() {
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }
}
