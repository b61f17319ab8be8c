/*
 * Shows a screen with three tappable views that all open the same in-app PDF viewer, plus a row
 * that opens a web page whose address comes from remote config. onCreate attaches the click
 * listeners as function references. Each plan handler forwards to its own open method, and all
 * three end in startShowPdfActivity. The map row does nothing when no link is configured.
 */
package at.upstream.citymobil.feature.service.sub.plans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.ServicePlansBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.common.IntentUtil
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

class ServicePlansActivity : BaseActivity() {

    /**
     * Inflated on first access, which happens at setContentView in onCreate; the NONE lock mode
     * relies on the binding being touched only from the main thread.
     */
    private val binding: ServicePlansBinding by lazy(LazyThreadSafetyMode.NONE) {
        ServicePlansBinding.inflate(layoutInflater)
    }

    private fun onFirstPlanClick(view: View) {
        onFirstPlanOpenPdf()
    }

    private fun onSecondPlanClick(view: View) {
        onSecondPlanOpenPdf()
    }

    private fun onThirdPlanClick(view: View) {
        onThirdPlanOpenPdf()
    }

    private fun onAllPlansClick(view: View) {
        openPublicTransportMap()
    }

    private fun onFirstPlanOpenPdf() {
        startShowPdfActivity()
    }

    private fun openPublicTransportMap() {
        // If remoteConfigValues is null or has no entry for this key, the method returns without
        // opening anything.
        val link = App.get().remoteConfigValues
                ?.get("SERVICE_LINK_PUBLIC_TRANSPORT_MAP")
                ?: return
        IntentUtil.openWebView(this, link, true)
    }

    private fun onThirdPlanOpenPdf() {
        startShowPdfActivity()
    }

    private fun onSecondPlanOpenPdf() {
        startShowPdfActivity()
    }

    private fun startShowPdfActivity() {
        startActivity(ServicePlansShowPdfActivity.createIntent(this))
    }

    /**
     * Injection runs before super.onCreate, so injected members are already set when the base
     * class's onCreate executes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_network_title)
        setDefaultNavigation()

        // The image, the zoom button and the text each open the identical PDF screen through
        // separate handlers.
        binding.ivServicePlans.setOnClickListener(::onFirstPlanClick)
        binding.fabServicePlansZoom.setOnClickListener(::onSecondPlanClick)
        binding.tvServicePlans.setOnClickListener(::onThirdPlanClick)

        val lineMapString = getString(R.string.service_network_validFrom)
        val disabilityHint = getString(R.string.accessibility_label_pdf_not_accessible)

        // Screen readers hear the validity text and then a note that the PDF is not accessible,
        // joined by a comma.
        binding.tvServicePlans.contentDescription = "$lineMapString, $disabilityHint"
        binding.vgServicePlansOnline.name.setText(R.string.service_network_showAll)
        binding.vgServicePlansOnline.root.setOnClickListener(::onAllPlansClick)
    }

    override fun onResume() {
        super.onResume()
        // Tracking sits in onResume, so every return to this screen is recorded, not just the
        // first creation.
        trackScreen("ServicePlan")
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ServicePlansActivity::class.java)
        }
    }
}
