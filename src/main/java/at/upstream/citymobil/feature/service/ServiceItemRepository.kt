/*
 * Builds the list of service entries shown on the services screen from the resource array of
 * supported services. Each id in that array is matched against a fixed table of definitions, and
 * the matching title and accessibility strings are resolved. loadServiceItems keeps the result in
 * a shared field, so later calls return the same list without reading resources again.
 */
package at.upstream.citymobil.feature.service

import android.content.Context
import androidx.annotation.StringRes
import at.upstream.linzmobil.R
import app.services.ServiceItem

object ServiceItemRepository {

    /**
     * Keyed by viewId through associateBy; if two definitions shared an id, the later entry in
     * this list would replace the earlier one.
     */
    private val servicesById: Map<Int, ServiceDefinition> = listOf(
        ServiceDefinition(R.id.service_contact, R.string.service_contact_title),
        ServiceDefinition(R.id.service_plans, R.string.service_network_title),
        ServiceDefinition(R.id.service_terms, R.string.service_agb_title),
        ServiceDefinition(R.id.service_faq, R.string.service_faq_title),
        ServiceDefinition(R.id.service_privacy, R.string.service_data_title),
        ServiceDefinition(R.id.service_ticket_via_mobile, R.string.service_purchase_title),
        ServiceDefinition(R.id.service_payment_options, R.string.service_payment_title),
        ServiceDefinition(R.id.service_airport, R.string.service_airport_title),
        ServiceDefinition(R.id.service_student_tickets, R.string.service_student_tickets_title),
        ServiceDefinition(R.id.service_imprint, R.string.service_copyright_title),
        ServiceDefinition(R.id.service_license, R.string.service_license_title),
        ServiceDefinition(R.id.service_tariffs, R.string.service_tariffs_title),
        ServiceDefinition(R.id.service_cookie_policy, R.string.service_cookie_policy),
        ServiceDefinition(R.id.service_tutorial_video, R.string.service_tutorial_videos, R.string.accessibility_service_tutorial_videos),
        ServiceDefinition(R.id.service_house_rules, R.string.service_house_rules_title),
        ServiceDefinition(R.id.service_conditions_of_transport, R.string.service_conditions_of_transport_title),
        ServiceDefinition(R.id.general_information, R.string.service_general_information_title),
        ServiceDefinition(R.id.service_whats_new, R.string.service_whatsnew_title),
        ServiceDefinition(R.id.service_accessibility_statement, R.string.service_accessibility_statement_title),
        ServiceDefinition(R.id.service_account_deletion, R.string.service_accountdeletion_title)
    ).associateBy { it.viewId }

    @JvmField
    var cachedServiceItems: List<ServiceItem>? = null

    /**
     * When accessibilityResId is null, the title string is used as the accessibility label too.
     */
    class ServiceDefinition(
        val viewId: Int,
        @param:StringRes val nameResId: Int,
        @param:StringRes val accessibilityResId: Int? = null
    )

    fun loadServiceItems(context: Context): List<ServiceItem> {
        /**
         * Only a call that finds the cache empty reads resources, so later calls ignore their
         * context and keep the strings resolved from the first one.
         */
        if (cachedServiceItems == null) {
            // An entry that is not a resource reference yields the default 0, which matches no
            // definition and is dropped below.
            context.resources.obtainTypedArray(R.array.supported_services).let { serviceIds ->
                val supportedServiceIds = (0 until serviceIds.length()).map { index ->
                    serviceIds.getResourceId(index, 0)
                }
                // The ids are copied into a list first because the TypedArray must not be read
                // after recycle.
                serviceIds.recycle()

                // Order follows the supported_services array, not this table: an array of
                // [service_faq, service_contact] yields FAQ then contact, and any id missing from
                // the table is skipped.
                cachedServiceItems = supportedServiceIds
                    .mapNotNull { servicesById[it] }
                    .map { service ->
                        ServiceItem(
                            service.viewId,
                            context.getString(service.nameResId),
                            context.getString(service.accessibilityResId ?: service.nameResId)
                        )
                    }
            }
        }
        return cachedServiceItems!!
    }
}
