/*
 * A screen for adding or editing a favorite location, where the user sets a name, an address
 * picked via search, and an icon from a grid. While resumed, it merges the repository's favorite
 * stream and feature stream and refills the form on every emission. Whether it is in ADD or EDIT
 * mode depends on whether the repository already holds a favorite for the current feature. Save
 * and delete navigate back first and then write to the repository. Opening search first pushes the
 * current form into the favorite stream so it can be restored afterwards.
 */
package at.upstream.citymobil.feature.favorites.location

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.FavoriteUtil
import at.upstream.citymobil.common.isStationFeature
import at.upstream.citymobil.feature.favorites.FavoriteViewModel
import at.upstream.citymobil.feature.favorites.ShowFavoriteFragment
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.search.SearchFavoriteActivity
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.hideKeyboard
import at.upstream.common.applyButtonStyle
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import app.offer.holder.SpacingItemDecoration
import app.offer.holder.PromptDialog
import app.ui.adapters.SelectableAdapter
import app.ui.binding.FavoriteAddBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class FavoriteLocationFragment : BaseFragment(R.layout.fragment_add_location_favorite) {
    private val binding by viewBinding(FavoriteAddBinding::bind)
    @Inject
    lateinit var favoriteRepository: FavoriteRepository
    /**
     * Set only in updateFromResources, before any call to resolveSelectedPosition there, because
     * in ADD mode that method reads location; saveFavorite and openSearch check isInitialized
     * before using it.
     */
    private lateinit var location: Feature
    private lateinit var favoriteAdapter: SelectableAdapter
    /**
     * Overwritten in onViewCreated from resolveMode; buildFavoriteModel and
     * resolveSelectedPosition rely on this stored value.
     */
    private var mode: FavoriteViewModel.FavoriteEditMode = FavoriteViewModel.FavoriteEditMode.EDIT

    companion object {
        fun newInstance(): FavoriteLocationFragment {
            val fragment = FavoriteLocationFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)

        val viewModel = ViewModelProvider(
            requireActivity(), viewModelFactory
        ).get(FavoriteViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Recomputes the mode from repository state instead of reading the mode field, so the
        // delete action appears only when a favorite already exists for the feature.
        if (resolveMode() == FavoriteViewModel.FavoriteEditMode.EDIT) {
            menuInflater.inflate(R.menu.edit_favorite, menu)
        } else {
            super.onCreateOptionsMenu(menu, menuInflater)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val isHandled = when (item.itemId) {
            R.id.action_delete -> {
                showDeleteConfirmation()
                true
            }
            else -> false
        }
        return isHandled
    }

    override fun onPause() {
        // Closes the keyboard on the name field before the fragment leaves the foreground.
        binding.etFavoriteName.hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        trackScreen("FavoriteLocationEdit")
        // combineLatest emits first once both streams have emitted and then on every later change
        // of either one, passing the latest pair to updateFromResources; errors are only logged.
        pauseDisposables += Observables.combineLatest(
            favoriteRepository.getFavoriteState(),
            favoriteRepository.getFeatureState()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateFromResources(it) },
                { logError(it) }
            )
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()

        // The mode is fixed once per created view and sets the screen title to match.
        when (resolveMode()) {
            FavoriteViewModel.FavoriteEditMode.EDIT -> {
                mode = FavoriteViewModel.FavoriteEditMode.EDIT
                activity?.setTitle(R.string.favorites_edit)
            }
            else -> {
                mode = FavoriteViewModel.FavoriteEditMode.ADD
                activity?.setTitle(R.string.favorites_button_add)
            }
        }

        with(binding) {
            etFavoriteAddress.setOnClickListener { openSearch() }
            tvLocationFavoriteSave.applyButtonStyle()
            tvLocationFavoriteSave.setOnClickListener { saveFavorite() }
        }
    }

    /**
     * Fills the form in two passes. A favorite in state supplies the name, address, location and
     * icon; without one, the repository's favorite for the feature supplies only name and icon. A
     * feature in state then overrides address and location and supplies a default icon if none is
     * chosen yet. With no favorite, no default favorite and no feature, the selection ends up
     * null.
     */
    private fun updateFromResources(it: Pair<Resource<FavoriteModel>?, Resource<Feature>?>?) {
        val favoriteFromSearch = it?.first?.data
        var selectedIcon: Int? = null
        if (favoriteFromSearch != null) {
            binding.etFavoriteName.setText(favoriteFromSearch.title)
            favoriteFromSearch.feature?.properties?.toFullAddressString()
                ?.also { fullAddress -> binding.etFavoriteAddress.setText(fullAddress) }
            location = favoriteFromSearch.feature
            selectedIcon = resolveSelectedPosition(favoriteFromSearch.icon)
        }

        if (favoriteFromSearch == null) {
            val newFavorite =
                favoriteRepository.getFavoriteForFeature(it?.second?.data)
            binding.etFavoriteName.setText(newFavorite?.title)
            selectedIcon = newFavorite?.icon
        }

        // The address falls back from the full address to the description to the title; a blank
        // full address such as an empty string is turned into null by ifBlank, so the description
        // is used.
        it?.second?.data?.also { feature ->
            val address = feature.properties?.toFullAddressString()?.ifBlank {
                null
            } ?: feature.properties?.description ?: feature.properties?.title
            binding.etFavoriteAddress.setText(address)

            location = feature

            val selected =
                selectedIcon ?: resolveSelectedPosition(null)

            selectedIcon = selected
        }

        // The adapter's selected position serves as the favorite's icon index, which
        // buildFavoriteModel later reads back.
        favoriteAdapter.selectedPosition = selectedIcon
        favoriteAdapter.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        val favorites = FavoriteUtil.getFavorites()
        favoriteAdapter = SelectableAdapter(favorites)

        // Five icons per row.
        val layoutManager = GridLayoutManager(context, 5)
        binding.favoritesAddIconGrid.layoutManager = layoutManager
        binding.favoritesAddIconGrid.adapter = favoriteAdapter
        binding.favoritesAddIconGrid.addItemDecoration(
            SpacingItemDecoration(
                requireContext(), spanCount = 1, showVertical = true
            )
        )
    }

    private fun showDeleteConfirmation() {
        PromptDialog {
            deleteFavorite()
        }
            .showResIds(
                requireActivity(),
                R.string.favorites_address_alert_delete_message,
                R.string.global_button_yes,
                R.string.global_button_no
            )
    }

    private fun deleteFavorite() {
        navigateBack()
        // Deletes whatever favorite the state holds, by uuid; a favorite without a uuid is only
        // logged, even though navigation has already happened.
        val favorite =
            favoriteRepository.getFavoriteState().value?.data
        if (favorite != null && favorite.uuid != null) {
            val uuid = favorite.uuid
            favoriteRepository.deleteFavorite(uuid)
        } else {
            Timber.e("Error deleteFavorite")
        }
    }

    private fun navigateBack() {
        // Pops everything up to and including the entry named after ShowFavoriteFragment; with an
        // empty back stack, the activity's back handling is used instead.
        if ((fragmentManager?.backStackEntryCount ?: 0) > 0) {
            fragmentManager?.popBackStack(
                ShowFavoriteFragment::class.java.simpleName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } else {
            activity?.onBackPressed()
        }
    }

    private fun saveFavorite() {
        // Saving is ignored until a location has arrived from one of the streams.
        if (!::location.isInitialized) return
        navigateBack()

        if (mode == FavoriteViewModel.FavoriteEditMode.EDIT) {
            favoriteRepository.addFavorite(buildFavoriteModel())
        } else {
            favoriteRepository.saveFavorite(buildFavoriteModel())
        }
    }

    private fun openSearch() {
        if (::location.isInitialized) {
            // Publishing the current form lets updateFromResources restore its name and icon when
            // the screen resumes after the search.
            favoriteRepository.getFavoriteState().onNext(Resource.success(buildFavoriteModel()))
        }
        activity?.setTitle(R.string.favorites_search_title)
        startActivityForResult(
            SearchFavoriteActivity.createIntent(requireContext()),
            1008
        )
    }

    private fun buildFavoriteModel(): FavoriteModel {
        // Only EDIT mode carries the existing favorite's uuid and createdAt over. ADD mode, or
        // EDIT with an empty state, builds a model without them.
        val favorite = if (mode == FavoriteViewModel.FavoriteEditMode.EDIT) {
            favoriteRepository.getFavoriteState().value?.data
        } else {
            null
        }
        return if (favorite != null) {
            FavoriteModel(
                uuid = favorite.uuid,
                feature = location,
                createdAt = favorite.createdAt,
                title = binding.etFavoriteName.text?.toString().orEmpty(),
                icon = favoriteAdapter.selectedPosition
            )
        } else {
            FavoriteModel(
                feature = location,
                title = binding.etFavoriteName.text?.toString().orEmpty(),
                icon = favoriteAdapter.selectedPosition
            )
        }

    }

    /**
     * Example: in ADD mode the icon argument is ignored, so a station feature gets
     * FavoriteUtil.findStopIndex() and any other feature gets 0. In EDIT mode, icon 3 gives 3 and
     * null gives 0. Any index not below the adapter's item count, such as 7 with 5 items, falls
     * back to 0.
     */
    private fun resolveSelectedPosition(icon: Int?): Int {
        val selected = when {
            mode == FavoriteViewModel.FavoriteEditMode.ADD -> {
                if (location.isStationFeature) {
                    FavoriteUtil.findStopIndex()
                } else {
                    0
                }
            }
            icon != null -> icon
            else -> 0
        }

        val result = if (selected < favoriteAdapter.itemCount) {
            selected
        } else {
            0
        }

        return result
    }

    /**
     * Takes the feature from the favorite in state, otherwise from the feature state. The result
     * is EDIT when the repository has a favorite for that feature, which can be null, and ADD
     * otherwise.
     */
    private fun resolveMode(): FavoriteViewModel.FavoriteEditMode {
        val favorite = favoriteRepository.getFavoriteState().value?.data
        val feature = favorite?.feature ?: favoriteRepository.getFeatureState().value?.data
        val result = if (favoriteRepository.getFavoriteForFeature(feature) == null) {
            FavoriteViewModel.FavoriteEditMode.ADD
        } else {
            FavoriteViewModel.FavoriteEditMode.EDIT
        }
        return result
    }
}
