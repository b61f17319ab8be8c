/*
 * Lists tutorial videos from a playlist whose id comes from remote config. onCreate builds the
 * controller and attaches its adapter to the recycler view. It then requests the playlist items
 * through googleApi on an IO thread and handles the result on the main thread. A successful
 * response fills the controller, while a failure is logged and leaves an empty list. Without a
 * playlist id no request is made.
 */
package at.upstream.citymobil.feature.service.sub.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import api.GoogleApi
import app.ui.binding.TutorialVideosBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.google.youtube.Playlist
import at.upstream.citymobil.feature.service.sub.tutorial.epoxy.TutorialVideoController
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class TutorialVideoActivity : BaseActivity() {

    private val binding: TutorialVideosBinding by lazy(LazyThreadSafetyMode.NONE) {
        TutorialVideosBinding.inflate(layoutInflater)
    }

    /**
     * Not injected: it is created in onCreate, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tutorialVideoController: TutorialVideoController

    @Inject
    lateinit var googleApi: GoogleApi

    private fun onPlaylistLoaded(playlist: Playlist) {
        tutorialVideoController.setItems(playlist.items)
    }

    private fun onPlaylistLoadFailed(e: Throwable) {
        Timber.e(e)
        // Setting an empty list still gives the controller a defined state after a failed request.
        tutorialVideoController.setItems(emptyList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_tutorial_videos)
        setDefaultNavigation()

        tutorialVideoController = TutorialVideoController(binding.rvTutorialVideos.context)
        binding.rvTutorialVideos.layoutManager = LinearLayoutManager(this)
        binding.rvTutorialVideos.adapter = tutorialVideoController.adapter

        // A null config and a missing key both become "", which takes the else branch and skips
        // the network call.
        val playlistId = App.get().remoteConfigValues?.get("TUTORIAL_VIDEOS_PLAYLIST") ?: ""
        if (playlistId.isNotEmpty()) {
            // The API key is read from string resources and sent with every playlist request.
            val disposable = googleApi.getPlaylistItems(playlistId, getString(R.string.google_api_key))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onPlaylistLoaded, ::onPlaylistLoadFailed)
            // The subscription is stored in destroyDisposables instead of being kept in a field of
            // this class.
            destroyDisposables += disposable
        } else {
            tutorialVideoController.setItems(emptyList())
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, TutorialVideoActivity::class.java)
        }
    }
}
