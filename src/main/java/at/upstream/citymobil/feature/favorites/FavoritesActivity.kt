/*
 * Hosts the favorites screen: it injects the repository, gets a FavoriteViewModel scoped to this
 * activity, picks the starting tab from an intent extra, and puts ShowFavoriteFragment into the
 * container on a fresh start. Back presses first reset shared state to loading, then either pop a
 * pushed detail fragment or close the activity.
 */
package at.upstream.citymobil.feature.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import at.upstream.citymobil.App
import at.upstream.citymobil.feature.favorites.FavoriteViewModel.FavoriteTab
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R
import javax.inject.Inject

internal class FavoritesActivity : BaseActivity() {

    @Inject internal lateinit var favoriteRepository: FavoriteRepository
    internal lateinit var favoriteViewModel: FavoriteViewModel

    /**
     * The view model result is always reset. With a pushed fragment on the back stack, only the
     * favorite state is reset and that entry is popped; otherwise the feature state is reset too
     * and default back handling closes the activity.
     */
    override fun onBackPressed() {
        favoriteViewModel.resultSubject.accept(Resource.loading(null))
        if (supportFragmentManager.backStackEntryCount > 0) {
            favoriteRepository.favoriteState.onNext(Resource.loading(null))
            supportFragmentManager.popBackStack()
            return
        }

        favoriteRepository.featureState.onNext(Resource.loading(null))

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)

        // This runs before super.onCreate, so the view model exists before any fragment restored
        // there attaches and looks up the same activity-scoped instance.
        favoriteViewModel = ViewModelProvider(this, viewModelFactory).get()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)

        // The extra must equal a FavoriteTab name, e.g. "STOP" selects STOP. Any other value, or
        // no extra, leaves the view model's current tab unchanged.
        if (intent.hasExtra(EXTRA_FAVORITE_TAB)) {
            val tabName = intent.getStringExtra(EXTRA_FAVORITE_TAB)
            if (tabName == FavoriteTab.STOP.name) {
                favoriteViewModel.selectTab(FavoriteTab.STOP)
            } else if (tabName == FavoriteTab.LOCATION.name) {
                favoriteViewModel.selectTab(FavoriteTab.LOCATION)
            }
        }

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.favorites_fragment_container, ShowFavoriteFragment.newInstance())
                    .commit()
        }
    }

    companion object {

        private const val EXTRA_FAVORITE_TAB = "EXTRA_FAVORITE_TAB"

        /**
         * The tab argument should be a FavoriteTab name so that onCreate can match it.
         */
        fun createIntent(context: Context, tab: String): Intent {
            val intent = Intent(context, FavoritesActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE_TAB, tab)
            return intent
        }
    }
}
