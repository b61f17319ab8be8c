/*
 * Runs the route input screen: two text fields for origin and destination, each searching
 * favourites, history and a location API, plus controls for the time, earlier and later searches,
 * and the current location. The chosen feature goes into the shared MapStateHolder, and its
 * origin, destination and time subjects are observed back to rewrite the field texts and the time
 * row. Focus on either field is pushed into two relays whose combination hides the time row, shows
 * the progress area and closes the bottom sheet. Injection and the view model lookup happen in
 * onAttach, before onViewCreated reads them. Focus listeners are attached in onStart and removed
 * in onStop.
 */
package at.upstream.citymobil.feature.route.input

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.setPluralContentDescription
import at.upstream.citymobil.common.AddressUtil
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import app.ui.binding.RouteSearchBinding
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.datepicker.RouteDatePickerActivity
import at.upstream.citymobil.feature.search.StationSearchResultController
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.common.DateUtil
import at.upstream.common.Optional
import at.upstream.common.RecyclerViewUtil
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.getOrNull
import at.upstream.common.hideKeyboard
import at.upstream.common.isPresent
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.setVisibleOrInvisible
import at.upstream.common.showKeyboard
import at.upstream.common.ui.UnderlineTextView
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import at.upstream.search.BaseSearchActivity
import at.upstream.search.SearchResultViewModel
import at.upstream.search.SearchUtil
import at.upstream.search.epoxy.SearchResultController
import at.upstream.search.providers.ApiSearchProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.search.history.saveToHistory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import app.search2.EditorDoneActionListener
import app.search2.LocationSearchApi
import app.search2.SearchAggregator
import app.search2.SearchItemListener
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fragment for entering a route's origin, destination and time; the host activity must be a
 * HomeActivity, because several methods cast to it.
 */
class RouteInputFragment : BaseFragment(R.layout.fragment_route_input) {

    companion object {

        /**
         * Request code passed to startActivityForResult in openDatePicker and matched again in
         * onActivityResult.
         */
        const val REQUEST_TIME_PICKER = 1001

        /**
         * Sets an empty arguments bundle; the fragment reads no arguments itself.
         */
        fun createInstance(): RouteInputFragment = RouteInputFragment().apply {
            arguments = Bundle()
        }
    }

    private val binding by viewBinding(RouteSearchBinding::bind)

    @Inject
    lateinit var bottomSheetRepository: BottomSheetStateHolder
    @Inject
    lateinit var mapRepository: MapRepository
    @Inject
    lateinit var uiRepository: MapStateHolder
    @Inject
    lateinit var favoriteRepository: FavoriteRepository
    @Inject
    lateinit var tooltipHandler: TooltipManager
    @Inject
    lateinit var locationSearchApi: LocationSearchApi
    @Inject
    lateinit var favoriteSearchProvider: FavoriteSearchProvider
    @Inject
    lateinit var historySearchProvider: HistorySearchProvider
    @Inject lateinit var upstreamDatabase: UpstreamDatabase

    /**
     * Obtained from the activity's ViewModelProvider in onAttach, so any fragment of the same
     * activity that asks for RouteViewModel shares this instance.
     */
    private lateinit var routeViewModel: RouteViewModel

    /**
     * Built in onViewCreated before either setupSearch call, because both search streams read it.
     */
    private lateinit var searchUseCase: SearchAggregator

    /**
     * Fragment-scoped and shared by both fields; its loading flag decides which request builder
     * the API provider uses.
     */
    private val searchResultViewModel by viewModels<SearchResultViewModel>()
    private lateinit var searchResultControllerFrom: SearchResultController
    private lateinit var searchResultControllerTo: SearchResultController

