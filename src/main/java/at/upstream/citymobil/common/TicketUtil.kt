/*
 * Builds display labels for tickets and opens the ticket shop. openTicketShop first reads a JSON
 * list of outages from remote config and picks the one active now. If that outage has a localized
 * message, it shows a dialog whose buttons decide whether to continue. It calls showTicketOptions
 * directly only when no dialog was shown, and that method picks the navigator screen by how many
 * tickets there are. The two enums hold name patterns per ticket category.
 */
package at.upstream.citymobil.common

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.remoteconfig.TicketShopOutage
import at.upstream.linzmobil.R
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.Period
import org.threeten.bp.ZoneId
import app.navigation.TicketInfo
import app.navigation.TicketNavigator
import timber.log.Timber

object TicketUtil {

    /**
     * Checks run in a fixed order and the first match returns. CAT, single-ride and airport
     * tickets come before the active-period check, so those tickets get their fixed labels even
     * with no active period.
     */
    fun getTicketLabel(context: Context, ticket: TicketInfo): Pair<String, String> {
        if (ticket.isCatTicket) {
            return "CAT" to ""
        }

        if (ticket.isSingleRideTicket) {
            return context.getString(R.string.ticket_single_ride) to ticket.name
        }

        if (ticket.isViennaAirportTicket) {
            return "VAL" to ""
        }

        if (!ticket.hasActivePeriod) {
            return context.getString(R.string.tickets_title) to ""
        }

        // Up to 31 days the remaining time is shown, beyond that the period until the end of the current validity
        val remainingValiditySeconds = ticket.remainingValiditySeconds
        // toDays truncates, so 31 days and 23 hours (2,761,200 s) still counts as 31 and shows
        // remaining time. 32 days switches to the calendar period.
        return if (TimeUnit.SECONDS.toDays(remainingValiditySeconds) <= 31) {
            TimeUtil.describeFromNowIn(context, remainingValiditySeconds, TimeUnit.SECONDS)
        } else {
            // If no validity is current, an empty label pair is returned rather than a period.
            val validity = ticket.validities.firstOrNull { it.isValidNow }
                ?: return "" to ""
            // The period runs from today's local date to the validity's end date, so the time of
            // day is ignored.
            val period = Period.between(LocalDate.now(), validity.validTo.toLocalDate())
            TimeUtil.describePeriod(period)
        }
    }

    fun openTicketShop(ticketing: TicketNavigator, activity: Activity, list: List<TicketInfo>?) {

        Timber.d("openTicketShop: $list")

        // An active outage from the remote config is shown as a dialog before the shop opens
        val json = App.instance.remoteConfigValues?.get("ticketshop_outages")?.ifEmpty { null }
        // A missing or empty config value counts as no outage, so show is false and the options
        // open directly.
        val show = if (json != null) {
            val type: Type = Types.newParameterizedType(List::class.java, TicketShopOutage::class.java)
            val outages = App.instance.appComponent.moshi().adapter<List<TicketShopOutage>>(type).fromJson(json)

            val nowYear = OffsetDateTime.now(ZoneId.systemDefault())
            // The first outage whose window contains now wins. A missing start or end is treated
            // as unbounded, and both comparisons are strict, so an outage whose start equals the
            // exact current instant is not yet active.
            val activeOutage = outages?.firstOrNull {
                val start = it.start ?: OffsetDateTime.MIN
                val end = it.end ?: OffsetDateTime.MAX
                start < nowYear && nowYear < end
            }

            // Picks the text in the device language, then German, then English, and gives null if
            // none of these keys exist.
            val message = activeOutage?.message?.let { message ->
                message[Locale.getDefault().language]
                    ?: message[Locale.GERMAN.language]
                    ?: message[Locale.ENGLISH.language]
            }
            val title = activeOutage?.title?.let { title ->
                title[Locale.getDefault().language]
                    ?: title[Locale.GERMAN.language]
                    ?: title[Locale.ENGLISH.language]
            }
            // An outage without a type behaves as a hint, so the user can still go on to the shop.
            val outageType = activeOutage?.type ?: TicketShopOutage.OutageType.HINT

            // An outage with a null or empty message shows no dialog and the shop opens as normal.
            if (message?.isNotEmpty() == true) {
                val s = SpannableString(message)
                Linkify.addLinks(s, Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES)
                val builder = AlertDialog.Builder(activity)
                    .setMessage(s)
                    .setTitle(title)

                // HINT opens the shop only on OK and just closes on cancel. UNAVAILABLE has only
                // an OK that closes, so the shop never opens. Any other type shows a dialog with
                // no buttons and does not continue.
                when (outageType) {
                    TicketShopOutage.OutageType.HINT -> {
                        builder
                            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                onTicketShopConfirmed(ticketing, activity, list, dialog)
                            }
                            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                onHintDismissed(dialog)
                            }
                    }
                    TicketShopOutage.OutageType.UNAVAILABLE -> {
                        builder
                            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                onUnavailableDismissed(dialog)
                            }
                    }
                    else -> {}
                }

                // The message view exists only after show(). LinkMovementMethod makes the Linkify
                // spans respond to taps.
                builder.show()
                    .findViewById<View>(android.R.id.message)
                    .let { it as? TextView }
                    ?.apply { movementMethod = LinkMovementMethod.getInstance() }
                true
            } else false
        } else false
        // Skipped whenever a dialog was shown, because continuing is then left to the dialog's OK
        // handler.
        if (!show) {
            showTicketOptions(ticketing, activity, list)
        }
    }

    private fun onTicketShopConfirmed(ticketing: TicketNavigator, activity: Activity, list: List<TicketInfo>?, dialog: DialogInterface) {
        dialog.dismiss()
        showTicketOptions(ticketing, activity, list)
    }

    private fun onUnavailableDismissed(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun onHintDismissed(dialog: DialogInterface) {
        dialog.dismiss()
    }

    fun showTicketOptions(ticketing: TicketNavigator, activity: Activity, list: List<TicketInfo>?) {
        // A null list counts as zero tickets. Exactly one ticket opens that ticket by ID, and two
        // or more open the profile.
        when (list?.size ?: 0) {
            0 -> ticketing.showTickets(activity, null)
            1 -> list?.firstOrNull()?.let {
                ticketing.showTicket(activity, it.id, null)
            } ?: ticketing.showProfile(activity, null)
            else -> ticketing.showProfile(activity, null)
        }
    }

    /**
     * Each category carries a pattern string for ticket names.
     */
    enum class TicketCategory(val regex: String) {
        MAIN(""),
        /**
         * Matches any text containing "CAT - " anywhere, because the pattern starts and ends with
         * .*.
         */
        CAT(regex = ".*(CAT - ).*"),
        /**
         * Anchored at the start, so the text must begin with "Vienna Airport Lines".
         */
        VAL(regex = "Vienna Airport Lines.*"),
        QUEER(regex = ".*QUEER CityPass.*"),
        UNKNOWN("")
    }

    enum class RideTicketKind(val regex: String) {
        /**
         * Matches text containing any of the three phrases anywhere; as written the phrases are
         * lowercase.
         */
        SINGLE_RIDE(regex = ".*(1 fahrt|1 ride|single trip).*")
    }
}
