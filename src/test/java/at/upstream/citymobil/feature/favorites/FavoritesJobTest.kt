/*
 * Drives the favourites screens from HomeActivity's drawer in paused looper mode against the
 * StandIn server rule. pick runs the search screen as a separate Robolectric activity and hands
 * its result back to FavoritesActivity with receiveResult; this is how a picked stop or address
 * arrives. saveAddress and delete build on pick. The waits poll both the views and
 * favoriteRepository.favoritesByUuid, so a deletion is proven in the stored data as well as in the
 * list. The second test compares uuid key sets before and after a second save to show an edit
 * rather than an insert.
 */
package at.upstream.citymobil.feature.favorites

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.search.SearchFavoriteActivity
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import testing.StandIn

/** Job 10 from the drawer: a favourite stop and a favourite address are added, shown and deleted. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FavoritesJobTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }

    /**
     * Set by openFavorites, which every test must call before any helper.
     */
    private lateinit var favorites: FavoritesActivity

    /**
     * Can be null while a tab's list is not inflated, which is why callers use safe calls.
     */
    private fun list(id: Int) = favorites.findViewById<RecyclerView>(id)

    /** "Add favourite", the search screen: types [text], picks the first hit and hands its result back. */
    private fun pick(text: String) {
        favorites.findViewById<View>(R.id.tv_add_favorite).performClick()
        // The start request is only recorded; its intent builds the search activity and later
        // pairs the result.
        val request = shadowOf(favorites).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchFavoriteActivity::class.java, request.intent).setup().get()
        search.setSearchText(text)
        StandIn.waitUntil("$text listed") { search.binding.rvResults.childCount > 0 }
        // The first child row is the first hit.
        search.binding.rvResults.getChildAt(0).performClick()
        // Delivers the search activity's result code and intent to the favourites activity as the
        // answer to that request.
        shadowOf(favorites).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    /** Opens the shown favourite of [listId] and deletes it through the menu and the confirmation dialog. */
    private fun delete(tab: Int, listId: Int) {
        // The count taken before deleting lets the final wait expect exactly one fewer.
        val saved = favorites.favoriteRepository.favoritesByUuid.value!!.size
        favorites.findViewById<View>(tab).performClick()
        StandIn.waitUntil("the favourite listed") { (list(listId)?.childCount ?: 0) > 0 }
        list(listId).getChildAt(0).performClick()
        // the detail shows its delete action once it has loaded the favourite it deletes
        StandIn.waitUntil("the delete action") { favorites.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_delete)?.isVisible == true }
        shadowOf(favorites).clickMenuItem(R.id.action_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.n).performClick() // the dialog's OK
        // Both the repository and the shown list must reflect the removal.
        StandIn.waitUntil("favourite deleted") { favorites.favoriteRepository.favoritesByUuid.value!!.size == saved - 1 && list(listId)?.childCount == 0 }
    }

    private fun openFavorites() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.nd_favorites).performClick()
        // The home click records an intent, and the favourites activity is built from it.
        favorites = Robolectric.buildActivity(FavoritesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun saveAddress(search: String, name: String) {
        pick(search)
        // Idles so the picked result is processed before the name field is filled.
        StandIn.idle()
        favorites.findViewById<EditText>(R.id.et_favorite_name).setText(name)
        favorites.findViewById<View>(R.id.tv_location_favorite_save).performClick()
        StandIn.idle()
        // Switches to the locations tab so that its list is shown.
        favorites.findViewById<View>(R.id.tv_favorite_location).performClick()
    }

    /**
     * Null while the list, row or title is missing, so waits can poll it.
     */
    private fun shownTitle(listId: Int) = list(listId)?.getChildAt(0)?.findViewById<TextView>(R.id.tvShowFavoriteTitle)?.text?.toString()

    @Test
    fun stopAndAddressAreAddedShownAndDeleted() {
        openFavorites()

        pick("Taubenm")
        // Waits until the picked stop's first selection checkbox shows up ticked.
        StandIn.waitUntil("stop offered") { list(R.id.rv_line_favorites)?.findViewById<CheckBox>(R.id.cbAddFavoriteSelectAction)?.isChecked == true }
        favorites.findViewById<View>(R.id.tv_monitor_favorite_save).performClick()
        StandIn.idle()
        favorites.findViewById<View>(R.id.tv_favorite_monitor).performClick()
        // Exactly one stop row is expected after saving.
        StandIn.waitUntil("stop shown") { list(R.id.rv_favorite_stops)?.childCount == 1 }

        saveAddress("Musterstr", "Büro")
        StandIn.waitUntil("address shown") { shownTitle(R.id.rv_favorite_locations) == "Büro" }
        val row = list(R.id.rv_favorite_locations).getChildAt(0)
        // The destructuring takes the first two non-empty texts of the row.
        val (name, address) = StandIn.texts(row).filter { it.isNotEmpty() } // the name above its address
        assertEquals("Büro", name)
        assertTrue(address.startsWith("Musterstraße 12"))

        // Stops are deleted first, then the address; each delete counts the repository afresh.
        delete(R.id.tv_favorite_monitor, R.id.rv_favorite_stops)
        delete(R.id.tv_favorite_location, R.id.rv_favorite_locations)
    }

    /** An address picked again edits its favourite (same uuid) instead of adding a second one. */
    @Test
    fun addressPickedAgainEditsItsFavorite() {
        openFavorites()
        saveAddress("Musterstr", "Büro")
        StandIn.waitUntil("address shown") { shownTitle(R.id.rv_favorite_locations) == "Büro" }
        // The uuid keys held before the second save of the same address.
        val saved = favorites.favoriteRepository.favoritesByUuid.value!!.keys
        saveAddress("Musterstr", "Zuhause")
        StandIn.waitUntil("renamed") { shownTitle(R.id.rv_favorite_locations) == "Zuhause" }
        // Equal key sets: the rename kept the uuid and added no favourite.
        assertEquals(saved, favorites.favoriteRepository.favoritesByUuid.value!!.keys)
    }
}
