/*
 * Binds an Epoxy settings row with an accessibility switch and two groups of tappable text
 * options, change count and walk speed. Within each group the selected option is shown bold and
 * selected. The caller sets actionListener, changeCount and walkSpeed before bind. bind builds the
 * view binding, restores the state, then wires the listeners. Every selection, including the first
 * one made in bind, updates the highlight and reports the value to actionListener.
 */
package app.routefilter

import android.graphics.Typeface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import at.upstream.common.resetView
import at.upstream.route.RouteOptions

import app.offer.holder.ItemViewHolder
import app.ui.binding.AccessibilitySettingsBinding

import com.airbnb.epoxy.EpoxyModelWithHolder

internal abstract class RouteOptionsModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Bold typeface and the selected state always change together, so one call keeps both in step.
     */
    private fun TextView.setOptionHighlighted(isHighlighted: Boolean) {
        setTypeface(null, if (isHighlighted) Typeface.BOLD else Typeface.NORMAL)
        isSelected = isHighlighted
    }

    /**
     * This and the other lateinit fields must be assigned before bind, or reading them throws
     * UninitializedPropertyAccessException. The setter is hidden from Java callers.
     */
    @set:JvmSynthetic
    lateinit var actionListener: RouteActionListener

    /**
     * Read only in bind to set the switch's starting state. Toggles go to the listener and are not
     * written back here.
     */
    var accessibilityEnabled: Boolean = false

    @set:JvmSynthetic
    lateinit var changeCount: RouteOptions.ChangeCount

    @set:JvmSynthetic
    lateinit var walkSpeed: RouteOptions.Speed

    /**
     * Assigned in bind. The select methods and click handlers read it, so none of them may run
     * before the first bind.
     */
    private lateinit var binding: AccessibilitySettingsBinding

    private fun onAccessibilityToggled(
        @Suppress("UNUSED_PARAMETER") buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        actionListener.onAccessibilityChanged(isChecked)
    }

    private fun onChangeCountClicked(changeCount: RouteOptions.ChangeCount, @Suppress("UNUSED_PARAMETER") view: View) {
        selectChangeCount(changeCount)
    }

    private fun onWalkSpeedClicked(walkSpeed: RouteOptions.Speed, @Suppress("UNUSED_PARAMETER") view: View) {
        selectWalkSpeed(walkSpeed)
    }

    /**
     * Clears all four options and then highlights one, so exactly one stays highlighted. For
     * example, Two clears tvChange0 through tvChange3Plus and bolds tvChange2. The listener is
     * notified even when the value is unchanged.
     */
    private fun selectChangeCount(changeCount: RouteOptions.ChangeCount) {
        // Highlight the selected change count option
        listOf(
            binding.tvChange0,
            binding.tvChange1,
            binding.tvChange2,
            binding.tvChange3Plus
        ).forEach { textView ->
            textView.setOptionHighlighted(false)
        }

        when (changeCount) {
            RouteOptions.ChangeCount.Zero -> binding.tvChange0.setOptionHighlighted(true)
            RouteOptions.ChangeCount.One -> binding.tvChange1.setOptionHighlighted(true)
            RouteOptions.ChangeCount.Two -> binding.tvChange2.setOptionHighlighted(true)
            RouteOptions.ChangeCount.Unlimited -> binding.tvChange3Plus.setOptionHighlighted(true)
        }
        actionListener.onChangeCountChanged(changeCount)
    }

    /**
     * Follows the same clear-then-highlight pattern as selectChangeCount for the three speed
     * views, then notifies the listener.
     */
    private fun selectWalkSpeed(walkSpeed: RouteOptions.Speed) {
        // Highlight the selected walk speed option
        listOf(
            binding.tvSpeedSlow,
            binding.tvSpeedNormal,
            binding.tvSpeedFast
        ).forEach { textView ->
            textView.setOptionHighlighted(false)
        }

        when (walkSpeed) {
            RouteOptions.Speed.Slow -> binding.tvSpeedSlow.setOptionHighlighted(true)
            RouteOptions.Speed.Normal -> binding.tvSpeedNormal.setOptionHighlighted(true)
            RouteOptions.Speed.Fast -> binding.tvSpeedFast.setOptionHighlighted(true)
        }
        actionListener.onWalkSpeedChanged(walkSpeed)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        // Rebuilt from the holder on each bind, so it always refers to the views currently bound.
        binding = AccessibilitySettingsBinding.bind(holder.itemView)

        // Set up accessibility switch
        binding.swAccessibility.setOnCheckedChangeListener(null)
        // The listener was removed just before this, so restoring the checked state on a reused
        // view does not call onAccessibilityChanged.
        binding.swAccessibility.isChecked = accessibilityEnabled

        // Initialize selections
        selectChangeCount(changeCount)
        // These initial selections also call onChangeCountChanged and onWalkSpeedChanged, so the
        // listener hears the current values on every bind.
        selectWalkSpeed(walkSpeed)

        // Set up accessibility toggle listener
        binding.swAccessibility.setOnCheckedChangeListener(::onAccessibilityToggled)

        // Set up change count listeners
        listOf(
            binding.tvChange0 to RouteOptions.ChangeCount.Zero,
            binding.tvChange1 to RouteOptions.ChangeCount.One,
            binding.tvChange2 to RouteOptions.ChangeCount.Two,
            binding.tvChange3Plus to RouteOptions.ChangeCount.Unlimited
        ).forEach { (view, changeCount) ->
            view.resetView()
            // The lambda's changeCount is the value paired with this view, not the property. A tap
            // therefore selects that option.
            view.setOnClickListener {
                onChangeCountClicked(changeCount, it)
            }
        }

        // Set up walk speed listeners
        listOf(
            binding.tvSpeedSlow to RouteOptions.Speed.Slow,
            binding.tvSpeedNormal to RouteOptions.Speed.Normal,
            binding.tvSpeedFast to RouteOptions.Speed.Fast
        ).forEach { (view, walkSpeed) ->
            view.resetView()
            view.setOnClickListener {
                onWalkSpeedClicked(walkSpeed, it)
            }
        }
    }
}
