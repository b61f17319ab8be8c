/*
 * Loads a campaign's generic form and submits filled-in values, exposing both as replayed Resource
 * streams. Both streams connect when the view model is built, and their connections are held in
 * disposables until onCleared. No form request is made until reload() is called. A submission
 * sends the values as DataFields and then emits an empty resource to reset the response state.
 */
package app.campaigns.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.contact.presenter.ApiService
import at.upstream.citymobil.api.model.campaign.DataField
import at.upstream.citymobil.api.model.campaign.FormData
import at.upstream.citymobil.api.model.campaign.GenericForm
import at.upstream.common.Resource
import at.upstream.common.singleToResource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.ResponseBody

class GenericFormViewModel(private val campaignId: String, private val apiService: ApiService) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val loadSubject = PublishSubject.create<Unit>()

    private val sendValues = PublishSubject.create<List<DataField>>()

    fun getForm(): Observable<Resource<GenericForm>> {
        return formObservable
    }

    fun getSubmitResponse(): Observable<Resource<ResponseBody>> {
        return responseObservable
    }

    private val formObservable = loadSubject
        .switchMap { apiService.genericForm(campaignId).singleToResource() }
        .replay(1)
        .apply { connect { disposables += it } }

    private val responseObservable = sendValues
        .switchMap {
            val formData = FormData(dataFields = it)
            return@switchMap apiService.submitForm(campaignId, formData)
                .singleToResource()
                .concatWith(Single.just(Resource.empty()))
        }
        .startWithItem(Resource.empty())
        .replay(1)
        .apply { connect { disposables += it } }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun reload() {
        loadSubject.onNext(Unit)
    }

    fun submitValues(values: Map<String, Any>) {
        // Every value is sent as its toString(), so true becomes "true".
        sendValues.onNext(values.map { DataField(key = it.key, value = it.value.toString()) })
    }

    class GenericFormViewModelFactory(private val campaignId: String, private val apiService: ApiService) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; this factory always builds a GenericFormViewModel.
            @Suppress("UNCHECKED_CAST")
            return GenericFormViewModel(campaignId, apiService) as T
        }
    }
}
