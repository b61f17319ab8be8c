/*
 * Holds the editable state of one notification time frame as LiveData: start and end time strings,
 * a default-time flag and seven per-day toggles. loadTimeFrame copies a TimeFrame into that state.
 * setDayEnabled changes days while keeping at least one active, and buildTimeFrame turns the state
 * back into a TimeFrame. isValid is a MediatorLiveData that rechecks the start-before-end rule
 * whenever either time string changes.
 */
package at.upstream.citymobil.feature.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.model.notifications.Time
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.Weekday
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class TimeFrameViewModel : ViewModel() {

    companion object {
        /**
         * Starting frame with no id, fixed times 08:00 to 18:00, and marked active.
         */
        fun createDefault() = TimeFrame(
            time = Time(
                "08:00",
                "18:00"
            ),
            activeDays = 31, active = true
        )
    }

    /**
     * Last frame passed to loadTimeFrame; buildTimeFrame copies its id and active flag, so an edit
     * keeps them and a new frame gets a null id and active true.
     */
    var timeFrame: TimeFrame? = null

    val isDefaultTime = MutableLiveData<Boolean>()
    val timeStart = MutableLiveData<String>()
    val timeEnd = MutableLiveData<String>()

    val formattedStart: LiveData<String> = timeStart.map { s -> formatStart(s) }
    val formattedEnd: LiveData<String> = timeEnd.map { s -> formatEnd(s) }

    val isValid = MediatorLiveData<Boolean>()

    /**
     * One entry per Weekday ordinal; the five true entries match the initial activeDayCount of 5.
     */
    private val dayStates = mutableListOf<MutableLiveData<Boolean>>().apply {
        add(MutableLiveData<Boolean>().apply {
            this.value = true
        })
        add(MutableLiveData<Boolean>().apply {
            this.value = true
        })
        add(MutableLiveData<Boolean>().apply {
            this.value = true
        })
        add(MutableLiveData<Boolean>().apply {
            this.value = true
        })
        add(MutableLiveData<Boolean>().apply {
            this.value = true
        })
        add(MutableLiveData<Boolean>().apply {
            this.value = false
        })
        add(MutableLiveData<Boolean>().apply {
            this.value = false
        })
    }

    /**
     * Count of true entries in dayStates, which setDayEnabled relies on to refuse turning off the
     * last active day.
     */
    private var activeDayCount = 5

    init {
        // default values
        isDefaultTime.value = true
        timeStart.value = ""
        timeEnd.value = ""

        // initial validation
        isValid.value = true
        // A change in either source recomputes the full range check, so isValid always reflects
        // both current values.
        isValid.addSource(timeStart) { s -> onTimeStartChanged(s) }
        isValid.addSource(timeEnd) { s -> onTimeEndChanged(s) }
    }

    private fun onTimeEndChanged(s: String) {
        isValid.value = isTimeRangeValid()
    }

    private fun onTimeStartChanged(s: String) {
        isValid.value = isTimeRangeValid()
    }

    private fun formatStart(s: String): String {
        return TimeUtil.formatTime(s)
    }

    private fun formatEnd(s: String): String {
        return TimeUtil.formatTime(s)
    }

    /**
     * index must be a Weekday ordinal within the seven entries, otherwise the list lookup throws
     * IndexOutOfBoundsException.
     */
    fun getDayState(index: Int): LiveData<Boolean> {
        return dayStates[index]
    }

    fun buildTimeFrame(): TimeFrame {

        // Custom times are sent only when the default flag is explicitly false and both strings
        // are non-empty; in every other case time becomes null.
        val isTimeValid = isDefaultTime.value == false
                && !timeStart.value.isNullOrEmpty()
                && !timeEnd.value.isNullOrEmpty()

        val time = when {
            isTimeValid -> Time(timeStart.value!!, timeEnd.value!!)
            else -> null
        }

        // ORs together the bitmask of every day whose state is true, looked up by ordinal; with
        // only the first two days on, the result is those two bitmasks combined.
        val days = Weekday.values().fold(0) { sum, value ->
            sum or when (dayStates[value.ordinal].value) {
                true -> value.bitmask
                else -> 0
            }
        }

        return TimeFrame(timeFrame?.id, time, days, timeFrame?.active ?: true)
    }

    fun loadTimeFrame(timeFrame: TimeFrame?) {
        this.timeFrame = timeFrame

        // A null frame leaves all current state unchanged apart from the stored timeFrame.
        timeFrame?.run {

            // reset all values to default
            activeDayCount = 0

            // set active days
            Weekday.values().map { day ->
                val dayActive = (activeDays and day.bitmask) == day.bitmask
                // activeDayCount is rebuilt here from zero, counting each day whose bits are all
                // set in activeDays.
                dayStates[day.ordinal].value = dayActive

                if (dayActive) {
                    ++activeDayCount
                }
            }

            // set times
            when (val time = time) {
                null -> {
                    // A frame without times shows the default flag and fills the fields with 08:00
                    // and 18:00.
                    isDefaultTime.value = true
                    timeStart.value = "08:00"
                    timeEnd.value = "18:00"
                }
                else -> {
                    isDefaultTime.value = false
                    timeStart.value = time.start
                    timeEnd.value = time.end
                }
            }
        }
    }

    fun setDayEnabled(index: Int, enabled: Boolean) {
        val currentState = dayStates[index].value ?: false
        if (enabled != currentState) {
            when (currentState) {
                // Disabling is refused when it would leave no day active. With activeDayCount 1,
                // the value is set back to true and the count stays 1.
                true -> when {
                    activeDayCount > 1 -> {
                        dayStates[index].value = enabled
                        --activeDayCount
                    }

                    else -> {
                        // force enabled
                        dayStates[index].value = true
                    }
                }

                else -> {
                    // Enabling a day that is false or unset increments the count.
                    dayStates[index].value = enabled
                    ++activeDayCount
                }
            }
        }
    }

    private fun isTimeRangeValid(): Boolean {
        val fmt = DateTimeFormatter.ISO_TIME

        // An empty start or end carries no range yet, and buildTimeFrame drops it anyway.
        if (timeStart.value.isNullOrEmpty() || timeEnd.value.isNullOrEmpty()) {
            return true
        }

        // isBefore is strict, so equal times such as 08:00 and 08:00 are invalid, and so is 18:00
        // to 08:00; a string that ISO_TIME cannot parse throws DateTimeParseException.
        return LocalTime.parse(timeStart.value, fmt)
            .isBefore(LocalTime.parse(timeEnd.value, fmt))
    }
}