    /**
     * Both relays start at false, so the combined focus stream emits a "not editing" state as soon
     * as it is subscribed.
     */
    private val hasFocusFrom: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private val hasFocusTo: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /**
     * Runs the delayed initial focus on the main thread; its pending callback is removed in
     * onDestroyView.
     */
    private val delayedHandler: Handler = DelayedFocusHandler(Looper.getMainLooper())
    private lateinit var focusNextElementRunnable: Runnable

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only an OK result from the time picker is handled; a cancelled picker or any other
        // request leaves the time data unchanged. Missing extras fall back to 0 and false.
        when {
            requestCode == REQUEST_TIME_PICKER && resultCode == RESULT_OK -> {
                val timeStamp = data?.getLongExtra("EXTRA_TIME", 0L) ?: 0L
                val isCurrentTime =
                    data?.getBooleanExtra("EXTRA_IS_CURRENT_TIME", false) ?: false
                val isArrival =
                    data?.getBooleanExtra("EXTRA_IS_ARRIVAL", false) ?: false
                uiRepository.setTimeData(isArrival, timeStamp, isCurrentTime)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Injection and the activity-scoped view model lookup run before super.onAttach, so both are
     * ready before onViewCreated uses them.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        routeViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(RouteViewModel::class.java)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Prefills the field from the current origin and puts the cursor at the end of the text.
        binding.locationFromInput.apply {
            val featureDisplayText = AddressUtil.getTitleOrFullAddress(uiRepository.originFeatureStateGetter.value?.getOrNull()?.feature?.properties)
            setText(featureDisplayText)
            setSelection(featureDisplayText.length)
        }
        binding.locationToInput.apply {
            val featureDisplayText = AddressUtil.getTitleOrFullAddress(uiRepository.destinationFeatureStateGetter.value?.getOrNull()?.feature?.properties)
            setText(featureDisplayText)
            setSelection(featureDisplayText.length)
        }

        // The switch button restores the stored features through uiRepository and then moves focus
        // to the first empty field.
        binding.ivSwitchLocations.setOnClickListener { resetRoute() }
        binding.ivBack.setOnClickListener {
            binding.ivBack.hideKeyboard()
            activity?.onBackPressed()
        }
        binding.ivFromCurrLocation.setOnClickListener { useCurrentLocation() }
        binding.tvEarlier.setOnClickListener { showRouteOptions() }
        binding.tvLater.setOnClickListener { showScheduleOptions() }
        binding.llChangeTime.setOnClickListener { openDatePicker() }
        binding.tvNow.setOnClickListener { clearLocations() }
        // Acts only while touch exploration is on, and then sends the close signal through the
        // view model.
        binding.vShowResults.setOnClickListener {
            if (uiRepository.isTouchExplorationEnabled()) {
                routeViewModel.closeSignal.accept(Unit)
            }
        }


        // Search
        val searchProviders = listOf(
            favoriteSearchProvider,
            historySearchProvider,
            ApiSearchProvider(locationSearchApi) {
                // While the loading flag is true the plain search request is built, otherwise the
                // filtered one. The controllers' callback sets the flag to true, and a query
                // shorter than 3 characters sets it back to false.
                if (searchResultViewModel.loading) {
                    LocationFactory.createSearchRequest(it)
                } else {
                    LocationFactory.createFilteredSearchRequest(it)
                }
            }
        )

        // One aggregator of favourites, history and API results serves both fields.
        searchUseCase = SearchAggregator(
            searchProviders
        )

        // The listener writes a picked result into the origin. The trailing callback sets the
        // loading flag to true, so later API requests use the plain builder, and calls
        // showGoogle(false) on this controller.
        searchResultControllerFrom = StationSearchResultController().apply {
            initialize(
                binding.rvResultsFrom,
                createSearchListener(
                    binding.locationFromInput,
                    onFeatureSelected = { uiRepository.setOriginFeature(it) }),
                binding.locationFromInput
            ) {
                searchResultViewModel.loading = true
                searchResultControllerFrom.showGoogle(false)
            }
        }
        // Same wiring as the origin controller, but a picked result becomes the destination.
        searchResultControllerTo = StationSearchResultController().apply {
            initialize(
                binding.rvResultsTo,
                createSearchListener(
                    binding.locationToInput,
                    onFeatureSelected = { uiRepository.setDestinationFeature(it) }),
                binding.locationToInput
            ) {
                searchResultViewModel.loading = true
                searchResultControllerTo.showGoogle(false)
            }
        }

        // Each field gets its own search stream, clear icon and list observers, sharing the one
        // aggregator.
        setupSearch(
            binding.locationFromInput,
            binding.tilLocationFrom,
            binding.rvResultsFrom,
            searchResultControllerFrom,
            uiRepository.originFeatureStateGetter
        )
        setupSearch(
            binding.locationToInput,
            binding.tilLocationTo,
            binding.rvResultsTo,
            searchResultControllerTo,
            uiRepository.destinationFeatureStateGetter
        )

        // Observables
        destroyDisposables += Observables.combineLatest(hasFocusFrom, hasFocusTo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (fromFocus, toFocus) ->
                val isEditing = fromFocus || toFocus
                // Example: the origin field gains focus, so the pair (true, false) makes isEditing
                // true; the time row goes, the progress area shows, and updateBottomSheet(false)
                // sets the map padding to 0.
                binding.llTimeData.setVisibleOrGone(!isEditing)
                binding.flProgressBar.setVisibleOrGone(isEditing)
                updateBottomSheet(!isEditing)
            }

        // Rewrites the origin field every time the origin changes, including changes made by this
        // fragment's own search listener.
        destroyDisposables += uiRepository.originFeatureStateGetter
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    bindLocationText(
                        binding.locationFromInput, R.string.accessibility_label_route_from_location, it.getOrNull()
                    )
                }, Timber::e
            )
        destroyDisposables += uiRepository.destinationFeatureStateGetter
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    bindLocationText(
                        binding.locationToInput, R.string.accessibility_label_route_to_location, it.getOrNull()
                    )
                }, Timber::e
            )
        // An empty Optional reaches updateTimeData as null, which shows the departure icon and
        // hides the time.
        destroyDisposables += uiRepository.timeDataStateGetter
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateTimeData(it.getOrNull()) }, Timber::e)

        // The selected tab decides whether the earlier and later controls are shown.
        destroyDisposables += routeViewModel.selectedTab
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateRouteType(it) }, Timber::e)

        // While a backward search loads, tvEarlier is hidden behind its spinner, and tvLater and
        // the time container are disabled. The forward stream below mirrors this.
        destroyDisposables += routeViewModel.backwardSearchState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateEarlierLaterState(it.isLoading, binding.tvEarlier, binding.pbEarlier, binding.tvLater, binding.llChangeTime) }

        destroyDisposables += routeViewModel.forwardSearchState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateEarlierLaterState(it.isLoading, binding.tvLater, binding.pbLater, binding.tvEarlier, binding.llChangeTime) }

        destroyDisposables += uiRepository.originFeatureStateGetter
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Selected only when an origin is set and it is not the current location; an
                    // empty origin yields null, and null == false is false.
                    binding.ivFromCurrLocation.isSelected = it?.getOrNull()?.useCurrentLocation == false
                }, Timber::e
            )

        // The Resource inside the first pair is checked. The results button appears only once
        // loading has ended in success or error while touch exploration is on. The focus event
        // makes the screen reader move to it.
        destroyDisposables += Observables.combineLatest(routeViewModel.searchResults, uiRepository.touchExplorationState)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.first.first is Resource.Success || it.first.first is Resource.Error) {
                    if (it.second) {
                        binding.vShowResults.setVisible()
                        binding.vShowResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    } else {
                        binding.vShowResults.setGone()
                    }
                } else {
                    binding.vShowResults.setGone()
                }
            }

        // Called once per view creation, before the delayed focus runs.
        refreshCurrentLocation()

        // After 200 ms the first empty field takes focus and shows the keyboard; this is the only
        // path that passes true.
        focusNextElementRunnable = Runnable { focusLocationField(true) }
        delayedHandler.postDelayed(focusNextElementRunnable, 200)

        // Anchors the route settings tooltip to the time icon.
        tooltipHandler.attachTooltip(
            Tooltips.Flow.routeSettingsFlow.key,
            Tooltips.routeSettingsTooltip,
            binding.ivChangeTime
        )
    }

    private fun refreshCurrentLocation() {
        // Fills in the default model only when the location status equals 1 and the origin is an
        // empty Optional. A chosen origin is kept, and a subject with no value is not
        // Optional.Empty, so it is left alone.
        if (LocationUtil.getLocationStatus() == 1
            && uiRepository.originFeatureStateGetter.value is Optional.Empty<*>
            ) {
            uiRepository.setOriginFeatureModel(FeatureUiModel.createDefault())
        }
    }

    /**
     * Drops a focus runnable that has not run yet, so it cannot touch the binding after the view
     * is gone.
     */
    override fun onDestroyView() {
        delayedHandler.removeCallbacks(focusNextElementRunnable)
        super.onDestroyView()
    }

    override fun onStart() {
        // Reapplies the bottom sheet state for the current focus, because onStop forced it open.
        updateBottomSheet(!(binding.locationFromInput.hasFocus() || binding.locationToInput.hasFocus()))
        mapRepository.updateMarkerPadding(
            resources.getDimensionPixelSize(R.dimen.height_route_input_with_margin)
        )
        // Listeners are attached here and removed in onStop, so focus changes are only handled
        // while the fragment is started.
        initOnFocusChangeListeners(binding.tilLocationFrom, uiRepository.originFeatureStateGetter, binding.rvResultsFrom, hasFocusFrom)
        initOnFocusChangeListeners(binding.tilLocationTo, uiRepository.destinationFeatureStateGetter, binding.rvResultsTo, hasFocusTo)
        super.onStart()
    }

    override fun onStop() {
        // Leaves the bottom sheet open and the marker padding at the home search bar height for
        // whatever screen follows.
        updateBottomSheet(true)
        mapRepository.updateMarkerPadding(
            resources.getDimensionPixelSize(R.dimen.height_home_search_bar_with_margin)
        )
        detachFocusListener(binding.tilLocationFrom)
        detachFocusListener(binding.tilLocationTo)
        super.onStop()
    }

    /**
     * A plain Handler subclass with no added behaviour.
     */
    private class DelayedFocusHandler(looper: Looper) : Handler(looper)

    private fun initOnFocusChangeListeners(
        inputLayout: TextInputLayout,
        currentLocation: BehaviorSubject<Optional<FeatureUiModel>>,
        resultsView: RecyclerView,
        hasFocusObservable: BehaviorRelay<Boolean>
    ) {
        /**
         * Each focus change recomputes the clear icon, the list visibility and the focus relay,
         * then swaps the current-location label in or out.
         */
        inputLayout.editText?.setOnFocusChangeListener { view, hasFocus ->
            val editText = view as TextInputEditText
            val text = editText.text.toString()
            val hasValidInput = isSearchInputValid(text, currentLocation)

            // The clear icon shows only on a focused field holding real input, not blank text or
            // the current-location label.
            inputLayout.setEndIconVisible(hasFocus && hasValidInput)
            // The result list is visible only while its field has focus.
            resultsView.setVisibleOrGone(hasFocus)

            hasFocusObservable.accept(hasFocus)
            if (hasFocus) {
                // On focus, the current-location label is removed and the normal colour restored,
                // so the user types into an empty field. This happens only when the model really
                // uses the current location.
                if (text == getString(R.string.route_location_current)) {
                    if (currentLocation.value?.getOrNull()?.useCurrentLocation == true) {
                        with(editText) {
                            setTextColor(ContextCompat.getColor(context, R.color.standard_grey))
                            setText("")
                        }
                    }
                } else if (text.isEmpty()) {
                    // Searches the empty field again, so it lists the favourites and history as they are now.
                    editText.setText("")
                }
            } else {
                // On blur, an empty field whose model uses the current location shows the label
                // again in the faded colour. Example: focus "current location", type nothing,
                // leave, and the label returns.
                if (text == "") {
                    if (currentLocation.value?.getOrNull()?.useCurrentLocation == true) {
                        with(editText) {
                            setTextColor(ContextCompat.getColor(context, R.color.standard_grey_50))
                            setText(getString(R.string.route_location_current))
                        }
                    }
                }
            }
        }
    }

    /**
     * Open shows the monitor container, hides the transparent background and pads the map by the
     * sheet's peek height; closed does the reverse and sets the padding to 0.
     */
    private fun updateBottomSheet(open: Boolean) {
        (requireActivity() as HomeActivity).setMonitorContainerVisible(open)
        (requireActivity() as HomeActivity).setTransparentBackgroundVisible(!open)
        mapRepository.updatePadding(
            if (open) LockableBottomSheetBehavior.peekHeight(requireActivity()) else 0
        )
    }

    private fun openDatePicker() {
        // Either value is null when no time data is set, and the picker then receives nulls.
        val isArrival = uiRepository.timeDataStateGetter.value?.getOrNull()?.isArrival
        val selectedTime = uiRepository.timeDataStateGetter.value?.getOrNull()?.selectedTime
        startActivityForResult(RouteDatePickerActivity.createIntent(requireActivity(), selectedTime, isArrival), REQUEST_TIME_PICKER)
    }

    private fun useCurrentLocation() {
        // With status 1 the default model is set at once; otherwise LocationUtil handles the
        // status and runs the same two steps in its callback.
        if (LocationUtil.getLocationStatus() == 1) {
            uiRepository.setOriginFeatureModel(FeatureUiModel.createDefault())
            focusLocationField()
            return
        }

        LocationUtil.handleLocationStatus(activity as HomeActivity, LocationUtil.getLocationStatus()) {
            uiRepository.setOriginFeatureModel(FeatureUiModel.createDefault())
            focusLocationField()
        }
    }

    /**
     * The earlier button triggers the view model's backward search.
     */
    private fun showRouteOptions() {
        routeViewModel.searchBackward()
    }

    /**
     * The later button triggers the view model's forward search.
     */
    private fun showScheduleOptions() {
        routeViewModel.searchForward()
    }

    /**
     * Clears only the time data; origin and destination are left as they are.
     */
    private fun clearLocations() {
        uiRepository.clearTimeData()
    }

    private fun resetRoute() {
        uiRepository.restoreFeatures()
        focusLocationField()
    }

    private fun createSearchListener(
        editText: EditText,
        onFeatureSelected: (Feature?) -> Unit
    ): SearchItemListener = object : SearchItemListener {
        // Saves the item to history, makes its location the field's feature, and then switches the
        // map state to the route screen and collapses the bottom sheet.
        override fun onItemRemoved(item: SearchItemModel) {
            item.saveToHistory(upstreamDatabase, favoriteRepository)
            onFeatureSelected(item.location)

            focusLocationField()
            uiRepository.setRouteState(MapStateHolder.MapScreen.Route)
            bottomSheetRepository.stateEvents.onNext(BottomSheetBehavior.STATE_COLLAPSED)
        }

        // Only fills the field with the short address and moves the cursor to the end; the feature
        // state is not changed. A null location gives empty text.
        override fun onItemSelected(item: SearchItemModel) {
            val feature: Feature? = item.location
            val displayText = feature?.properties?.toShortAddressString() ?: ""
            editText.setText(displayText)
            editText.setSelection(displayText.length)
        }

        // Search results from this callback are ignored.
        override fun onSearchResult(pair: Pair<BaseSearchActivity.SearchMode, SearchItemModel>) {}
    }

    private fun setupSearch(
        editText: EditText,
        layout: TextInputLayout,
        resultsView: RecyclerView,
        searchResultController: SearchResultController,
        featureState: BehaviorSubject<Optional<FeatureUiModel>>
    ) {
        // The callback gets each query; one under 3 characters, such as "Li", resets the loading
        // flag so the next API request uses the filtered builder.
        val searchFieldObservable = SearchUtil.observeSearch(editText, searchUseCase) {
            if (it.length < 3) {
                searchResultViewModel.loading = false
            }
        }
            .publish()
            .refCount()

        // publish().refCount() shares one upstream between the two subscribers below, so a query
        // is searched once, not once per subscriber.
        destroyDisposables += searchFieldObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (resource, query) ->
                setLoadingVisible(resource is Resource.Loading)

                // The list's spoken description uses the result count, 0 when the resource holds
                // no data.
                resultsView.setPluralContentDescription(resource.data?.size ?: 0, R.plurals.accessibility_hint_list_item_name_generic)
                searchResultController.setItems(
                    query,
                    resource,
                    BaseSearchActivity.SearchMode.NONE,
                    searchResultViewModel.canSearch
                )
            }

        // A second, debounced view of the same stream sets the spinner again 50 ms after a burst
        // of emissions stops, so it ends on the latest state.
        destroyDisposables += searchFieldObservable
            .debounce(50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setLoadingVisible(it.first is Resource.Loading)
            }

        editText.setOnEditorActionListener(EditorDoneActionListener())

        // The clear icon is tied to this field's feature so the current-location label counts as
        // no input.
        layout.addRouteClearIcon(featureState)
        resultsView.addOnScrollListener(RecyclerViewUtil.createScrollListener())
        searchResultController.adapter.registerAdapterDataObserver(
            RecyclerViewUtil.createAdapterDataObserver(resultsView)
        )
    }

    /**
     * The icon is recomputed on every text change and when an edit text is attached. Clicking it
     * clears the text, which fires the watcher again and hides the icon, because the text is now
     * blank.
     */
    private fun TextInputLayout.addRouteClearIcon(currentLocation: BehaviorSubject<Optional<FeatureUiModel>>) {
        endIconMode = TextInputLayout.END_ICON_CUSTOM
        endIconContentDescription = getString(R.string.clear_text_end_icon_content_description)
        setEndIconDrawable(R.drawable.ic_close_small)

        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setEndIconVisible(this@addRouteClearIcon.hasFocus() && isSearchInputValid(s.toString(), currentLocation))
            }
        })
        addOnEditTextAttachedListener {
            setEndIconVisible(this@addRouteClearIcon.hasFocus() && isSearchInputValid(it.editText?.text.toString(), currentLocation))
        }
        setEndIconOnClickListener { editText?.text?.clear() }
    }

    private fun detachFocusListener(inputLayout: TextInputLayout) {
        // Only the focus listener is removed; the clear icon's text watcher stays attached.
        inputLayout.editText?.onFocusChangeListener = null
    }

    /**
     * Returns false for blank text such as "   ", and for the current-location label when the
     * model uses the current location. Any other text is valid.
     */
    private fun isSearchInputValid(text: String, featureState: BehaviorSubject<Optional<FeatureUiModel>>): Boolean {
        if (text.isBlank()) return false
        if (text == getString(R.string.route_location_current) && featureState.value?.getOrNull()?.useCurrentLocation == true) return false
        return true
    }

    private fun focusLocationField(keyboard: Boolean = false) {
        // Picks the first empty field, origin before destination. When both are set, both fields
        // lose focus and the keyboard is hidden.
        if (uiRepository.originFeatureStateGetter.value is Optional.Empty<*>) {
            binding.locationFromInput.requestFocus()
            if (keyboard) binding.locationFromInput.showKeyboard()
        } else if (uiRepository.destinationFeatureStateGetter.value is Optional.Empty<*>) {
            binding.locationToInput.requestFocus()
            if (keyboard) binding.locationToInput.showKeyboard()
        } else {
            binding.locationFromInput.clearFocus()
            binding.locationToInput.clearFocus()
            binding.locationFromInput.hideKeyboard()
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        // Switches between the animated and static bars on the UI thread; nothing happens if the
        // fragment has no activity.
        activity?.runOnUiThread {
            binding.animatedProgressBar.setVisibleOrInvisible(visible)
            binding.staticProgressBar.setVisibleOrInvisible(!visible)
        }
    }

    private fun bindLocationText(editText: EditText, @StringRes descriptionText: Int, featureUiModel: FeatureUiModel?) {
        // Three cases: no feature gives empty text in standard grey; the current location gives
        // the label in faded grey; otherwise the feature's display text is shown with the cursor
        // at the end.
        when {
            featureUiModel == null -> {
                editText
                    .setTextColor(
                        ContextCompat.getColor(
                            editText.context,
                            R.color.standard_grey
                        )
                    )
                editText.setText("")
            }

            featureUiModel.useCurrentLocation -> {
                editText
                    .setTextColor(
                        ContextCompat.getColor(
                            editText.context,
                            R.color.standard_grey_50
                        )
                    )
                editText.setText(getString(R.string.route_location_current))
            }

            else -> {
                editText
                    .setTextColor(
                        ContextCompat.getColor(
                            editText.context,
                            R.color.standard_grey
                        )
                    )

                // orEmpty turns a null display text into an empty field.
                val displayText = AddressUtil.getFeatureDisplayText(featureUiModel.feature).orEmpty()
                editText.setText(displayText)
                editText.setSelection(displayText.length)
            }
        }
        // The description is built from the text just set, so it matches each of the three cases.
        editText.contentDescription = editText.context.getString(descriptionText, editText.text)
    }

    private fun updateDividerVisibility() {
        // The divider shows only outside the PT tab and while time data is present.
        val shouldShow = routeViewModel.selectedTab.value != RouteViewModel.Tab.PT
                && uiRepository.timeDataStateGetter.value?.isPresent() == true
        binding.dividerNow.setVisibleOrGone(shouldShow)
    }

    private fun updateEarlierLaterState(
        isActive: Boolean,
        dateButton: UnderlineTextView,
        progressBar: ProgressBar,
        resetButton: UnderlineTextView,
        dateButtonContainer: ViewGroup
    ) {
        // The date button stays in the layout as invisible, so its place is kept while the spinner
        // shows.
        dateButton.setVisibleOrInvisible(!isActive)
        progressBar.setVisibleOrGone(isActive)
        resetButton.isEnabled = !isActive
        dateButtonContainer.isEnabled = !isActive
    }

    private fun updateTimeData(timeData: MapStateHolder.TimeData?) {
        // A null time or a departure time both show the departure icon.
        if (timeData?.isArrival == true) {
            binding.ivChangeTime.setImageResource(R.drawable.ic_time_of_arrival)
        } else {
            binding.ivChangeTime.setImageResource(R.drawable.ic_time_of_departure)
        }

        // The time is shown only when a time was chosen and it is not the current time; it is
        // formatted as a medium time pattern.
        if (timeData != null && timeData.selectedTime != null && !timeData.isCurrentTime) {
            binding.tvSelectedTime.text = DateUtil.format(
                requireContext(),
                Date(timeData.selectedTime),
                DateUtil.DatePattern.MEDIUM_TIME
            )
            binding.tvSelectedTime.setVisible()
        } else {
            binding.tvSelectedTime.setGone()
        }

        updateDividerVisibility()
    }

    private fun updateRouteType(routeType: RouteViewModel.Tab) {
        // Earlier and later controls and their dividers exist only on the PT tab; the "now"
        // divider is then recomputed for the new tab.
        val isPT = routeType == RouteViewModel.Tab.PT
        binding.flEarlier.setVisibleOrGone(isPT)
        binding.flLater.setVisibleOrGone(isPT)
        binding.dividerEarlier.setVisibleOrGone(isPT)
        binding.dividerLater.setVisibleOrGone(isPT)
        updateDividerVisibility()
    }
}
