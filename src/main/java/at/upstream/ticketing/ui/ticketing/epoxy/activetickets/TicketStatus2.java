/*
 * Defines three ticket states, each bound to a string resource id that getResId returns; getAll
 * builds a new array of all three in declaration order on every call.
 */
package at.upstream.ticketing.ui.ticketing.epoxy.activetickets;

import androidx.annotation.StringRes;

import at.upstream.linzmobil.R;

public enum TicketStatus2 {
    PAYMENT_PENDING(R.string.g),
    ACTIVE(R.string.e),
    FUTURE(R.string.f)
    ;

    private final int resId;

    TicketStatus2(@StringRes int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }


    public static final TicketStatus2[] getAll() {
        return new TicketStatus2[]{PAYMENT_PENDING, ACTIVE, FUTURE};
    }
}
