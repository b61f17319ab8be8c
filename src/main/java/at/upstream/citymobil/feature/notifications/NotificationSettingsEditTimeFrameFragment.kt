/*
 * Lets the user add a new notification time frame, or edit or delete an existing one, by choosing
 * weekdays and a start and end time. onAttach injects dependencies and takes both view models from
 * the activity, so they share state with the other notification screens. onCreate reads the
 * selected subscription and time frame from NotificationViewModel, sets editMode, and loads that
 * frame (or a default) into TimeFrameViewModel, which the data-bound layout displays. The checkbox
 * and time-row listeners write into TimeFrameViewModel. Add, save and delete then send the built
 * frame through NotificationViewModel on an io thread and handle each Resource emission on the
 * main thread: loading shows the progress bar, errors show a toast, and success navigates away.
 */
package at.upstream.citymobil.feature.notifications

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TimePicker
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.ui.binding.NotificationTimeFrameBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.Weekday
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DateFormatSymbols
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoField

class NotificationSettingsEditTimeFrameFragment : BaseFragment() {

    /**
     * Activity-scoped instance set in onAttach; it holds the selected subscription and time frame,
     * and the add, update and delete calls.
     */
    lateinit var notificationViewModel: NotificationViewModel

    /**
     * Activity-scoped instance set in onAttach; it holds the time frame being edited and is bound
     * to the layout.
     */
    lateinit var timeFrameViewModel: TimeFrameViewModel

    lateinit var binding: NotificationTimeFrameBinding

    /**
     * True when a time frame was already selected on entry. It decides the title, the toolbar
     * trash action, and whether the button saves or adds.
     */
    private var editMode = false

    /**
     * The subscription topic's name, or an empty string if there is no subscription or topic; it
     * is only used in the last-frame delete dialog text.
     */
    lateinit var lineName: String

