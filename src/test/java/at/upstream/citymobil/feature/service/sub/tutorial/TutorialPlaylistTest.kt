package at.upstream.citymobil.feature.service.sub.tutorial

import android.app.Application
import api.GoogleApi
import at.upstream.citymobil.feature.service.sub.tutorial.epoxy.TutorialVideoController
import com.squareup.moshi.Moshi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import server.StandInServer

/**
 * The tutorial playlist (remote-config default PL-stand-in) comes from the stand-in server through
 * GoogleApi and becomes one video row per item, the last without a divider.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the manifest's App is not built yet
class TutorialPlaylistTest {

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun playlistIsListed() {
        val base = StandInServer.baseUrl(StandInServer.start(0))
        val api = Retrofit.Builder().baseUrl(base)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(GoogleApi::class.java)

        val playlist = api.getPlaylistItems("PL-stand-in", "key").blockingGet()
        assertTrue(playlist.items.isNotEmpty())

        val controller = TutorialVideoController(RuntimeEnvironment.getApplication())
        controller.setItems(playlist.items)
        val models = controller.adapter.copyOfModels
        assertEquals(playlist.items.size, models.size)
    }
}
