/*
 * Builds the Epoxy list of license notes: three fixed notes made from string resources, then the
 * notes handed to setItems, with a divider between neighbouring notes, followed by an end model
 * and a note with the app's version. setItems stores the list and requests a rebuild, and Epoxy
 * then calls buildModels, which reads that list again on each build.
 */
package at.upstream.citymobil.feature.license.common.epoxy

import at.upstream.citymobil.App
import at.upstream.citymobil.feature.license.model.License
import at.upstream.citymobil.feature.license.model.LicenseNoteModel
import at.upstream.linzmobil.R
import app.license3.LicenseEndModel
import app.license3.LicenseModel
import com.airbnb.epoxy.EpoxyController
import layout.margin.DividerModel

class LicenseController : EpoxyController() {

    /**
     * Written only by setItems; being lateinit, a build that runs before the first setItems call
     * throws instead of showing an empty list.
     */
    private lateinit var items: List<LicenseNoteModel>

    override fun buildModels() {
        val licenseNotePublicTransport = LicenseNoteModel(
            project = App.instance.getString(R.string.service_license_vao_title),
            licenses = listOf(
                License(
                    license = App.instance.getString(R.string.service_license_vao_text),
                    license_url = "www.verkehrsauskunft.at"
                )
            )
        )
        val licenseNoteBasemap = LicenseNoteModel(
            project = "basemap.at",
            licenses = listOf(
                License(
                    license = App.instance.getString(R.string.service_license_ccby3at),
                    license_url = "https://creativecommons.org/licenses/by/3.0/at/"
                )
            )
        )
        // Gives a single developer line of the form "<resource text> - data.wien.gv.at".
        val developers = listOf("${App.instance.getString(R.string.service_license_data_vienna)} - data.wien.gv.at")
        val licenseNoteOpenData = LicenseNoteModel(
            project = App.instance.getString(R.string.service_license_ogd),
            developers = developers,
            licenses = listOf(
                License(
                    license = App.instance.getString(R.string.service_license_ccby3at),
                    license_url = "https://creativecommons.org/licenses/by/3.0/at/"
                )
            )
        )

        // The built-in notes come first (public transport, basemap, open data), then the supplied
        // notes. A new list on each build, so a rebuild does not add the built-in notes again.
        val notes = listOf(licenseNotePublicTransport, licenseNoteBasemap, licenseNoteOpenData) + items

        // The version line joins versionName and versionCode, e.g. name 2.1 and code 45 give "2.1
        // (45)".
        val packageInfo = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0)
        val versions = listOf("${packageInfo.versionName} (${packageInfo.versionCode})")
        val appVersion = LicenseNoteModel(
            project = App.instance.getString(R.string.service_license_version_title),
            developers = versions,
            displayCopyrightSymbol = false
        )

        // Ids come from the position, so they stay unique within one build and stable across
        // rebuilds while the order is kept.
        notes.forEachIndexed { index, licenseNote ->
            LicenseModel()
                .id("LicenseModel_$index")
                .setLicenseNote(licenseNote)
                .addTo(this)

            // Dividers go only between notes: with five notes, indices 0 to 3 get one, giving
            // four, and none sits before the end model.
            if (index < notes.size - 1) {
                DividerModel()
                    .id("PlannedDisruptionDivider_$index")
                    .marginEnd(16)
                    .marginStart(16)
                    .elevation(4F)
                    .addTo(this)
            }
        }

        LicenseEndModel()
            .id("LicenseEndModel_End")
            .addTo(this)

        LicenseModel()
            .id("LicenseModel_AppVersion")
            .setLicenseNote(appVersion)
            .addTo(this)
    }

    /**
     * Replaces the whole list rather than appending, then asks Epoxy for a rebuild.
     */
    fun setItems(items: List<LicenseNoteModel>) {
        this.items = items
        requestModelBuild()
    }
}
