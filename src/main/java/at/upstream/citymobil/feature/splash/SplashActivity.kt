/*
 * Startup gate that runs the checks which must pass before the app's default activity opens. On
 * creation it injects dependencies, starts reading any dynamic link and asks upstreamApi for a
 * minimum version. A parsed minimum above 13078 leads to an immediate in-app update attempt.
 * Otherwise, or on any failure, navigateByTermsState either shows the terms dialog or opens the
 * default activity. Every launch of that activity waits on the cached deep-link Maybe, which may
 * first store a route journey in PendingNavigation. The three disposables are released in
 * onDestroy.
 */
package at.upstream.citymobil.feature.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.splash.TermsViewModel
import app.ui.binding.SplashScreenBinding

import at.upstream.citymobil.App
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.common.toMaybe
import at.upstream.citymobil.feature.terms.GeneralTermsDialog
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.DisposableDelegate
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.linzmobil.R

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.squareup.moshi.Moshi

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.nio.charset.Charset

import javax.inject.Inject

import app.contact.presenter.UpstreamApi

import timber.log.Timber

class SplashActivity : BaseActivity(), GeneralTermsDialog.OnTermsAcceptedListener {
    @Inject
    lateinit var upstreamApi: UpstreamApi

    @Inject
    lateinit var termsRepository: TermsRepository

    @Inject
    lateinit var termsPreferences: TermsPreferences

    @Inject
    lateinit var moshi: Moshi

