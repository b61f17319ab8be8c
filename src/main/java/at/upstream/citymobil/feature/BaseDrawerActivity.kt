/*
 * Base screen that puts each subclass's layout inside a navigation drawer and wires the drawer's
 * menu entries to their destinations. onCreate sets the drawer shell as content and subscribes to
 * login state; the subclass then calls setContentView with its layout id, which inflates into the
 * content frame, binds the menu, locks the drawer closed and starts observing campaign counts.
 * Click handling lives in companion functions that receive the activity explicitly. Subscriptions
 * go into destroyDisposables from BaseActivity, and the lateinit fields must be assigned before
 * the code that reads them runs, or that first read throws.
 */
package at.upstream.citymobil.feature

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import at.upstream.citymobil.App
import at.upstream.citymobil.common.TicketUtil
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.citymobil.feature.disruptions.DisruptionActivity
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.lines.LinesActivity
import at.upstream.citymobil.feature.notifications.NotificationActivity
import at.upstream.citymobil.feature.partner.PartnerActivity
import at.upstream.citymobil.feature.service.ServiceActivity
import at.upstream.citymobil.feature.settings.SettingsActivity
import at.upstream.citymobil.repository.CampaignRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Optional
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import app.auth.AuthNavigator
import app.auth.AuthSession
import app.ui.binding.BaseDrawerBinding
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.navigation.TicketNavigator
import timber.log.Timber

abstract class BaseDrawerActivity : BaseActivity() {

    /**
     * Used by both login handlers to show the login screen.
     */
    lateinit var authentication: AuthNavigator

    /**
     * Read in onCreate, so it must be assigned before then; its login stream decides what the
     * login entry does.
     */
    lateinit var authManger: AuthSession

    /**
     * Opens the ticket shop and, when logged in, the profile.
     */
    lateinit var ticketing: TicketNavigator

    /**
     * The route entry sets its route state instead of starting an activity.
     */
    lateinit var uiRepository: MapStateHolder

    lateinit var mapRepository: MapRepository

    /**
     * Read only when the flavor has campaigns.
     */
    lateinit var campaignRepository: CampaignRepository

