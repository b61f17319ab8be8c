/*
 * Loads the service menu from resources and compares it with the supported_services typed array:
 * the order of its keys, its size, and the title and content description of two entries.
 */
package at.upstream.citymobil.feature.service

import android.app.Application
import at.upstream.linzmobil.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The service menu lists R.array.supported_services in its order, each with its title. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class ServiceItemRepositoryTest {

    @After
    fun clearCache() {
        // cachedServiceItems is cleared after each test, so a list loaded here does not carry over
        // into later tests in the same process.
        ServiceItemRepository.cachedServiceItems = null
    }

    @Test
    fun menuFollowsSupportedServicesWithTitles() {
        val context = RuntimeEnvironment.getApplication()
        val items = ServiceItemRepository.loadServiceItems(context)

        // The expected ids are read straight from the typed array, with 0 as the default for an
        // entry without a resource, and the array is recycled once mapped.
        val ids = context.resources.obtainTypedArray(R.array.supported_services).let { array ->
            (0 until array.length()).map { array.getResourceId(it, 0) }.also { array.recycle() }
        }
        assertEquals(ids, items.map { it.key })
        assertEquals(20, items.size)
        assertEquals(context.getString(R.string.service_contact_title), items.first().name)
        val tutorial = items.single { it.key == R.id.service_tutorial_video }
        assertEquals(context.getString(R.string.service_tutorial_videos), tutorial.name)
        assertEquals(context.getString(R.string.accessibility_service_tutorial_videos), tutorial.contentDescription)
    }
}
