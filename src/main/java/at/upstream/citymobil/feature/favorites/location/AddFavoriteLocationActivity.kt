/*
 * Hosts the screen for adding a favorite location. It gets FavoriteViewModel, puts
 * FavoriteLocationFragment in its container on first creation only, and clears pending results
 * when the user backs out.
 */
package at.upstream.citymobil.feature.favorites.location

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import at.upstream.citymobil.App
import at.upstream.citymobil.feature.favorites.FavoriteViewModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R
import javax.inject.Inject

class AddFavoriteLocationActivity : BaseActivity() {

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    private lateinit var favoriteViewModel: FavoriteViewModel

    /**
     * Both states are set to loading with no value before the screen closes, so neither keeps the
     * earlier result for the next subscriber.
     */
    override fun onBackPressed() {
        with(favoriteViewModel) {
            resultSubject.accept(Resource.loading(null))
        }
        with(favoriteRepository) {
            featureState.onNext(Resource.loading(null))
        }
        super.onBackPressed()
    }

    /**
     * Injection and the view model lookup come before super.onCreate, so both are ready if
     * restored fragments need them during that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        this.favoriteViewModel = ViewModelProvider(this, viewModelFactory).get(FavoriteViewModel::class.java)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = FavoriteLocationFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.favorites_fragment_container, fragment)
                .commit()
        }
    }

}
