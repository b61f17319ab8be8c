/*
 * Shows a full-screen dialog where the user picks a country from all locales that have a display
 * country, and filters the list as they type. Search text is debounced, matched case-insensitively
 * against each display name and handed to CountrySelectionController. Every finished model build
 * schedules a scroll back to the top. Picking a row calls onCountrySelected and then dismisses the
 * dialog. The search subscription is held in a CompositeDisposable that is disposed when the view
 * is destroyed.
 */
package at.upstream.citymobil.common.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import at.upstream.citymobil.databinding.DialogCountriesBinding
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import com.airbnb.epoxy.DiffResult
import com.jakewharton.rxbinding4.widget.queryTextChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import rx.plusAssign
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class CountrySelectionDialog : DialogFragment(R.layout.dialog_countries) {
    private val binding by viewBinding<DialogCountriesBinding>(CountrySelectionBindingFactory)
    private lateinit var controller: CountrySelectionController
    private val disposables = CompositeDisposable()

    /**
     * Starts as a no-op callback, so a selection made before another callback is set does nothing
     * beyond closing the dialog.
     */
    private var onCountrySelected: (Locale) -> Unit = { _ -> }

    /**
     * The locale list is computed once per dialog, on first access, and is reused for the initial
     * list and for every search.
     */
    private val countriesLazy by lazy(AllCountriesProvider)
    private fun getAllCountries() = countriesLazy

    private fun getOnCountrySelected() = onCountrySelected

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onDestroyView() {
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The controller is created for each view, so the lateinit field can only be read after
        // onViewCreated has run.
        controller = CountrySelectionController {
            getOnCountrySelected()(it)
            dialog?.dismiss()
        }

        with(binding) {
            rvCountrySelection.setController(controller)

            pickerClose.setOnClickListener {
                onCloseClicked(it)
            }

            // The full list is shown before any typing, and skipInitialValue keeps the initial
            // query from rebuilding it again.
            controller.countries = getAllCountries()
            // Quick typing emits only once, 300 ms after the last change, and a query equal to the
            // previous one is dropped. Filtering runs on the debounce scheduler, and results then
            // move to the main thread.
            disposables += searchCountrySelection.queryTextChanges()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .map {
                    filterCountries(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showFilteredCountries(this, it)
                }, {
                    Timber.e(it)
                })

            // Every build, including those caused by a search, scrolls the list back to position
            // 0.
            controller.addModelBuildListener { scheduleScrollToTop(this, it) }
        }
    }

    private fun onCloseClicked(it: View) {
        dialog?.dismiss()
    }

    private fun filterCountries(sequence: CharSequence) =
        getAllCountries().filter {
            it.displayCountry.contains(sequence, ignoreCase = true)
        }

    private fun showFilteredCountries(binding: DialogCountriesBinding, filtered: List<Locale>) {
        with(binding) {
            // When nothing matches, the empty-state text is shown and the list is still rebuilt,
            // now empty.
            tvCountrySelectionEmpty.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
            controller.countries = filtered
        }
    }

    private fun scheduleScrollToTop(binding: DialogCountriesBinding, it: DiffResult) {
        // Waits 200 ms after the build and then scrolls on the main thread.
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                scrollToTop(binding, it)
            }, {
                Timber.e(it)
            })
    }

    private fun scrollToTop(binding: DialogCountriesBinding, l1: Long) {
        binding.rvCountrySelection.scrollToPosition(0)
    }

    object AllCountriesProvider : () -> List<Locale> {
        class DisplayCountryComparator : Comparator<Locale> {
            override fun compare(a: Locale, b: Locale) =
                compareValues(a.displayCountry, b.displayCountry)
        }

        /**
         * Drops locales without a country and keeps the first locale for each country code, so
         * en_AT and de_AT collapse into one Austria entry. Names are then sorted in plain String
         * order, so names that start with an accented letter such as Ö come after those starting
         * with Z.
         */
        override fun invoke() =
            Locale.getAvailableLocales()
                .filterNot { it.displayCountry.isBlank() }
                .distinctBy { it.country }
                .sortedWith(DisplayCountryComparator())
    }

    object CountrySelectionBindingFactory : (View) -> DialogCountriesBinding {
        override fun invoke(p1: View) = DialogCountriesBinding.bind(p1)
    }

    companion object
}
