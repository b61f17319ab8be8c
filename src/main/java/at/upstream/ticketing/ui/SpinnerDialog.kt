/*
 * Dialog that shows a ListAdapter as a tappable list under an optional title. Callers set the
 * adapter and callback with withAdapter, and the title with withTitleRes, before the dialog is
 * shown; onViewCreated wires them into the views. Tapping a row passes its position to the
 * callback and closes the dialog, while the action button only closes it.
 */
package at.upstream.ticketing.ui

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

/**
 * A specialised dialog displaying an adapter as a list of options
 */
class SpinnerDialog : DialogFragment(R.layout.dialog_spinner) {

    private val bindingDelegate = viewBinding(SpinnerDialogBinder)
    private val binding by bindingDelegate

    private var titleResId: Int = 0
    private var titleText = ""
    private var adapter: ListAdapter? = null
    private var itemClickCallback: ((Int) -> Unit)? = null

    private fun onCancelClicked(v: View?) {
        dismiss()
    }

    private fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // With no callback set, no one is notified, but the dialog still closes.
        itemClickCallback?.let {
            it(position)
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.setOnClickListener(::onCancelClicked)
        binding.itemList.adapter = adapter
        binding.itemList.setOnItemClickListener(::onItemSelected)
        // A resource id of 0 means none was given, so titleText is shown instead.
        if (titleResId != 0) {
            binding.label.setText(titleResId)
        } else {
            binding.label.text = titleText
        }
        binding.label.setVisibleIfNotBlank()
    }

    fun withTitleRes(@StringRes resId: Int): SpinnerDialog {
        titleText = ""
        titleResId = resId
        return this
    }

    fun withAdapter(adapter: ListAdapter, callback: (Int) -> Unit): SpinnerDialog {
        this.adapter = adapter
        itemClickCallback = callback
        return this
    }
}