    /**
     * Runs after onCreate, so editMode is already set when the toolbar is configured here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (editMode) {
            (activity as? BaseActivity)?.let { activity ->
                activity.setTitle(R.string.notification_edit_timeframe)
                // The trash action exists only in edit mode, because only an existing frame can be
                // deleted.
                activity.setActionIcon(R.drawable.ic_trash, R.string.notification_accessibility_delete_this) {
                    onDeleteTimeFrameClicked(it)
                }
            }
        } else {
            (activity as? BaseActivity)?.let { activity ->
                activity.setTitle(R.string.notification_add_timeframe)
                // In add mode the toolbar shows no action, since there is no frame yet to delete.
                activity.hideToolbarAction()
            }
        }
    }

    /**
     * viewModelFactory has to be injected before the ViewModelProvider calls below use it.
     */
    override fun onAttach(context: Context) {
        val activity = requireActivity()
        (activity.application as App)
            .appComponent
            .fragmentComponent()
            .inject(this)
        // Scoping to the activity rather than the fragment returns the same instances the other
        // fragments use, so a selection made elsewhere is visible here.
        notificationViewModel = ViewModelProvider(activity, viewModelFactory).get(NotificationViewModel::class.java)
        timeFrameViewModel = ViewModelProvider(activity, viewModelFactory).get(TimeFrameViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val selectedSubscription = notificationViewModel.selectedSubscription
        val selectedTimeFrame = notificationViewModel.selectedTimeFrame

        lineName = selectedSubscription?.topic?.name.orEmpty()
        // A null selected frame means adding; a non-null one means editing that frame.
        editMode = selectedTimeFrame != null
        // In add mode the view model gets a fresh frame from createDefault, so the form never
        // starts empty.
        timeFrameViewModel.loadTimeFrame(selectedTimeFrame ?: TimeFrameViewModel.createDefault())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<NotificationTimeFrameBinding>(inflater, R.layout.fragment_notification_settings_edit_time_frame, container, false).also {
            binding = it
            binding.viewModel = timeFrameViewModel
            // With a lifecycle owner set, LiveData used in the layout updates the views
            // automatically.
            binding.lifecycleOwner = this
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One symbols instance for the default locale serves all fourteen formatWeekday calls. The
        // visible label and the content description use different flag arguments.
        val symbols = DateFormatSymbols()
        // Checkboxes 1 to 7 map to Monday through Sunday, matching the day indexes 0 to 6 used in
        // the listeners below.
        binding.optionCheckBox1.apply {
            text = with(TimeUtil) { Weekday.Monday.calendarDay.formatWeekday(true, symbols, true) }
            contentDescription = with(TimeUtil) { Weekday.Monday.calendarDay.formatWeekday(false, symbols, false) }
        }
        binding.optionCheckBox2.apply {
            text = with(TimeUtil) { Weekday.Tuesday.calendarDay.formatWeekday(true, symbols, true) }
            contentDescription = with(TimeUtil) { Weekday.Tuesday.calendarDay.formatWeekday(false, symbols, false) }
        }
        binding.optionCheckBox3.apply {
            text = with(TimeUtil) { Weekday.Wednesday.calendarDay.formatWeekday(true, symbols, true) }
            contentDescription = with(TimeUtil) { Weekday.Wednesday.calendarDay.formatWeekday(false, symbols, false) }
        }
        binding.optionCheckBox4.apply {
            text = with(TimeUtil) { Weekday.Thursday.calendarDay.formatWeekday(true, symbols, true) }
            contentDescription = with(TimeUtil) { Weekday.Thursday.calendarDay.formatWeekday(false, symbols, false) }
        }
        binding.optionCheckBox5.apply {
            text = with(TimeUtil) { Weekday.Friday.calendarDay.formatWeekday(true, symbols, true) }
            contentDescription = with(TimeUtil) { Weekday.Friday.calendarDay.formatWeekday(false, symbols, false) }
        }
        binding.optionCheckBox6.apply {
            text = with(TimeUtil) { Weekday.Saturday.calendarDay.formatWeekday(true, symbols, true) }
            contentDescription = with(TimeUtil) { Weekday.Saturday.calendarDay.formatWeekday(false, symbols, false) }
        }
        binding.optionCheckBox7.apply {
            text = with(TimeUtil) { Weekday.Sunday.calendarDay.formatWeekday(true, symbols, true) }
            contentDescription = with(TimeUtil) { Weekday.Sunday.calendarDay.formatWeekday(false, symbols, false) }
        }
        binding.optionCheckBox1.setOnCheckedChangeListener { buttonView, isChecked ->
            onMondayCheckedChanged(buttonView, isChecked)
        }
        binding.optionCheckBox2.setOnCheckedChangeListener { buttonView, isChecked ->
            onTuesdayCheckedChanged(buttonView, isChecked)
        }
        binding.optionCheckBox3.setOnCheckedChangeListener { buttonView, isChecked ->
            onWednesdayCheckedChanged(buttonView, isChecked)
        }
        binding.optionCheckBox4.setOnCheckedChangeListener { buttonView, isChecked ->
            onThursdayCheckedChanged(buttonView, isChecked)
        }
        binding.optionCheckBox5.setOnCheckedChangeListener { buttonView, isChecked ->
            onFridayCheckedChanged(buttonView, isChecked)
        }
        binding.optionCheckBox6.setOnCheckedChangeListener { buttonView, isChecked ->
            onSaturdayCheckedChanged(buttonView, isChecked)
        }
        binding.optionCheckBox7.setOnCheckedChangeListener { buttonView, isChecked ->
            onSundayCheckedChanged(buttonView, isChecked)
        }
        // In edit mode the button reads save and updates the frame; otherwise it reads add and
        // creates a new one.
        if (editMode) {
            binding.titleText.setText(R.string.global_button_save)
            binding.titleText.setOnClickListener { onSaveClicked(it) }
        } else {
            binding.titleText.setText(R.string.accessibility_label_add)
            binding.titleText.setOnClickListener { onAddClicked(it) }
        }
        binding.startTimeRow.setOnClickListener { onStartTimeClicked(it) }
        binding.endTimeRow.setOnClickListener { onEndTimeClicked(it) }
    }

    /**
     * Day indexes run Monday = 0 through Sunday = 6, and this order must match the one
     * setDayEnabled expects.
     */
    private fun onMondayCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        timeFrameViewModel.setDayEnabled(0, isChecked)
    }

    private fun onTuesdayCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        timeFrameViewModel.setDayEnabled(1, isChecked)
    }

