/*
 * Shows a screen where the user picks which line directions of a stop to keep as a favorite, then
 * saves, edits or deletes that favorite. Once the view exists, it asks the activity-shared
 * FavoriteViewModel to reload and subscribes to its resultSubject. Each emitted resource shows a
 * spinner, an error or the content. For content, the loaded model is matched against the stored
 * favorite in FavoriteRepository to set the title and the preselected checkboxes in
 * AddFavoriteStopController. Saving turns the controller's checkbox map back into a FavoriteModel.
 * Save and delete both reset the shared streams to loading and then leave the screen.
 */
package at.upstream.citymobil.feature.favorites.stop

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import at.upstream.citymobil.App
import at.upstream.citymobil.feature.favorites.ShowFavoriteFragment
import at.upstream.citymobil.feature.favorites.FavoriteViewModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.favorites.stop.epoxy.AddFavoriteStopController
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.hideKeyboard
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

import app.ui.binding.FavoriteMonitorBinding

import app.offer.holder.PromptDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import timber.log.Timber

class FavoriteStopFragment :
    BaseFragment(R.layout.fragment_add_monitor_favorite) {
    companion object {

        /**
         * Attaches an empty Bundle as arguments, and this class reads nothing from it.
         */
        fun newInstance(): FavoriteStopFragment {
            val fragment = FavoriteStopFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private val binding: FavoriteMonitorBinding by viewBinding(FavoriteMonitorBinding::bind)
    private lateinit var favoriteViewModel: FavoriteViewModel
    private lateinit var controller: AddFavoriteStopController
    /**
     * Holds the most recently loaded model from the result stream, not the stored favorite.
     * updateController sets it, and save, delete and the delete menu item read it.
     */
    private var favoriteModel: FavoriteModel? = null
    /**
     * updateTitle sets this to EDIT when a stored favorite matched the loaded feature and to ADD
     * otherwise.
     */
    private var mode = FavoriteViewModel.FavoriteEditMode.ADD

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    /**
     * Confirming the prompt runs deleteFavorite. Declining closes the dialog without changes.
     */
    private fun showDeleteDialog() {
        PromptDialog {
            deleteFavorite()
        }.showResIds(
            requireActivity(),
            R.string.favorites_address_alert_delete_message,
            R.string.global_button_yes,
            R.string.global_button_no
        )
    }

    /**
     * Returns true when the stored favorite has a direction whose line title equals lineTitle,
     * ignoring case. The direction text must also match, ignoring case, unless direction is null.
     * For example, stored line "1" toward "Hauptplatz" matches lineTitle "1" with direction
     * "hauptplatz". A null direction matches any direction of line "1". A null fromFavoriteModel
     * gives false.
     */
    private fun hasMatchingDirection(
            fromFavoriteModel: FavoriteModel?,
            lineTitle: String?,
            direction: String?
    ): Boolean {
        return fromFavoriteModel?.directionsWithLine?.firstOrNull {
            it.line.title.equals(lineTitle, ignoreCase = true) &&
                    (direction == null || it.direction.equals(direction, ignoreCase = true))
        } != null
    }

    /**
     * Injection and the view model lookup run before super.onAttach. The provider uses the
     * activity as owner, so other fragments of the same activity share this view model and its
     * resultSubject.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        favoriteViewModel =
            ViewModelProvider(
                requireActivity(),
                viewModelFactory
            )[FavoriteViewModel::class.java]
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        controller = AddFavoriteStopController()
    }


    /**
     * The delete menu is inflated only when the repository has a favorite state and a stored
     * favorite under that state's uuid. Otherwise the default menu is used.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        val state = favoriteRepository.favoriteState.value
        val favorite = favoriteRepository.favoritesByUuid.value
            ?.get(state?.data?.uuid.orEmpty())

        if (state == null || favorite == null) {
            super.onCreateOptionsMenu(menu, menuInflater)
        } else {
            menuInflater.inflate(R.menu.edit_favorite, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_delete -> {
            showDeleteDialog()
            true
        }
        else -> false
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Hides delete until a model has loaded. updateController invalidates the menu, so this
        // check runs again after data arrives.
        menu.findItem(R.id.action_delete)?.isVisible = favoriteModel != null
    }

    override fun onResume() {
        super.onResume()
        trackScreen("FavoriteStopEdit")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvLineFavorites.layoutManager = LinearLayoutManager(activity)
        binding.rvLineFavorites.setAdapterWithAutoDetach(controller.adapter)
        binding.rvLineFavorites.setHasFixedSize(true)
        binding.tvMonitorFavoriteSave.hideKeyboard()
        binding.tvMonitorFavoriteSave.setOnClickListener {
            saveFavorites()
        }

        loadFavorites()
    }

    private fun updateTitle(model: FavoriteModel?) {
        if (model != null) {
            mode = FavoriteViewModel.FavoriteEditMode.EDIT
            activity?.setTitle(R.string.favorites_edit)
        } else {
            mode = FavoriteViewModel.FavoriteEditMode.ADD
            activity?.setTitle(R.string.favorites_button_add)
        }
    }

    /**
     * Clears the shared state first, so the streams no longer carry this model. With a back stack,
     * it pops up to and including the entry named after ShowFavoriteFragment. Otherwise it falls
     * back to the activity's back handling.
     */
    private fun navigateBack() {
        clearFavoriteState()
        if ((fragmentManager?.backStackEntryCount ?: 0) > 0) {
            fragmentManager?.popBackStack(
                ShowFavoriteFragment::class.java.simpleName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } else {
            activity?.onBackPressed()
        }
    }

    private fun loadFavorites() {
        // The spinner is shown before the reload. The subscription is kept in destroyDisposables.
        binding.pbFavoriteStop.setVisible()
        favoriteViewModel.reloadTrafficInfo2()
        destroyDisposables
            .add(
                favoriteViewModel
                    .resultSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ::onFavoriteResource,
                        { error -> Timber.e(error) }
                    )
            )
    }

    private fun onFavoriteResource(
        resource: Resource<FavoriteModel>
    ) {
        // Data is checked before the loading flag, so a resource with data is shown even while
        // loading. A resource with neither data nor loading is treated as an error.
        if (resource.hasData) {
            // A null result here means the feature is not yet a favorite, which puts the screen in
            // add mode.
            val favoriteModel = favoriteRepository.getFavoriteForFeature(resource.data?.feature)
            updateTitle(favoriteModel)
            showContent(resource, favoriteModel)
        } else if (resource.isLoading) {
            binding.pbFavoriteStop.setVisible()
            binding.tvMonitorFavoriteSave.isEnabled = false
        } else {
            showError()
        }
    }

    private fun showError() {
        with(binding) {
            pbFavoriteStop.setGone()
            tvErrorFavoriteStop.setVisible()
            tvMonitorFavoriteSave.isEnabled = false
        }
    }

    private fun showContent(
        resource: Resource<FavoriteModel>,
        foundFavorite: FavoriteModel?
    ) {
        with(binding) {
            pbFavoriteStop.setGone()
            tvErrorFavoriteStop.setGone()
            tvMonitorFavoriteSave.isEnabled = true
        }
        updateController(resource.data, foundFavorite)
    }

    private fun clearFavoriteState() {
        // Pushes loading with no data into all three streams.
        favoriteViewModel.resultSubject.accept(Resource.loading(null))
        favoriteRepository.featureState
            .onNext(Resource.loading(null))
        favoriteRepository.favoriteState
            .onNext(Resource.loading(null))
    }

    private fun saveFavorites() {
        Timber.d("saveFavorites")
        // The save button is hidden and its own spinner shown. Neither is restored here, because
        // every path through this method leaves the screen or deletes.
        binding.tvMonitorFavoriteSave.setGone()
        binding.pbMonitorFavoriteSave.setVisible()
        // Keys are the stop uuid and each direction uuid, as set in updateController. Only checked
        // entries are kept.
        val activeMap = controller.favoriteStateMap
            .filter { it.value }
        // With nothing checked, saving deletes the favorite instead.
        if (activeMap.isEmpty()) {
            deleteFavorite()
        } else {
            // If no model has loaded, nothing is saved, but navigateBack still runs. Example:
            // directions A and B with only B checked and the stop unchecked gives isFavorite false
            // and one direction.
            favoriteModel?.let { model ->
                favoriteRepository.saveFavorite(
                    FavoriteModel(
                        model.uuid,
                        model.feature,
                        model.createdAt,
                        model.title,
                        model.icon,
                        activeMap.containsKey(model.uuid),
                        model.directionsWithLine.filter {
                            activeMap.containsKey(it.uuid)
                        }
                    )
                        .also {
                            Timber.d("FavoriteModel: ${it.title} - dirs: ${it.directionsWithLine.size}")
                        }
                )
            }

            navigateBack()
        }
    }

    private fun updateController(
        resourceData: FavoriteModel?,
        foundFavorite: FavoriteModel?
    ) {
        // Maps each direction uuid to whether the stored favorite already has that line and
        // direction. The stop's own uuid maps to its stored isFavorite when editing, or to true
        // when adding. For a new favorite, every direction starts unchecked and the stop starts
        // checked. A null resourceData changes nothing except the menu refresh below.
        resourceData?.let {
            // Direction uuid -> already part of the stored favorite
            val activeByUuid = it.directionsWithLine.associateTo(HashMap<String, Boolean>()) { direction ->
                direction.uuid to hasMatchingDirection(
                    fromFavoriteModel = foundFavorite,
                    lineTitle = direction.line.title,
                    direction = direction.direction
                )
            }
                .also { map ->
                    map[it.uuid] = if (foundFavorite != null) it.isFavorite else true
                }
            favoriteModel = it

            controller.setItems(it, activeByUuid)
        }
        // Forces onPrepareOptionsMenu to re-evaluate delete visibility now that favoriteModel may
        // be set.
        activity?.invalidateOptionsMenu()
    }


    /**
     * Without a loaded model, the repository call is skipped, but the screen still navigates back.
     */
    private fun deleteFavorite() {
        favoriteModel?.let {
            favoriteRepository.deleteFavorite(it.uuid)
        }
        navigateBack()
    }

}
