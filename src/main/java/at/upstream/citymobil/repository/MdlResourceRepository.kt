/*
 * Keeps a local copy of downloadable image resources and loads the list of data sets. Construction
 * starts both requests on the io scheduler. The resource request asks for the zip that matches the
 * screen density and passes the stored Last-Modified value; a new zip is unpacked into
 * mdlResources under the app's files directory, and resourcesDownloaded turns true. Data sets are
 * published in resourcesState and indexed by code, and the file lookups search mdlResources by
 * name.
 */
package at.upstream.citymobil.repository

import io.reactivex.rxjava3.subjects.BehaviorSubject

import api.MdlApi

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.location.DataSet
import at.upstream.citymobil.api.model.location.DataSetResponse
import at.upstream.citymobil.api.model.staticcontentservice.ImageResource
import at.upstream.citymobil.common.unzipTo
import at.upstream.citymobil.storage.MDLStorage
import at.upstream.common.Resource
import at.upstream.common.singleToResource

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.ResponseBody

import io.reactivex.rxjava3.core.Observable

import retrofit2.Response

import timber.log.Timber

class MdlResourceRepository(
        private val mdlApi: MdlApi,
        private val mdlStorage: MDLStorage
) {
    private val resourcesState: BehaviorSubject<Resource<List<DataSet>>> = BehaviorSubject.create()

    /**
     * Replaced only by a successful, non-null list, so an error keeps the previous map; for
     * duplicate codes, toMap keeps the last data set.
     */
    var dataSetsByCode: Map<String, DataSet> = emptyMap()
    private val disposables = CompositeDisposable()

    /**
     * Starts false and becomes true after an unpacked download or a 304; no shown code sets it
     * back to false.
     */
    val resourcesDownloaded: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    init {
        fetchResources()
        fetchDataSets()
    }

    private fun downloadResources(r: Response<ResponseBody>) {
        if (r.isSuccessful) {
            val itemsFile = File(App.instance.filesDir, "resources.zip")

            writeResponseToFile(r.body(), itemsFile)

            // If writing failed or the body was null, no file remains here, so nothing is unpacked
            // and the flag is not set by this branch.
            if (itemsFile.exists()) {
                // expand zipped items into mdlResources folder; after this the zip file is no longer needed
                val dstDir = File(App.instance.filesDir, "mdlResources")

                // The old folder is removed first so that files missing from the new zip do not
                // linger.
                if (dstDir.exists()) {
                    dstDir.deleteRecursively()
                }
                dstDir.mkdir()

                itemsFile.unzipTo(dstDir)
                itemsFile.delete()
                resourcesDownloaded.onNext(true)
            }
        } else if(r.code() == 304) { // HTTP_NOT_MODIFIED
            // local files are up-to-date
            resourcesDownloaded.onNext(true)
        }
        // Save the date only once the local files are up to date.
        if (resourcesDownloaded.value == true) {
            // Saved only when the local files are current, so a failed download keeps the old date
            // and the next fetchResources asks again with it.
            val lastModified = r.headers()["Last-Modified"]
            mdlStorage.lastModified = lastModified
        }
    }

    /**
     * Overwrites any existing file. Errors are logged and remove the partial file, and a null body writes nothing, so the
     * caller checks whether the file exists.
     */
    private fun writeResponseToFile(body: ResponseBody?, itemsFile: File) {
        if (body != null) {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val input = body.byteStream()
                inputStream = input
                val output = FileOutputStream(itemsFile, false)
                outputStream = output
                input.use {
                    it.copyTo(output)
                }
                output.flush()
            } catch (e: Exception) {
                Timber.e(e)
                itemsFile.delete()
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        }
    }

    private fun extractDataSets(response: DataSetResponse) = response.dataSets

    private fun onDataSetsLoaded(resource: Resource<List<DataSet>>) {
        resourcesState.onNext(resource)
        val list = resource.value
        if (resource is Resource.Success && list != null) {
            // Only reached for a Success with a list, matching the rule on dataSetsByCode.
            dataSetsByCode = list.map { ds ->
                ds.code to ds
            }.toMap()
        }
    }

    /**
     * Errors are only logged, and resourcesDownloaded keeps its current value.
     */
    private fun fetchResources() {
        disposables.add(mdlApi.getResources(getDensityResourceSuffix(), mdlStorage.lastModified)
                .subscribeOn(Schedulers.io())
                .subscribe({ response -> downloadResources(response) }, { e -> Timber.e(e) }))
    }

    fun getMapPinNormalFile(partner: String) =
            findResourceFile("map_pin_" + partner +  "_normal")

    fun getMapPinSelectedFile(partner: String) =
            findResourceFile("map_pin_" + partner +  "_selected")

    fun getMobilityServiceIconFile(partner: String) =
            findResourceFile("ic_mobilityservices_" + partner)

    /**
     * Must stay in ascending order of scale, because getDensityResourceSuffix takes the first
     * entry at or above the density.
     */
    enum class ImageScale(val scale: Float) {
        RES_1(1f), RES_1_5(1.5f), RES_2(2f), RES_3(3f), RES_4(4f)
    }

    /**
     * Picks the smallest scale that is at least the device density and falls back to the largest:
     * density 2.75 gives RES_3 and "3x", 1.0 gives "1x", and 5.0 gives "4x".
     */
    private fun getDensityResourceSuffix(): String {
        val density = App.instance.applicationContext.resources.displayMetrics.density
        val res = ImageScale.values()
            .find { it.scale >= density }
            ?: ImageScale.values().last()
        return "${res.name.removePrefix("RES_")}x"
    }

    /**
     * Tries each supported format in turn and returns the first file that exists, or null when
     * none does, as before any download has finished.
     */
    private fun findResourceFile(name: String)
        = ImageResource.SUPPORTED_FORMATS.asSequence()
            .map { format -> File(App.instance.filesDir, "mdlResources/$name.${format.extension}") }
            .firstOrNull(File::exists)


    /**
     * extract data sets from response and emit whenever the stream of response changes
     */
    fun fetchDataSets(): Observable<Resource<List<DataSet>>> {

            // Each call starts another request and adds it to disposables. The method returns the
            // same subject every time, so callers see results from every call, including the one
            // started in init.
            disposables.add(mdlApi.getDataSets()
                .subscribeOn(Schedulers.io())
                .map(this::extractDataSets).singleToResource()
                .subscribe(::onDataSetsLoaded))

        return resourcesState
    }

}
