package app.state

import androidx.lifecycle.ViewModel
import ja.b_2
import q9.o_2

class ToggleViewModel : ViewModel() {
    private val subject: b_2<Boolean> = b_2.U0()
    /**
     * Callers see only the o_2 type; values are pushed through setEnabled.
     */
    val enabled: o_2<Boolean> get() = subject
    fun setEnabled(value: Boolean) {
        subject.b(value)
    }
}
