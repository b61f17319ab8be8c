/*
 * Builds a navigation drawer row from an inflated layout. Its title, icon, info lamp text and
 * divider visibility are properties whose delegates write straight into the bound views, and an
 * attribute set fills them when the view is created from XML.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import at.upstream.linzmobil.R
import app.ui.binding.NavigationDrawerItemBinding
import app.ui.delegates.ImageDrawableDelegate
import app.ui.delegates.TextDelegate
import app.ui.delegates.VisibilityDelegate

class NavigationDrawerItem : FrameLayout {

    /**
     * Declared before the delegates because initializers run in order and each delegate is built
     * around one of these bound views.
     */
    private var binding: NavigationDrawerItemBinding =
        NavigationDrawerItemBinding.inflate(LayoutInflater.from(context), this, true)

    private val titleDelegate: TextDelegate = TextDelegate(binding.tvTitle)
    private val iconDelegate: ImageDrawableDelegate = ImageDrawableDelegate(binding.ivIcon)
    private val infoLampDelegate: TextDelegate = TextDelegate(binding.tvInfoLamp)
    private val dividerVisibleDelegate: VisibilityDelegate = VisibilityDelegate(binding.divider)

    var title by titleDelegate
    var icon by iconDelegate
    var infoLamp by infoLampDelegate
    var dividerVisible by dividerVisibleDelegate

    constructor(context: Context) : super(context)

    /**
     * Public so a view built with the one-argument constructor, which reads no attributes, can
     * have an attribute set applied later; a null set is ignored.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs ?: return
        // Values are read by raw index, so these indices must match the attribute order of the
        // styleable. Recycling in finally returns the array even if a read throws, and a missing
        // divider attribute counts as visible.
        context.obtainStyledAttributes(attrs, R.styleable.NavigationDrawerItem).apply {
            try {
                icon = getDrawable(1)
                title = getString(3)
                infoLamp = getString(2)
                dividerVisible = getBoolean(0, true)
            } finally {
                recycle()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(attrs)
    }
}
