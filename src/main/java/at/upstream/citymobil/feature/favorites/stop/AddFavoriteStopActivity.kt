/*
 * Hosts the add-favorite-stop screen: it injects its dependencies, gets a FavoriteViewModel scoped
 * to this activity, inflates the container layout and adds a FavoriteStopFragment on first
 * creation. On back press it resets the view model's result and the repository's feature state to
 * loading before leaving.
 */
package at.upstream.citymobil.feature.favorites.stop

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import at.upstream.citymobil.App
import at.upstream.citymobil.feature.favorites.FavoriteViewModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

class AddFavoriteStopActivity : BaseActivity() {

  private lateinit var favoriteViewModel: FavoriteViewModel

  lateinit var favoriteRepository: FavoriteRepository

  /**
   * Both streams are pushed back to loading before finishing, so their observers see loading
   * rather than the last result.
   */
  override fun onBackPressed() {
    favoriteViewModel.resultSubject.accept(Resource.loading(null))
    favoriteRepository.featureState.onNext(Resource.loading(null))
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    (application as App).appComponent.activityComponent().inject(this)
    // Injection must run first because this line reads viewModelFactory, and both come before
    // super.onCreate.
    favoriteViewModel = ViewModelProvider(this, viewModelFactory).get(FavoriteViewModel::class.java)

    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_favorites)

    // After recreation the fragment manager restores the fragment itself, so replacing it again
    // would create a duplicate.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.favorites_fragment_container, FavoriteStopFragment.newInstance())
          .commit()
    }
  }
}