    private lateinit var termsViewModel: TermsViewModel
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var readDeepLink: Maybe<PendingDynamicLinkData>

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SplashScreenBinding.inflate(layoutInflater)
    }

    private var versionCheckDisposable: Disposable by DisposableDelegate()
    private var navigationDisposable: Disposable by DisposableDelegate()
    private var termsDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.injector().inject(this)
        // Injection on the line above has already run, and termsViewModel is ready before
        // super.onCreate.
        termsViewModel = ViewModelProvider(this, viewModelFactory)[TermsViewModel::class.java]
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        // Starting the link read here lets it run while the version request is in flight. Caching
        // means navigateWithDeepLink later gets the same result.
        cacheDeepLinkReader()

        // Both outcomes lead on: success goes to checkMinVersion, and an error skips the version
        // check and goes straight to terms navigation.
        versionCheckDisposable = upstreamApi.minAppVersion("YOUR_APP_ID")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe({ response ->
                checkMinVersion(response.android?.minVersion)
            }, { e ->
                Timber.e(e)
                navigateByTermsState()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        versionCheckDisposable.dispose()
        navigationDisposable.dispose()
        termsDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        trackScreen("SplashScreen")
        // On every resume, an immediate update that is already in progress is resumed under
        // request code 1010, so onActivityResult handles its result.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this@SplashActivity,
                        1010
                    )
                }
            }
    }

    /**
     * Called by GeneralTermsDialog once the user accepts the terms.
     */
    override fun onAccepted() {
        startMainActivity()
    }

    private fun navigateByTermsState() {
        if (termsViewModel.needsDataPrivacyConsent()) {
            observeTermsState()
        } else {
            startMainActivity()
        }
    }

    private fun checkMinVersion(minVersion: String?) {
        // A missing or unparsable minimum version counts as 0
        val minVersionCode = try {
            minVersion?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            Timber.d("VersionNumber Exception: $e")
            0
        }

        // Example: "13100" gives 13100 > 13078, so the update path runs. "13078", null or "abc"
        // (which becomes 0) go to terms navigation.
        if (minVersionCode > 13078) {
            startInAppUpdate(minVersionCode)
        } else {
            navigateByTermsState()
        }
    }

    private fun observeTermsState() {
        binding.run {
            // The earlier subscription is disposed so that each retry leaves only one active
            // observer.
            termsDisposable?.dispose()
            termsDisposable = termsViewModel.observeTerms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    when (response) {
                        is Resource.Success -> if (response.value.isNotEmpty()) {
                            cvSplashScreen.setVisible()
                            clRetry.setGone()
                            pbProgress.setGone()
                            showGeneralTermsDialog()
                        } else {
                            startMainActivity()
                        }
                        is Resource.Error -> showRetryScreen { observeTermsState() }
                        else -> {}
                    }
                }
        }
    }

    private fun showRetryScreen(onRetry: () -> Unit) {
        binding.run {
            cvSplashScreen.setGone()
            clRetry.setVisible()
            pbProgress.setGone()
            tvDescription.text = String.format(
                getString(R.string.splash_start_error),
                getString(R.string.app_name)
            )
            btnRetry.setOnClickListener {
                // The progress bar stays visible until the next emission. Both the Success branch
                // and showRetryScreen hide it.
                pbProgress.setVisible()
                onRetry()
            }
        }
    }

    private fun showGeneralTermsDialog() {
        // Showing the dialog waits until the lifecycle reaches RESUMED.
        lifecycleScope.launchWhenResumed {
            GeneralTermsDialog().show(supportFragmentManager, "")
        }
    }

    private fun startMainActivity() {
        // Forwards the showStationDetail, feature, externalId and line extras this activity
        // received. Absent ones are put as null.
        val intent = Intent(this, App.defaultActivity)
            .putExtra("showStationDetail", intent.getStringExtra("showStationDetail"))
            .putExtra("feature", intent.getSerializableExtra("feature"))
            .putExtra("externalId", intent.getSerializableExtra("externalId"))
            .putExtra("line", intent.getSerializableExtra("line"))
        navigateWithDeepLink(intent)
    }

    private fun startInAppUpdate(minVersionCode: Int) {
        // Because && binds tighter than ||, the version comparison applies only to
        // UPDATE_AVAILABLE. Example: with a minimum of 13100 and an available version of 13090,
        // the app falls back to terms navigation.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ||
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.availableVersionCode() >= minVersionCode
            ) {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 1010)
            } else {
                navigateByTermsState()
            }
        }.addOnFailureListener { e ->
            Timber.e(e)
            navigateByTermsState()
        }
    }

    private fun navigateWithDeepLink(intent: Intent) {
        // When a link is emitted, it is handled and then the intent is launched. Completion
        // without a link also launches. The error callback only logs, but readDeepLink turns
        // errors into completion, so that path reaches the completion handler instead.
        navigationDisposable = readDeepLink
            .subscribe({ pendingDynamicLinkData ->
                pendingDynamicLinkData?.let { handleLinkNavigation(it) }
                launchIntentAndFinish(intent)
            }, { e -> Timber.e(e) }, { launchIntentAndFinish(intent) })
    }

    private fun handleLinkNavigation(pendingData: PendingDynamicLinkData) {
        // A link without a URI adds no pending navigation.
        val deepLink = pendingData.link ?: return
        when (deepLink.path) {
            // The "r" parameter holds the journey as Base64-encoded JSON
            "/route" -> {
                // Without an "r" parameter, nothing is stored.
                val base64 = deepLink.getQueryParameter("r") ?: return
                val journey = try {
                    // Decodes with NO_WRAP, builds a string in the platform default charset, then
                    // parses it with Moshi. Any exception on the way logs a warning and leaves
                    // PendingNavigation untouched.
                    val encodedRoute = Base64.decode(base64.toByteArray(), Base64.NO_WRAP)
                        .toString(Charset.defaultCharset())
                    moshi.adapter(JourneyData::class.java).fromJson(encodedRoute)
                } catch (e: Exception) {
                    Timber.w(e, "Route link could not be read")
                    return
                }
                // fromJson can return null, and that null is stored as well.
                PendingNavigation.setPending(journey)
            }
        }
    }

    private fun cacheDeepLinkReader() {
        // cache() replays the single result to later subscribers. The immediate subscribe() starts
        // the Firebase request now, and its Disposable is not kept.
        readDeepLink = readDeepLink().cache().also { it.subscribe() }
    }

    /**
     * Failures are logged and then become completion, so navigation continues with no link.
     */
    private fun readDeepLink() =
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .toMaybe()
            .doOnError { e -> Timber.w(e, "getDynamicLink:onFailure") }
            .onErrorComplete()

    private fun launchIntentAndFinish(intent: Intent) {
        // finish() removes the splash from the back stack after the next activity starts.
        startActivity(intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1010 is the request code both update flows pass. Any result other than RESULT_OK closes
        // the splash without navigating further.
        if (requestCode == 1010) {
            if (resultCode != Activity.RESULT_OK) {
                Timber.i("Update flow failed! Result code: $resultCode")
                finish()
            }
        }
    }

    companion object
}
