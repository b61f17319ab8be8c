/*
 * Base activity that connects an optional toolbar in the layout to the support action bar and
 * controls its title text, navigation icon, action button and background tint through fixed view
 * ids. Each toolbar helper first reads toolbar, which looks up R.id.toolbar once and caches the
 * result, and returns early when the layout has no toolbar. Subclasses must set viewModelFactory
 * and analytics before using them. They add Rx subscriptions to the pause, stop or destroy sets,
 * which are cleared in the matching lifecycle callback before the superclass call.
 */
package at.upstream.common.base

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import at.upstream.common.Analytics
import at.upstream.linzmobil.R
import at.upstream.common.setInvisible
import at.upstream.common.setVisible
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber
import app.viewmodel.ViewModelFactory

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Both are lateinit and never assigned here, so they must be set from outside before
     * trackScreen or any ViewModel lookup runs.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var analytics: Analytics

    /**
     * clear() disposes the held subscriptions but leaves the container usable, so subclasses can
     * add to it again after a resume or restart.
     */
    val pauseDisposables = CompositeDisposable()
    val stopDisposables = CompositeDisposable()
    val destroyDisposables = CompositeDisposable()

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        // Uses toolbar2 rather than toolbar, so a layout without a toolbar is accepted silently,
        // with no error logged.
        toolbar2?.let { toolbar ->
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        // The title shows in the layout's tvToolbarTitle (setTitle), not a second time as the bar's own.
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun setTitle(@StringRes titleId: Int) {
        super.setTitle(titleId)
        // Returns only after super, so the window title still changes when there is no toolbar.
        // contentDescription is reset so accessibility reads the new text rather than an earlier
        // setTitleDescription value.
        toolbar ?: return

        findViewById<TextView>(R.id.tvToolbarTitle).apply {
            setText(titleId)
            contentDescription = null
        }
    }

    override fun setTitleColor(@ColorInt color: Int) {
        // Colors only tvToolbarTitle, and does nothing when there is no toolbar.
        toolbar ?: return

        findViewById<TextView>(R.id.tvToolbarTitle).apply {
            setTextColor(color)
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        toolbar ?: return

        findViewById<TextView>(R.id.tvToolbarTitle).apply {
            text = title
            contentDescription = null
        }
    }

    fun hideToolbar() {
        toolbar?.visibility = View.GONE
    }

    /**
     * The second argument is the runtime subclass name, not BaseActivity.
     */
    fun trackScreen(screenName: String) =
        analytics.trackScreen(screenName, this::class.java.simpleName)

    /**
     * lazy keeps the first findViewById result, null included, so the lookup runs once per
     * activity.
     */
    private val toolbarLazy = lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    val toolbar2: Toolbar? by toolbarLazy

    /**
     * Returns the same view as toolbar2, but logs a null result as an error.
     */
    val toolbar: Toolbar?
        get() {
            val toolbar = toolbar2
            if (toolbar == null) {
                Timber.e("must use `include_toolbar` in your layout to use this method")
            }
            return toolbar
        }

    fun hideToolbarAction() {
        this.toolbar ?: return
        // ivToolbarActionView must exist whenever the toolbar does. tvToolbarAction may be absent
        // and is then skipped.
        findViewById<ImageView>(R.id.ivToolbarActionView).apply {
            isFocusable = false
            contentDescription = ""
            setOnClickListener(null)
            setInvisible()
        }
        findViewById<View>(R.id.tvToolbarAction)?.setInvisible()
    }

    /**
     * @param icon the icon for the navigation bar, if not supplied the navigation icon is hidden.
     * @param contentDescription the content announcement to be used for the given icon.
     * @param callback the non-default callback.
     */
    fun setNavigationIcon(
        icon: Int? = null,
        contentDescription: String? = null,
        callback: (() -> Unit)? = null
    ) {
        // The icon resource id is stored in the toolbar tag, or "" when hidden. The click runs
        // callback, or onBackPressed when callback is null. For example,
        // setNavigationIcon(R.drawable.ic_back) acts as back and uses the R.string.navigation
        // description.
        toolbar?.let {
            if (icon != null) {
                it.setNavigationIcon(icon)
                it.tag = icon
                it.contentDescription = contentDescription ?: getString(R.string.navigation)
                it.setNavigationOnClickListener { callback?.invoke() ?: onBackPressed() }
            } else {
                // With no icon, a transparent drawable takes its place, and the description and
                // listener are cleared so nothing is announced or clickable.
                it.setNavigationIcon(android.R.color.transparent)
                it.navigationIcon?.setVisible(false, false)
                it.tag = ""
                it.contentDescription = ""
                it.setNavigationOnClickListener(null)
            }
        }
    }

    fun setDefaultNavigation() {
        toolbar ?: return
        setNavigationIcon(R.drawable.ic_back, resources.getString(R.string.back))
        // Replaces the listener set by setNavigationIcon with the same onBackPressed action.
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * A later setTitle resets this to null, so call it after setting the title.
     */
    fun setTitleDescription(contentDescription: CharSequence?) {
        this.toolbar ?: return
        findViewById<TextView>(R.id.tvToolbarTitle).contentDescription = contentDescription
    }

    fun setActionIcon(icon: Int, contentDescription: Int?, listener: View.OnClickListener?) {
        setActionButton(
            icon = icon,
            contentDescription = contentDescription?.let { getString(it) },
            listener = listener
        )
    }

    /**
     * word defaults to contentDescription, so setActionButton(icon, "Save", l) shows "Save" in
     * tvToolbarAction as well.
     */
    fun setActionButton(icon: Int, contentDescription: String?, listener: View.OnClickListener?, word: String? = contentDescription) {
        this.toolbar ?: return
        findViewById<ImageView>(R.id.ivToolbarActionView).apply {
            setImageResource(icon)
            if (contentDescription != null) {
                isFocusable = true
                this.contentDescription = contentDescription
            }
            setOnClickListener(listener)
            setVisible()
        }
        findViewById<TextView>(R.id.tvToolbarAction)?.apply { text = word; setVisible() }
    }

    /**
     * use this to change the main color of the toolbar.
     */
    fun setToolbarTint(@ColorInt color: Int) {
        val toolbar = this.toolbar ?: return
        // Only the layer with id toolbarBackgroundLayer is tinted, and only when the background is
        // a LayerDrawable. Any other background is left unchanged.
        val iconTint = toolbar.background
            .takeIf { it is LayerDrawable }
            ?.let { it as LayerDrawable }
            ?.findDrawableByLayerId(R.id.toolbarBackgroundLayer)
        iconTint?.let {
            // mutate() keeps the tint from spreading to other drawables that share the same
            // constant state.
            DrawableCompat.setTint(DrawableCompat.wrap(it).mutate(), color)
        }
    }

    override fun onDestroy() {
        destroyDisposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        pauseDisposables.clear()
        super.onPause()
    }

    override fun onStop() {
        stopDisposables.clear()
        super.onStop()
    }
}
