package at.upstream.ticketing

import android.app.Application
import android.os.Looper
import app.navigation.TicketInfo
import app.ticket.pill.TicketPillMainModel
import app.ui.injection.TicketCallback
import at.upstream.citymobil.feature.home.infobar.epoxy.TicketPillController
import androidx.room.Room
import app.ticketing2.formatVat
import app.ticketing2.groupByCategory
import app.ticketing2.groupByState
import at.upstream.citymobil.api.model.offer.OfferCategory
import at.upstream.ticketing.model.offer.OfferResponse
import at.upstream.ticketing.ui.ticketing.epoxy.activetickets.TicketStatus2
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketStatus
import at.upstream.citymobil.di.HttpModule
import at.upstream.linzmobil.R
import at.upstream.ticketing.db.TicketDb
import at.upstream.ticketing.db.TicketingDatabase
import at.upstream.ticketing.di.TicketTypeConverters
import at.upstream.ticketing.model.education.EnrollmentError
import at.upstream.ticketing.model.education.EnrollmentErrorField
import at.upstream.ticketing.model.education.EnrollmentErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

/** Prices and VAT, validity display, enrollment errors, the stored ticket states and the home pill. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TicketingRulesTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val from = OffsetDateTime.of(2026, 12, 16, 8, 30, 0, 0, ZoneOffset.UTC)

    private fun ticket(id: Long, status: String, price: Double) = Ticket(
        id = id, price = price, validFrom = from, validTo = from.plusDays(1), title = "T$id",
        vat = 10.0, ticketStatus = TicketStatus(id, status)
    )

    @Test
    fun vatShowsWholeNumbersWithoutFraction() {
        assertEquals(context.getString(R.string.price_includes_vat, 20), Offer(vat = 20.0).formatVat(context))
        assertEquals(context.getString(R.string.price_includes_vat_float, 7.5), Offer(vat = 7.5).formatVat(context))
    }

    @Test
    fun pendingTicketsAreFoundByStatusAndKeepTheirCents() {
        val db = Room.inMemoryDatabaseBuilder(context, TicketingDatabase::class.java)
            .addTypeConverter(TicketTypeConverters(HttpModule().provideMoshi()))
            .allowMainThreadQueries().build()
        db.ticketDao().insert(TicketDb(ticket(1, "payment_pending", 2.5)))
        db.ticketDao().insert(TicketDb(ticket(2, "active", 3.0)))

        val pending = db.ticketDao().findByStatus("payment_pending")
        assertEquals(listOf(1L), pending.map { it.id })
        assertEquals(2.5, pending.single().price!!, 0.0)
        assertEquals(from, pending.single().validFrom)
        db.close()
    }

    @Test
    fun dateValiditiesShowNoTimeButDateTimeOnesDo() {
        val day = ValidityDuration(1, ValidityDuration.Unit.DAY)
        val dateOnly = ValidityFormatter.formatValidity(context, from, Validity.Date(from, from.plusDays(3), day))
        val withTime = ValidityFormatter.formatValidity(context, from, Validity.DateTime(from, from.plusDays(3), day))
        assertNotEquals(dateOnly, withTime)
        assertEquals("", ValidityFormatter.formatValidity(context, from, null))
    }

    @Test
    fun enrollmentFieldErrorsMapToTheirMessage() {
        val response = EnrollmentErrorResponse(
            EnrollmentError("VALIDATION_ERROR"),
            listOf(EnrollmentErrorField("body.zip", EnrollmentError("NOT_VALID")))
        )
        assertEquals(R.string.enrollment_error_zip, TicketBuyEnrollmentHelper.toErrorMessageRes(response))
    }

    @Test
    fun activeTicketsAreGroupedByStateOnce() {
        val later = ticket(3, "booked", 1.0).copy(validFrom = from.plusHours(2))
        val groups = listOf(ticket(1, "payment_pending", 2.5), ticket(2, "booked", 1.0), later, ticket(1, "payment_pending", 2.5))
            .groupByState(from.plusMinutes(1))
        assertEquals(listOf(1L), groups[TicketStatus2.PAYMENT_PENDING]!!.map { it.id })
        assertEquals(listOf(2L), groups[TicketStatus2.ACTIVE]!!.map { it.id })
        assertEquals(listOf(3L), groups[TicketStatus2.FUTURE]!!.map { it.id })
    }

    @Test
    fun offersAreListedUnderTheirCategoriesByPriority() {
        val response = OfferResponse(
            offers = listOf(Offer(offerId = "day", categories = listOf("b")), Offer(offerId = "single", categories = listOf("a", "b"))),
            categories = listOf(OfferCategory("b", "B", priority = 2), OfferCategory("a", "A", priority = 1), OfferCategory("c", "C", 0))
        )
        assertEquals(
            listOf("a" to listOf("single"), "b" to listOf("day", "single")),
            response.groupByCategory().map { (category, offers) -> category.id to offers.map { it.offerId } }
        )
    }

    @Test
    fun homePillCountsOnlyTicketsValidNow() {
        val now = OffsetDateTime.now()
        fun info(id: String, from: OffsetDateTime) =
            TicketInfo(id, "p", "Wochenkarte", listOf(TicketInfo.Validity(from, from.plusDays(7))), TicketInfo.ProductType.TIME_BASED)
        val pills = TicketPillController(context, TicketCallback { _, _ -> })
        pills.setItems(listOf(info("valid", now.minusHours(1)), info("tomorrow", now.plusDays(1))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("valid"), (pills.adapter.copyOfModels.single() as TicketPillMainModel).tickets.map { it.id })
    }
}
