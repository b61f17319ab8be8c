/*
 * Extends the Material bottom sheet behavior so the sheet can be held in place and its state
 * mirrored into a shared BottomSheetStateHolder. While locked, each of the five overridden touch
 * and nested-scroll hooks declines, so the user cannot drag or fling the sheet, though code can
 * still set its state. updateState picks a state from the holder. BottomSheetSyncCallback keeps
 * the holder's state and offsets current as the sheet moves, fading the grapple out when expanded
 * and in otherwise.
 */
package at.upstream.citymobil.common.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.Fade
import androidx.transition.TransitionManager
import at.upstream.citymobil.common.getScreenHeight
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.common.setInvisible
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.max

class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs) {

    var locked = false

    /**
     * Locking also forces the expanded state; unlocking leaves the state as it is.
     */
    fun setLockedExpanded(isLocked: Boolean) {
        locked = isLocked

        if (isLocked && state != BottomSheetBehavior.STATE_EXPANDED) {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun updateState(bottomSheetGrapple: View, bottomSheetRepository: BottomSheetStateHolder, keepExpanded: Boolean, hasMapState: Int? = null) {
        // poll removes the head of the history even when keepExpanded or hasMapState decides the
        // result, so that entry is used up either way.
        val recentState = bottomSheetRepository.stateHistory.poll()
        val currentState = bottomSheetRepository.stateSubject.value

        // Priority: keepExpanded, then an explicit map state, then the last saved state, then the
        // holder's current value, and collapsed when none exists. A chosen map state or saved
        // state is also published to the holder.
        val nextState = when {
            keepExpanded -> STATE_EXPANDED
            hasMapState != null -> {
                bottomSheetRepository.stateSubject.onNext(hasMapState)
                hasMapState
            }
            recentState != null -> {
                bottomSheetRepository.stateSubject.onNext(recentState)
                recentState
            }
            currentState != null -> currentState
            else -> STATE_COLLAPSED
        }

        if (state != nextState) {
            state = nextState
        }

        // Only expanded counts as fully open; every other state publishes offset 0, which
        // slideOffset also maps to 0.
        val newOffset = if (nextState == STATE_EXPANDED) 1f else 0f

        bottomSheetRepository.anchorOffset.onNext(newOffset)
        bottomSheetRepository.slideOffset.onNext(slideOffset(newOffset))

        // This only hides the grapple; making it visible again is left to the callback's
        // onStateChanged.
        if (state == STATE_EXPANDED) {
            bottomSheetGrapple.setInvisible()
        }
    }

    class BottomSheetSyncCallback(
        private val bottomSheetRepository: BottomSheetStateHolder,
        private val bottomSheetGrapple: View,
        private val bottomSheetGrappleBar: ViewGroup
    ) : BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The raw offset is published unchanged, while slideOffset carries the remapped value.
            bottomSheetRepository.anchorOffset.onNext(slideOffset)
            bottomSheetRepository.slideOffset.onNext(slideOffset(slideOffset))
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            bottomSheetRepository.stateSubject.onNext(newState)
            // Dragging states are published but leave the grapple alone. beginDelayedTransition
            // must run before the visibility change so that the change fades.
            if (newState != STATE_DRAGGING) {
                TransitionManager.beginDelayedTransition(
                    bottomSheetGrappleBar,
                    Fade().apply {
                        addTarget(bottomSheetGrapple)
                    }
                )
                if (newState == STATE_EXPANDED) {
                    bottomSheetGrapple.setInvisible()
                } else {
                    bottomSheetGrapple.setVisible()
                }
            }
        }
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (locked) {
            return false
        } else {
            return super.onInterceptTouchEvent(parent, child, event)
        }
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        if (locked) {
            return false
        } else {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        if (locked) {
            return false
        } else {
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        // Skips the base handling while locked, matching onStartNestedScroll returning false.
        if (locked) {
            return
        } else {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (locked) {
            return false
        } else {
            return super.onTouchEvent(parent, child, event)
        }
    }

    companion object {
        /**
         * Maps offsets from 0.7 to 1 onto 0 to 1 and anything lower to 0; for example 0.85 gives
         * 0.15 / 0.3 = 0.5.
         */
        fun slideOffset(slideOffset: Float): Float {
            return if (slideOffset < 0.7f) 0f
            else (slideOffset - 0.7f) / 0.3f
        }

        fun peekHeight(activity: Activity): Int {
            val screenHeight = activity.getScreenHeight()
            // Integer division: a 1920 px screen gives 640.
            val peekScreenRatio = screenHeight / 3 // one third of screen

            val dimenPeek = activity.resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height)

            // whichever is bigger, is used
            return max(dimenPeek, peekScreenRatio)
        }
    }
}