    lateinit var pendingIntent: Optional<Intent>

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so this must only be touched from the main
     * thread.
     */
    val binding: BaseDrawerBinding by lazy(LazyThreadSafetyMode.NONE) {
        BaseDrawerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calls the base implementation directly. This class's own setContentView inflates into
        // binding.flContent, which would not exist yet.
        super.setContentView(binding.root)

        // The banner gets an accessibility description, and tapping it only closes the drawer.
        binding.drawerView.imageView.apply {
            contentDescription = getString(R.string.accessibility_drawer_banner)
            setOnClickListener { onBannerClick(this@BaseDrawerActivity, it) }
        }

        // The version line shows App.sessionId.
        binding.drawerView.ndAppVersion.text = (application as App).sessionId

        binding.drawerView.ndBranchName.also {
            if (FlavorHelper.isDev && "".isNotEmpty()) {
                it.text = String.format("Branch: %s", "")
                it.setVisible()
            }
        }

        // toolbar2 may be null, in which case no action bar is set and no navigation click is
        // handled.
        toolbar2?.let {
            setSupportActionBar(it)
            it.setNavigationOnClickListener { v -> onNavigationClick(it, this@BaseDrawerActivity, v) }
        }

        // Login state is watched on an io thread and delivered on the main thread because
        // updateLoginMenu changes views; the subscription lives until destroyDisposables is
        // cleared.
        destroyDisposables += authManger.observeLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onLoginStateChanged(this@BaseDrawerActivity, it) }
    }

    override fun onStart() {
        super.onStart()

        // Read again each time the screen becomes visible, so a token set while it was stopped
        // appears on return.
        updateServerVersion()
    }

    /**
     * Should run once per activity: every call inflates another layout into flContent and adds
     * another campaign subscription. attachToRoot true puts the subclass layout inside the drawer
     * shell.
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        LayoutInflater.from(this)?.inflate(layoutResID, binding.flContent, true)

        // This sets ndLogin to onLoginClick; each login state emission replaces that listener, so
        // whichever runs last decides what the entry does.
        bindMenuListeners()

        // The drawer starts locked closed, and a subclass calls unlockDrawer to allow swiping it
        // open.
        lockDrawer()

        setupDefaults()

        observeCampaigns()
    }

    /**
     * Only results from onServiceClick's launch are checked; a missing data Intent or extra counts
     * as false and leaves the drawer as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1007 is the request code of the service screen
        if (requestCode == 1007) {
            if (data?.getBooleanExtra("EXTRA_CLOSE_DRAWER", false) == true) {
                closeDrawer()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does nothing; setContentView calls it after locking the drawer.
     */
    fun setupDefaults() {
    }

    /**
     * A null or empty sessionToken hides the server version line, so an empty token gives no blank
     * row; any other value is shown as its text.
     */
    fun updateServerVersion() {
        val serverVersion = (application as App).sessionToken
        if (!serverVersion.isNullOrEmpty()) {
            binding.drawerView.ndServerVersion.text = serverVersion
            binding.drawerView.ndServerVersion.setVisible()
        } else {
            binding.drawerView.ndServerVersion.setGone()
        }
    }

    /**
     * Both branches return Unit. Logged out: login title, and a tap opens login; logged in:
     * account title, and a tap opens the profile through ticketing.
     */
    fun updateLoginMenu(isLoggedIn: Boolean) = if (!isLoggedIn) {
        binding.drawerView.ndLogin.title = getString(R.string.sidemenu_button_login)
        binding.drawerView.ndLogin.setOnClickListener { onLoginMenuClick(this@BaseDrawerActivity, it) }
    } else {
        binding.drawerView.ndLogin.title = getString(R.string.sidemenu_button_myaccount)
        binding.drawerView.ndLogin.setOnClickListener { onAccountClick(this@BaseDrawerActivity, it) }
    }

    /**
     * Does nothing for flavors without campaigns. Counts arrive on the main thread and set the
     * partner entry's lamp, and stream errors are logged instead of crashing.
     */
    fun observeCampaigns() {
        if (!FlavorHelper.hasCampaigns()) {
            return
        }
        destroyDisposables += campaignRepository.pendingCount
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onUnseenCountChanged(this@BaseDrawerActivity, it)
                },
                { e ->
                    onError(e)
                }
            )
    }

    /**
     * Each listener forwards to a companion handler with this activity; most handlers close the
     * drawer before navigating.
     */
    fun bindMenuListeners() {
        binding.drawerView.ndSettings.setOnClickListener { onSettingsClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndService.setOnClickListener { onServiceClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndLogin.setOnClickListener { onLoginClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndTickets.setOnClickListener { onTicketClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndFavorites.setOnClickListener { onFavoritesClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndNotifications.setOnClickListener { onNotificationsClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndLines.setOnClickListener { onLinesClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndDisruption.setOnClickListener { onDisruptionsClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndRoute.setOnClickListener { onRouteClick(this@BaseDrawerActivity, it) }
        binding.drawerView.ndMobilityservices.setOnClickListener { onPartnerClick(this@BaseDrawerActivity, it) }
    }

    fun openDrawer() {
        binding.drawerLayout.openDrawer(Gravity.START)
    }

    fun closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.START)
    }

    fun openPartnerScreen() {
        startActivity(Intent(this, PartnerActivity::class.java))
    }

    /**
     * Stops the user from swiping the drawer open; openDrawer can still open it from code.
     */
    fun lockDrawer() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawer() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Called by the banner click.
     */
    fun onCloseDrawerRequested() {
        closeDrawer()
    }

    companion object {

        fun onBannerClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.onCloseDrawerRequested()
        }

        /**
         * A null tag means back navigation, a tag equal to the text below opens the drawer, and
         * any other tag does nothing. The tag is compared with equals as an object, so an Int tag
         * with the same digits does not match.
         */
        fun onNavigationClick(toolbar: Toolbar, activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) = when (toolbar.tag) {
            null -> activity.onBackPressed()
            // the tag holds a drawable id as text
            "2131231103" -> activity.openDrawer()
            else -> {
                // ignored
            }
        }
        /**
         * Closes the drawer and then shows login; onLoginMenuClick does the same steps in the
         * reverse order.
         */
        fun onLoginClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.authentication.showLogin(activity, null)
        }

        /**
         * Started for a result so that onActivityResult can close the drawer when the service
         * screen asks.
         */
        fun onServiceClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()

            // 1007 is the request code of the service screen
            activity.startActivityForResult(ServiceActivity.createIntent(activity), 1007)
        }

        fun onSettingsClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.startActivity(SettingsActivity.createIntent(activity))
        }

        fun onPartnerClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.openPartnerScreen()
        }

        /**
         * Sets MapScreen.Route on the shared MapStateHolder rather than starting an activity.
         */
        fun onRouteClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.uiRepository.setRouteState(MapStateHolder.MapScreen.Route)
        }

        fun onDisruptionsClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.startActivity(Intent(activity, DisruptionActivity::class.java))
        }

        fun onLinesClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.startActivity(Intent(activity, LinesActivity::class.java))
        }

        fun onFavoritesClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.startActivity(
                Intent(
                    activity,
                    FavoritesActivity::class.java
                )
            )
        }

        fun onNotificationsClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            activity.startActivity(
                Intent(
                    activity,
                    NotificationActivity::class.java
                )
            )
        }

        fun onTicketClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") v: View) {
            activity.closeDrawer()
            TicketUtil.openTicketShop(activity.ticketing, activity, null)
        }

        fun onLoginStateChanged(activity: BaseDrawerActivity, isLoggedIn: Boolean) {
            activity.updateLoginMenu(isLoggedIn)
        }

        /**
         * Zero or negative counts clear the lamp with an empty string; a count of 3 shows "3".
         */
        fun onUnseenCountChanged(activity: BaseDrawerActivity, count: Int) {
            activity.binding.drawerView.ndMobilityservices.infoLamp = if (count > 0) count.toString() else ""
        }

        /**
         * Campaign stream errors end up here and are only logged.
         */
        fun onError(e: Throwable) {
            Timber.e(e)
        }

        /**
         * Set by updateLoginMenu while logged out.
         */
        fun onLoginMenuClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") view: View) {
            activity.authentication.showLogin(activity, null)
            activity.closeDrawer()
        }

        /**
         * Set by updateLoginMenu while logged in; it opens the profile through ticketing rather
         * than through authentication.
         */
        fun onAccountClick(activity: BaseDrawerActivity, @Suppress("UNUSED_PARAMETER") view: View) {
            activity.ticketing.showProfile(activity, null)
            activity.closeDrawer()
        }
    }
}