    private fun onWednesdayCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        timeFrameViewModel.setDayEnabled(2, isChecked)
    }

    private fun onThursdayCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        timeFrameViewModel.setDayEnabled(3, isChecked)
    }

    private fun onFridayCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        timeFrameViewModel.setDayEnabled(4, isChecked)
    }

    private fun onSaturdayCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        timeFrameViewModel.setDayEnabled(5, isChecked)
    }

    private fun onSundayCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        timeFrameViewModel.setDayEnabled(6, isChecked)
    }

    private fun onSaveClicked(v: View) {
        timeFrameViewModel.buildTimeFrame()
        // The update runs on an io thread, and results come back on the main thread so the UI can
        // be touched. The subscription is kept in destroyDisposables.
        destroyDisposables += notificationViewModel
            .updateTimeFrame(timeFrameViewModel.buildTimeFrame())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleSaveResult(it) }
    }

    private fun onAddClicked(v: View) {
        // The button is disabled so that repeated taps cannot add duplicate frames. Only an error
        // result turns it back on; on success the screen is left.
        binding.titleText.isEnabled = false
        destroyDisposables += notificationViewModel
            .addTimeFrame(timeFrameViewModel.buildTimeFrame())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleAddResult(it) }
    }

    private fun onStartTimeClicked(v: View) {
        // Passes the current start time string, which may be null, plus a setter that stores the
        // picked "HH:mm" value back into the view model.
        showTimePicker(
            R.string.notification_start_of_timeframe,
            timeFrameViewModel.timeStart.value,
            { timeFrameViewModel.timeStart.value = it },
            binding.startTimeRow
        )
    }

    private fun onEndTimeClicked(v: View) {
        showTimePicker(
            R.string.notification_end_of_timeframe,
            timeFrameViewModel.timeEnd.value,
            { timeFrameViewModel.timeEnd.value = it },
            binding.endTimeRow
        )
    }

    private fun onDeleteTimeFrameClicked(v: View) {
        // If the view model holds no frame, the click does nothing.
        timeFrameViewModel.timeFrame?.run {
            confirmDeleteTimeFrame(this)
        }
    }

    private fun confirmDeleteTimeFrame(timeFrame: TimeFrame) {
        notificationViewModel.selectedSubscription?.let { subscription ->
            if (subscription.timeFrames.size <= 1) {
                // If the fragment is detached there is no context, so no dialog is shown and
                // nothing is deleted.
                context?.let { context ->
                    AlertDialog.Builder(context)
                        .setMessage(getString(R.string.notification_timeframe_delete, lineName))
                        .setPositiveButton(R.string.global_button_delete) { di, which -> onDeleteConfirmed(di, which) }
                        .setNegativeButton(R.string.global_button_cancel) { di, which -> onDeleteCancelled(di, which) }
                        .setCancelable(false)
                        .create()
                        .show()
                }
            } else {
                // When other frames remain, only this frame is deleted, without asking.
                destroyDisposables += notificationViewModel.deleteTimeFrame(timeFrame)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { handleDeleteTimeFrameNavigation(it) }
            }
        }
    }

    private fun onDeleteCancelled(di: DialogInterface, which: Int) {
        di.dismiss()
    }

    private fun onDeleteConfirmed(di: DialogInterface, which: Int) {
        // Confirming cancels the entire subscription rather than deleting just the one frame.
        destroyDisposables += notificationViewModel
            .cancelSubscription()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleDeleteTimeFrameResult(it) }
    }

    private fun handleAddResult(result: Resource<*>) {
        // isError is checked before isLoading and isSuccess, so the first flag that matches
        // decides which branch runs.
        when {
            result.isError -> {
                showProgress(false)
                // Re-enables the button that onAddClicked disabled, so the user can retry.
                binding.titleText.isEnabled = true
                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
            }
            result.isLoading -> showProgress(true)
            result.isSuccess -> {
                // Navigating up returns to the previous screen, which sees the change through the
                // shared NotificationViewModel.
                findNavController().navigateUp()
                showProgress(false)
            }
        }
    }

    private fun handleSaveResult(result: Resource<*>) {
        when {
            result.isError -> {
                showProgress(false)
                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
            }
            result.isLoading -> showProgress(true)
            result.isSuccess -> {
                findNavController().navigateUp()
                showProgress(false)
            }
        }
    }

    private fun handleDeleteTimeFrameResult(result: Resource<*>) {
        when {
            result.isError -> {
                showProgress(false)
                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
            }
            result.isLoading -> showProgress(true)
            result.isSuccess -> {
                // Once the subscription is cancelled, this explicit action goes to the settings
                // screen instead of stepping back one level.
                findNavController().navigate(R.id.action_notificationSettingsEditTimeFrameFragment_to_notificationSettingsFragment)
                showProgress(false)
            }
        }
    }

    /**
     * Handles the result of deleteTimeFrame. On success it goes back one level.
     */
    private fun handleDeleteTimeFrameNavigation(result: Resource<*>) {
        when {
            result.isError -> {
                showProgress(false)
                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
            }
            result.isLoading -> showProgress(true)
            result.isSuccess -> {
                findNavController().navigateUp()
                showProgress(false)
            }
        }
    }

    private fun showTimePicker(
        @StringRes title: Int,
        helpText: String?,
        onTimeSet: (String) -> Unit,
        focusView: View
    ) {
        // With no stored time the picker opens at the current time.
        var initialTime: LocalTime = LocalTime.now()
        if (helpText != null) {
            // Expects "hour:minute" text, as produced by notifyTimeSelected; for example "07:30"
            // splits into "07" and "30" and gives 7 and 30.
            val timeParts = helpText.split(":")
            initialTime = LocalTime.of(timeParts[0].toInt(), timeParts[1].toInt())
        }
        TimePickerDialog(
            context,
            { v, hour24, minute ->
                notifyTimeSelected(onTimeSet, v, hour24, minute)
            },
            initialTime[ChronoField.HOUR_OF_DAY],
            initialTime[ChronoField.MINUTE_OF_HOUR],
            DateFormat.is24HourFormat(context)
        ).apply {
            setTitle(title)
            show()
        }
    }

    private fun notifyTimeSelected(
        onTimeSet: (String) -> Unit,
        v: TimePicker?,
        hour24: Int,
        minute: Int
    ) {
        // The picker always reports a 24-hour hour, so for example 2:05 PM arrives as 14 and 5 and
        // is stored as "14:05", zero-padded.
        val pickedTime = LocalTime.of(hour24, minute).format(DateTimeFormatter.ofPattern("HH:mm"))
        onTimeSet(pickedTime)
    }

    private fun showProgress(isLoading: Boolean) {
        binding.loadingBar.setVisibleOrGone(isLoading)
    }
}
