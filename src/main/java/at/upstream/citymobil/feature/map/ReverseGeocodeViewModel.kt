package at.upstream.citymobil.feature.map

import android.location.Address
import androidx.lifecycle.ViewModel
import at.upstream.citymobil.repository.LocationRepository
import at.upstream.common.Resource
import com.google.android.gms.maps.model.LatLng
import rx.extensions.a_2
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class ReverseGeocodeViewModel(
  private val locationRepository: LocationRepository
) : ViewModel() {

  // Subject für Adressergebnisse, die beobachtet werden können
  val addressResult: ja.b_2<Resource<Address>> = ja.b_2.U0<Resource<Address>>()

  // Composite-Disposable zum Verwalten von Rx-Subscriptions
  private val disposables = r9.b_2()

  /**
   * Verarbeitet die Geocoding-Ergebnisse und sendet das Ergebnis an den [addressResult]-Subject.
   *
   * @param addresses Liste von Adressen, die potenziell zurückgegeben wurden.
   */
  private fun handleAddressResult(addresses: List<Address>) {
    // Only the first address is used. An empty list still counts as success with null data, so
    // observers can tell "no address" apart from a failure.
    addressResult.b(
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
    Timber.c(error)
    // The failure is logged and then passed on as a Resource.error value, not rethrown.
    addressResult.b(Resource.error(error))
  }

  /**
   * Führt Reverse Geocoding für eine gegebene geografische Position durch und leitet die Ergebnisse
   * über [addressResult] weiter.
   *
   * @param location Zielkoordinaten, für die die Adresse bestimmt werden soll.
   */
  fun reverseGeocode(location: LatLng) {
    // maxResults = 1 matches handleAddressResult, which reads only the first entry.
    a_2.a(
      disposables,
      locationRepository
        .getFromLocation(
          lat = location.latitude,
          lon = location.longitude,
          maxResults = 1
        )
        .y(Schedulers.b())
        .v(
          { addresses -> handleAddressResult(addresses) },
          { error -> handleAddressError(error) }
        )
    )
  }

  /**
   * Bereinigt Subscriptions beim Beenden des ViewModels.
   */
  override fun onCleared() {
    super.onCleared()
    disposables.d()
  }
}
