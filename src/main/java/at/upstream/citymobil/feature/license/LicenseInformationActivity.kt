/*
 * Shows the open source license notes bundled with the app in a list. On create, the activity
 * injects Moshi, parses the JSON asset into license notes and hands them to a LicenseController
 * whose adapter backs the RecyclerView. Each resume reports a screen view.
 */
package at.upstream.citymobil.feature.license

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import at.upstream.citymobil.App
import at.upstream.citymobil.feature.license.common.epoxy.LicenseController
import at.upstream.citymobil.feature.license.model.LicenseNoteModel
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import app.ui.binding.LicenseBinding

import javax.inject.Inject

import okio.buffer
import okio.source

class LicenseInformationActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LicenseInformationActivity::class.java)
        }
    }

    @Inject
    lateinit var moshi: Moshi

    val binding: LicenseBinding by lazy(LazyThreadSafetyMode.NONE) {
        LicenseBinding.inflate(layoutInflater)
    }

    lateinit var licenseController: LicenseController

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.licenseComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_license_title)
        setDefaultNavigation()

        // The asset is read and parsed synchronously on the calling thread before the list is
        // shown.
        val stream = assets.open("open_source_licenses.json")
        val source = stream.source().buffer()
        // A parameterized List<LicenseNoteModel> type is needed because a plain List class would
        // lose the element type for Moshi.
        val listType = Types.newParameterizedType(List::class.java, LicenseNoteModel::class.java)
        // A JSON null parses to null, which orEmpty turns into an empty list.
        val licenseNotes = moshi.adapter<List<LicenseNoteModel>>(listType).fromJson(source).orEmpty()
        licenseController = LicenseController()
        licenseController.setItems(licenseNotes)
        binding.rvLicense.layoutManager = LinearLayoutManager(binding.root.context)
        binding.rvLicense.adapter = licenseController.adapter
        // The list size does not depend on item contents, so the RecyclerView can skip
        // re-measuring itself when items change.
        binding.rvLicense.setHasFixedSize(true)
    }

    override fun onResume() {
        super.onResume()
        trackScreen("LicenseInformation")
    }
}
