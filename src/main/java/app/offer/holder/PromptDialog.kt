/*
 * Builds and shows a two-button prompt. showResIds turns resource ids into Text values and passes
 * them to showDialog. showDialog inflates the layout, fills the title, message and both buttons,
 * and shows a Dialog sized to most of the screen width. Each button's click listener captures that
 * Dialog and routes to cancel or confirm, and only confirm runs the onOkAction given to the
 * constructor. Each showDialog call inflates a new binding into the single binding field,
 * replacing the one from any earlier call.
 */
package app.offer.holder

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import at.upstream.linzmobil.R
import at.upstream.common.Text
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.common.underline
import app.binding.ConstraintItemBinding

class PromptDialog(val onOkAction:()->Unit) {

    /******************************************************
     *      START
     ******************************************************/
    private lateinit var binding: ConstraintItemBinding

    /******************************************************
     *      CANCEL
     ******************************************************/
    /**
     * Cancels the Dialog
     */
    fun cancel(dialog: Dialog) {
        dialog.dismiss()
    }


    /******************************************************
     *      OK
     ******************************************************/
    /**
     * Confirms the Dialog
     */
    fun confirm(dialog: Dialog) {
        dialog.dismiss()
        // Runs after dismiss, so the action starts once the dialog is already closing; cancel
        // never calls it.
        onOkAction()
    }



    /******************************************************
     *      SHOW
     ******************************************************/
    /**
     * Resource wrapper.
     */
    fun showResIds(context: Context, messageResId:Int, okResId: Int? = null, cancelResId: Int? = null, titleResId: Int? = null) {
        val message: Text = Text.Res(messageResId)
        // A null id stays null rather than becoming a Res, so showDialog falls back to its default
        // ok, cancel and title texts.
        val ok = okResId?.let { Text.Res(it) }
        val cancel = cancelResId?.let { Text.Res(it) }
        val title = titleResId?.let { Text.Res(it) }
        showDialog(context = context, message = message, okText = ok, cancelText = cancel, titleText = title)
    }

    /**
     * Shows the dialog.
     */
    fun showDialog(context: Context, message:Text, okText: Text? = null, cancelText: Text? = null, titleText: Text? = null) {
        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        binding = ConstraintItemBinding.inflate(inflater, null, false)

        //Title
        binding.tvPromptDialogTitle.text = titleText?.resolve(context)
        binding.tvPromptDialogTitle.setVisibleIfNotBlank()

        binding.tvPromptDialogMessage.text = message.resolve(context)
        binding.tvPromptDialogMessage.setVisibleIfNotBlank()

        //Cancel
        binding.tvPromptDialogCancel.text = (cancelText ?: Text.Res(R.string.cancel)).resolve(context)
        binding.tvPromptDialogCancel.underline()
        binding.tvPromptDialogCancel.paintFlags = binding.tvPromptDialogCancel.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)

        binding.tvPromptDialogCancel.setOnClickListener { cancel(dialog) }


        //Ok
        binding.tvPromptDialogOk.text = (okText ?: Text.Res(R.string.ok)).resolve(context)
        binding.tvPromptDialogOk.underline()
        binding.tvPromptDialogOk.paintFlags = binding.tvPromptDialogOk.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)

        binding.tvPromptDialogOk.setOnClickListener { confirm(dialog) }


        dialog.setContentView(binding.root)
        dialog.show()

        val displayMetrics = context.resources.displayMetrics
        val density = 0.95

        // The width is 95% of the screen width in pixels, cut to an Int: a 1080 px wide screen
        // gives 1026. The height wraps the content.
        val width = (displayMetrics.widthPixels * density).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)


    }


}
