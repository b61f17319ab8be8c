/*
 * Displays a PDF bundled in the app's assets, with a progress bar that stays visible until loading
 * finishes. onCreate shows the bar, sets the zoom limits, and then starts loading the document
 * fitted to the view height. The load-complete callback hides the bar again.
 */
package at.upstream.citymobil.feature.service.sub.plans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.binding.ServicePlansPdfBinding
import at.upstream.citymobil.App
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.github.barteksc.pdfviewer.util.FitPolicy

class ServicePlansShowPdfActivity : BaseActivity() {

    private val binding: ServicePlansPdfBinding by lazy(LazyThreadSafetyMode.NONE) {
        ServicePlansPdfBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().injectPdf(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_network_single_title)
        setDefaultNavigation()
        binding.progressBar.setVisible()
        // Zoom levels are set before load() so they are in place when the document is first
        // rendered.
        binding.pdfView.setMidZoom(3f)
        binding.pdfView.setMaxZoom(9f)
        binding.pdfView
                .fromAsset("gesamtnetzplan.pdf")
                .pageFitPolicy(FitPolicy.HEIGHT)
                .onLoad(::hidePdfProgress)
                .load()
    }

    /**
     * The Int passed by the load callback is ignored; the call only signals that loading has
     * finished.
     */
    private fun hidePdfProgress(page: Int) {
        binding.progressBar.setGone()
    }

    override fun onResume() {
        super.onResume()
        trackScreen("ServicePlanDetail")
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ServicePlansShowPdfActivity::class.java)
        }
    }
}
