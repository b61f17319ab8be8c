/*
 * Keeps shared bottom-sheet state as Rx subjects. The current state starts collapsed and the
 * offsets start at zero, and these are replayed to new subscribers. State events reach only
 * current subscribers.
 */
package at.upstream.citymobil.repository

import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Deque
import java.util.LinkedList

class BottomSheetStateHolder {
    @BottomSheetBehavior.State
    val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(BottomSheetBehavior.STATE_COLLAPSED)
    val anchorOffset: BehaviorSubject<Float> = BehaviorSubject.createDefault(0f)
    val slideOffset: BehaviorSubject<Float> = BehaviorSubject.createDefault(0f)

    @BottomSheetBehavior.State
    val stateHistory: Deque<Int> = LinkedList()
    val stateEvents: PublishSubject<Int> = PublishSubject.create()
}
