/*
 * Shows a dialog listing selectable options, each with a title and icon, in a small or big layout.
 * The caller sets items, compactLayout, selectedValue and onItemSelected before the view is
 * created. onViewCreated then inflates one row per item into the container and highlights the row
 * matching selectedValue. Tapping a row or its icon passes the item's id to onItemSelected and
 * closes the dialog. Only the close button that matches the layout size is shown.
 */
package at.upstream.util.contextMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.contextoption.ContextOptionItem
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import at.upstream.util.databinding.FragmentContextOptionsBinding

class ContextOptionDialogFragment : DialogFragment(R.layout.fragment_context_options) {

    private val binding by viewBinding(FragmentContextOptionsBinding::bind)

    /**
     * Must be set before the view is created; if it is still null the dialog dismisses itself
     * immediately.
     */
    var items: List<ContextOptionItem>? = null
    var compactLayout = false
    var selectedValue: String? = null
    /**
     * Must be assigned before any row is tapped, otherwise reading this lateinit property throws.
     */
    lateinit var onItemSelected: ((String) -> Unit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, at.upstream.linzmobil.R.style.DialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The early return also skips wiring the close buttons, since the dialog is already
        // dismissing.
        val items = items ?: run {
            dismiss()
            return
        }
        // Rows are inflated without a parent, so the container supplies their layout params when
        // each one is added.
        items.forEach { item ->
            val itemView = LayoutInflater.from(requireContext()).inflate(
                if (compactLayout)
                    R.layout.view_context_item_small
                else
                    R.layout.view_context_item_big,
                null
            )
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
            itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.iconResId)
            itemView.setOnClickListener {
                onItemSelected(item.id)
                dismiss()
            }
            // The icon gets the same handler as the row, so a tap on either reports the id once
            // and closes the dialog.
            itemView.findViewById<ImageView>(R.id.ivIcon).setOnClickListener {
                onItemSelected(item.id)
                dismiss()
            }
            // Ids are non-null strings, so a null selectedValue highlights no row.
            itemView.isSelected = item.id == selectedValue
            binding.itemsContainer.addView(itemView)
        }
        with(binding) {
            // Exactly one close button is visible, matching the row size chosen above.
            ivCloseSmall.setVisibleOrGone(compactLayout)
            ivCloseBig.setVisibleOrGone(!compactLayout)
            ivCloseSmall.setOnClickListener { dismiss() }
            ivCloseBig.setOnClickListener { dismiss() }
        }
    }
}
