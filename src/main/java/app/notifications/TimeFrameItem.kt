/*
 * Epoxy model for one notification TimeFrame row, showing its time, active days, an edit button
 * and a checkbox for the frame's active flag. Toggling the checkbox writes the flag into timeFrame
 * and saves it through NotificationViewModel.updateTimeFrame. While the save is slow, a progress
 * bar replaces the checkbox, and an error rolls the checkbox back. unbind cancels any pending save
 * and restores the checkbox, so a recycled view doesn't keep a spinner. timeFrame must be set
 * before bind.
 */
package app.notifications

import android.widget.CompoundButton
import android.widget.Toast
import app.offer.holder.ItemViewHolder
import app.ui.binding.ActiveTimeItemBinding
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.common.activeDaysLabel
import at.upstream.citymobil.common.timeLabel
import at.upstream.citymobil.feature.notifications.NotificationViewModel
import at.upstream.common.setInvisible
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class TimeFrameItem : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var timeFrame: TimeFrame
    /**
     * Index used in the accessibility labels; null leaves the label prefix empty.
     */
    var position: Int? = 0
    var viewModel: NotificationViewModel? = null
    var showDivider: Boolean = false
    var clickListener: TimeFrameClickListener? = null
    lateinit var binding: ActiveTimeItemBinding
    /**
     * Subscription of the latest save, kept so unbind can cancel it.
     */
    private var saveDisposable: Disposable? = null

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        saveDisposable?.dispose()
        saveDisposable = null
        binding.pbActive.setInvisible()
        binding.cbActive.setVisible()
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ActiveTimeItemBinding.bind(holder.itemView)
        // For position 2, this gives the timeframe string followed by " 2 .". It is read before
        // the time and forms the checkbox's whole content description.
        val positionLabel =
            position?.let { index -> "${binding.root.context.getString(R.string.notification_timeframe)} $index ." }
                .orEmpty()
        val days = timeFrame.activeDaysLabel(binding.root.context)
        val time = timeFrame.timeLabel(binding.root.context)
        binding.tvTime.text = time
        binding.tvTime.contentDescription = "$positionLabel$time"
        binding.tvDays.text = days.first
        binding.tvDays.contentDescription = days.second
        binding.ivEdit.contentDescription =
            binding.root.context.getString(R.string.accessibility_label_edit)
        // The listener is removed before isChecked is set, so restoring the stored state doesn't
        // start a save.
        binding.cbActive.setOnCheckedChangeListener(null)
        binding.cbActive.isChecked = timeFrame.active
        binding.cbActive.contentDescription = positionLabel
        binding.vItemDivider.setVisibleOrInvisible(showDivider)
        // The callbacks below keep working on the views bound here
        val itemBinding = binding
        // Per-bind state. disposable holds the delay timer that swaps in the progress bar, and the
        // listener variable lets the error path reattach the same listener.
        var disposable: Disposable? = null
        var activeCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        // Without a clickListener, edit clicks are ignored and the checkbox changes only on
        // screen, because its listener was cleared above.
        clickListener?.let { listener ->
            binding.clEdit.setOnClickListener {
                listener.onTimeFrameClick(timeFrame)
            }
            activeCheckedChangeListener =
                CompoundButton.OnCheckedChangeListener { button, isChecked ->
                    viewModel?.let {
                        // The flag changes locally before the save and is reverted below if the
                        // save reports an error.
                        timeFrame.active = isChecked
                        saveDisposable = it.updateTimeFrame(timeFrame)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnDispose { disposable?.dispose() }
                            .subscribe { resource ->
                                if (resource.isError) {
                                    // On error, the timer is cancelled and the checkbox comes
                                    // back. The checked state is then reverted with the listener
                                    // detached, so the revert doesn't trigger another save.
                                    disposable?.dispose()
                                    itemBinding.pbActive.setInvisible()
                                    itemBinding.cbActive.setVisible()
                                    timeFrame.active = !isChecked
                                    button.setOnCheckedChangeListener(null)
                                    button.isChecked = !isChecked
                                    button.setOnCheckedChangeListener(
                                        activeCheckedChangeListener
                                    )
                                    Toast.makeText(
                                        itemBinding.root.context,
                                        R.string.network_error_generic,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else if (resource.isLoading) {
                                    // The progress bar replaces the checkbox only if loading lasts
                                    // 500 ms. A success or error before then disposes the timer,
                                    // so the bar never appears.
                                    disposable =
                                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe { _ ->
                                                itemBinding.cbActive.setInvisible()
                                                itemBinding.pbActive.setVisible()
                                            }
                                } else if (resource.isSuccess) {
                                    // Success cancels the timer and shows the checkbox again, with
                                    // the new state kept.
                                    disposable?.dispose()
                                    itemBinding.pbActive.setInvisible()
                                    itemBinding.cbActive.setVisible()
                                }
                            }
                    }
                }
            binding.cbActive.setOnCheckedChangeListener(activeCheckedChangeListener)
        }
    }

    interface TimeFrameClickListener {
        fun onTimeFrameClick(timeFrame: TimeFrame)
    }
}
