/*
 * Supplies form layouts as a stream of Resource states. Construction starts one fetch of all forms
 * on the IO scheduler, and the stream is marked loading on subscribe. A successful response is
 * saved to FormsPreferences and published as success; any failure falls back to parsing the stored
 * formsData and publishes either success or an error. The layouts stream is backed by a
 * BehaviorSubject, so a new subscriber receives the latest state at once. The Espresso idling
 * counter is raised on subscribe and lowered in doFinally, so tests wait for the request.
 */
package app.beam

import app.layout.LayoutProvider
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.layoutbuilder.models.AllFormsResponse
import at.upstream.layoutbuilder.models.LayoutDefRoot
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

class LayoutRepository(
    private val beamApi: BeamApi,
    private val moshi: Moshi,
    private val formsPreferences: FormsPreferences
) : LayoutProvider {

    /**
     * Starts with Resource.empty() so a subscriber that arrives before the request begins still
     * gets a value.
     */
    private val layoutsSubject =
        BehaviorSubject.createDefault<Resource<LayoutDefRoot>>(Resource.empty())

    override val layouts: Observable<Resource<LayoutDefRoot>>
        get() = layoutsSubject

    init {
        loadAllLayoutsRemote()
    }

    /**
     * The Disposable is not kept, so this request cannot be cancelled; it is started only from
     * init.
     */
    private fun loadAllLayoutsRemote() {
        beamApi.getAllForms()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // This increment pairs with the decrement in doFinally, which runs after success,
                // error or dispose and keeps the idling counter balanced.
                Timber.d("loadAllLayoutsRemote - idling resources increment"); EspressoIdlingResource.increment()
                layoutsSubject.onNext(Resource.loading())
            }
            .doFinally { Timber.d("loadAllLayoutsRemote - idling resources decrement"); EspressoIdlingResource.decrement() }
            .subscribe(this::onFormsLoaded, this::onFormsError)
    }

    private fun onFormsLoaded(response: AllFormsResponse) {
        saveFormsResponse(response)
    }

    private fun onFormsError(e: Throwable) {
        onRemoteError(e)
    }

    private fun loadLayoutsLocally() {
        val result: LayoutDefRoot? = try {
            // A null formsData skips parsing and gives null; malformed JSON throws, is logged
            // below and also gives null.
            formsPreferences.formsData?.let { moshi.adapter(LayoutDefRoot::class.java).fromJson(it) }
        } catch (error: Throwable) {
            Timber.e(error)
            null
        }
        // A null result and a null or empty forms list both go to the error branch, which still
        // carries an empty LayoutDefRoot.
        if (result?.forms?.isNotEmpty() == true) {
            layoutsSubject.onNext(Resource.success(result))
        } else {
            layoutsSubject.onNext(
                Resource.error(
                    Exception("no forms stored locally"),
                    LayoutDefRoot(null)
                )
            )
        }
    }

    private fun onRemoteError(error: Throwable) {
        Timber.e(error, "Failed to get layout data from the backend $error")
        loadLayoutsLocally()
    }


    private fun saveFormsResponse(response: AllFormsResponse) {
        // The whole response is serialized, version included, before the version is also stored on
        // its own as a string.
        val formsData = moshi.adapter(AllFormsResponse::class.java).toJson(response)
        formsPreferences.formsData = formsData
        formsPreferences.formsVersion = response.version.toString()
        // Only the forms list is published; the version stays in preferences.
        layoutsSubject.onNext(Resource.success(LayoutDefRoot(forms = response.forms)))
    }
}
