/*
 * Builds a list factory for each widget binding by reading the favourites out of the intent's
 * "favorites" bundle, whose entries are stored under the keys "0" up to size - 1.
 */
package at.upstream.citymobil.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import androidx.compose.runtime.internal.StabilityInferred
import app.widget.WidgetFavoriteModel
import timber.log.Timber

@StabilityInferred(parameters = 0)
class WidgetRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // Defaults to -1 when the extra is absent; the id is only logged.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
        Timber.i("CityMobilAppWidget WidgetRemoteViewsService.onGetViewFactory (ID: $appWidgetId)")

        /**
         * Sets the list of favorites in the [at.upstream.citymobil.appwidget.WidgetRemoteViewsFactory]
         */
        val widgetFavorites = mutableListOf<WidgetFavoriteModel>()
        intent.extras?.getBundle("favorites")?.let {
            if (it.size() > 0) {
                (0 until it.size()).forEach { index: Int ->
                    val item = it.getSerializable(
                        index.toString()) as? WidgetFavoriteModel
                    if (item?.favoriteDirections?.isNotEmpty() == true) {
                        widgetFavorites.add(item)
                    }
                }
            }
        } ?: Timber.w("WidgetRemoteViewService - extras.favorites were null")

        // Without the bundle, the factory gets an empty list and the widget shows no rows.
        return WidgetRemoteViewsFactory(applicationContext, widgetFavorites)
    }
}
