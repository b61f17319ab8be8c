/*
 * Declares navigation to the ticket list, a single ticket, the profile and the shop, each started
 * from an Activity with an optional request code. The nested static helpers let callers leave the
 * request code out: each checks one bit of mask, sets requestCode to null when that bit is set,
 * then forwards to the matching interface method on the given navigator. A non-null final argument
 * makes a helper throw instead of navigating.
 */
package app.navigation;

import android.app.Activity;

public interface TicketNavigator {
  void showTickets(
      Activity activity,
      Integer requestCode
  );

  void showTicket(
      Activity activity,
      String ticketId,
      Integer requestCode
  );

  void showProfile(
      Activity activity,
      Integer requestCode
  );

  void showShop(
      Activity activity,
      Integer requestCode
  );

  /**
   * Each bit of mask stands for one parameter by its position, so requestCode is bit 2 when it
   * follows activity and bit 4 when it follows ticketId.
   */
  final class NavigatorDefaults {
    public static void showTickets$default(
        TicketNavigator navigator,
        Activity activity,
        Integer requestCode,
        int mask,
        Object irrelevantParametersEmptyObject
    ) {
      // Any non-null last argument is rejected before the navigator is called, so no screen opens
      // in that case.
      if (irrelevantParametersEmptyObject != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, "
                + "function: showTickets");
      } else {
        // For example mask 3 has bit 2 set, so requestCode becomes null whatever was passed, while
        // mask 1 keeps the caller's value.
        if ((mask & 2) != 0) {
          requestCode = null;
        }

        navigator.showTickets(activity, requestCode);
      }
    }

    public static void showTicket$default(
        TicketNavigator navigator,
        Activity activity,
        String ticketId,
        Integer requestCode,
        int mask,
        Object irrelevantParametersEmptyObject
    ) {
      if (irrelevantParametersEmptyObject != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, "
                + "function: showTicket");
      } else {
        // Bit 4 is checked here because ticketId takes the second slot; a mask of 2 leaves
        // requestCode as passed.
        if ((mask & 4) != 0) {
          requestCode = null;
        }

        navigator.showTicket(activity, ticketId, requestCode);
      }
    }

    public static void showProfile$default(
        TicketNavigator navigator,
        Activity activity,
        Integer requestCode,
        int mask,
        Object irrelevantParametersEmptyObject
    ) {
      if (irrelevantParametersEmptyObject != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, "
                + "function: showProfile");
      } else {
        if ((mask & 2) != 0) {
          requestCode = null;
        }

        navigator.showProfile(activity, requestCode);
      }
    }

    public static void showShop$default(
        TicketNavigator navigator,
        Activity activity,
        Integer requestCode,
        int mask,
        Object irrelevantParametersEmptyObject
    ) {
      if (irrelevantParametersEmptyObject != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, "
                + "function: showShop");
      } else {
        if ((mask & 2) != 0) {
          requestCode = null;
        }

        navigator.showShop(activity, requestCode);
      }
    }
  }
}
