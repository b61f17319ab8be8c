package at.upstream.citymobil.feature.license

import android.app.Application
import at.upstream.citymobil.feature.license.model.LicenseNoteModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.buffer
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The assets ship in the app (aapt2 -A): the licence list reads through the project's Moshi
 * adapters the way LicenseInformationActivity reads it, and the network plan is a PDF.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class LicenseAssetTest {

    private val assets = RuntimeEnvironment.getApplication().assets

    @Test
    fun licenceListParsesWithDefaultsForMissingKeys() {
        val type = Types.newParameterizedType(List::class.java, LicenseNoteModel::class.java)
        val notes = Moshi.Builder().build().adapter<List<LicenseNoteModel>>(type)
            .fromJson(assets.open("open_source_licenses.json").source().buffer())!!

        val retrofit = notes.single { it.project == "Retrofit" }
        assertEquals("Apache License 2.0", retrofit.licenses!!.single().license)
        assertEquals(listOf("Square, Inc."), retrofit.developers)
        assertTrue(retrofit.displayCopyrightSymbol) // absent in the file: the default
        assertTrue(notes.size > 10)
    }

    @Test
    fun networkPlanIsAPdf() {
        val head = assets.open("gesamtnetzplan.pdf").use { it.readBytes() }
        assertEquals("%PDF-", String(head, 0, 5))
        assertTrue(String(head).trimEnd().endsWith("%%EOF"))
    }
}
