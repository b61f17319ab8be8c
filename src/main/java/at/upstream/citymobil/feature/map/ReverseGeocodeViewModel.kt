package at.upstream.citymobil.feature.map

import android.location.Address
import androidx.lifecycle.ViewModel
import at.upstream.citymobil.repository.LocationRepository
import at.upstream.common.Resource
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class ReverseGeocodeViewModel(
  private val locationRepository: LocationRepository
) : ViewModel() {

  // Subject für Adressergebnisse, die beobachtet werden können
  val addressResult: PublishRelay<Resource<Address>> = PublishRelay.create<Resource<Address>>()

  // Composite-Disposable zum Verwalten von Rx-Subscriptions
  private val disposables = CompositeDisposable()

  /**
   * Verarbeitet die Geocoding-Ergebnisse und sendet das Ergebnis an den [addressResult]-Subject.
   *
   * @param addresses Liste von Adressen, die potenziell zurückgegeben wurden.
   */
  private fun handleAddressResult(addresses: List<Address>) {
    // Only the first address is used. An empty list still counts as success with null data, so
    // observers can tell "no address" apart from a failure.
    addressResult.accept(
      if (addresses.isNotEmpty()) {
        Resource.success(addresses[0])
      } else {
        Resource.success(null)
      }
    )
  }

  /**
   * Verarbeitet Fehler bei der Geocoding-Operation, loggt diese und sendet einen Fehler-Resource an [addressResult].
   *
   * @param error Fehlerobjekt.
   */
  private fun handleAddressError(error: Throwable) {
    Timber.e(error)
    // The failure is logged and then passed on as a Resource.error value, not rethrown.
    addressResult.accept(Resource.error(error))
  }

  /**
   * Führt Reverse Geocoding für eine gegebene geografische Position durch und leitet die Ergebnisse
   * über [addressResult] weiter.
   *
   * @param location Zielkoordinaten, für die die Adresse bestimmt werden soll.
   */
  fun reverseGeocode(location: LatLng) {
    // maxResults = 1 matches handleAddressResult, which reads only the first entry.
    disposables += locationRepository
        .getFromLocation(
          location.latitude,
          location.longitude,
          1
        )
        .subscribeOn(Schedulers.io())
        .subscribe(
          { addresses -> handleAddressResult(addresses) },
          { error -> handleAddressError(error) }
        )
  }

  /**
   * Bereinigt Subscriptions beim Beenden des ViewModels.
   */
  override fun onCleared() {
    super.onCleared()
    disposables.dispose()
  }
}
