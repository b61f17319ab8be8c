package at.upstream.common.ui

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.di.HttpModule
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser
import testing.StandIn

/**
 * A service link from the remote-config defaults opens in the app's web view, under a bar with a
 * back control, and loads it from the server that the upstream.server setting names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class WebViewActivityTest {

    @get:Rule val closing = StandIn.Closing()

    private fun remoteConfigDefault(key: String): String {
        val parser = RuntimeEnvironment.getApplication().resources.getXml(R.xml.remote_config_defaults)
        var lastKey: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") lastKey = parser.text else if (tag == "value" && lastKey == key) return parser.text
            }
        }
        error("$key not in the defaults")
    }

    @Test
    fun serviceLinkOpensInTheWebView() {
        val url = remoteConfigDefault("SERVICE_LINK_FAQ")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        System.setProperty(HttpModule.SERVER_PROPERTY, "http://127.0.0.1:8765/")
        try {
            IntentUtil.openWebView(caller, url, true)
        } finally {
            System.clearProperty(HttpModule.SERVER_PROPERTY)
        }

        val started = shadowOf(caller).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        val page = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val webView = page.getChildAt(1) as WebView
        assertEquals("http://127.0.0.1:8765/$url", shadowOf(webView).lastLoadedUrl)
        assertEquals(true, webView.settings.javaScriptEnabled)
        // the bar above the page: the app's name (no title given) and a back control that closes the page
        val bar = page.getChildAt(0) as Toolbar
        assertEquals(web.getString(R.string.app_name), bar.title)
        assertTrue(bar.isShown && webView.isShown)
        (0 until bar.childCount).map(bar::getChildAt).filterIsInstance<ImageButton>().single().performClick()
        assertTrue(web.isFinishing)
    }
}
