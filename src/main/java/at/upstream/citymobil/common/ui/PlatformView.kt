/*
 * Shows a stop's platform label as a badge. The text comes from MonitorUtil, its length picks one
 * of two background drawables, and the view collapses when the text is blank. The binding is
 * inflated once in init, so setPlatform can be called at any time after construction.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import app.ui.binding.PlatformBinding

class PlatformView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: PlatformBinding

    fun setPlatform(realtimeDetail: RealtimeDetail?) {
        // Blank text hides the view and skips all styling, so the badge keeps its last background
        // and description until a non-blank platform arrives.
        var platform = MonitorUtil.getPlatformText(realtimeDetail)
        binding.tvPlatform.text = platform
        setVisibleOrGone(platform.isNotBlank())
        if (platform.isNotBlank()) {
            // Short platform names get the compact background
            if (platform.length <= 3) {
                // The boundary is three characters, so "12" takes pattern2 while a four-character
                // "12AB" falls through to pattern1.
                binding.tvPlatform.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_monitor_stop_platform_pattern2
                )
            } else {
                binding.tvPlatform.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_monitor_stop_platform_pattern1
                )
            }

            // Screen readers announce the platform through a formatted string rather than the bare
            // badge text.
            binding.tvPlatform.contentDescription = context.getString(
                R.string.accessibility_label_platform,
                platform
            )

            setVisible()
        } else {
            setGone()
        }
    }

    init {
        binding = PlatformBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

}
