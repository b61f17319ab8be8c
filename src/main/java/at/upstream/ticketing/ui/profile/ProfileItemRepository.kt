/*
 * Builds the profile menu from the supported_profile_entries array, keeping only ids that have a
 * label in resourceNames and preserving the array's order. The result is cached in this
 * process-wide object after the first call, so later calls ignore their context.
 */
package at.upstream.ticketing.ui.profile

import android.content.Context
import at.upstream.linzmobil.R
import app.profile.ProfileItem

object ProfileItemRepository {

    private var cachedItems: List<ProfileItem>? = null

    // Profile entry id to the string resource of its label
    val resourceNames = mapOf(
        R.id.profile_contact_data to R.string.account_contact_data,
        R.id.profile_change_password to R.string.account_change_password,
        R.id.profile_address to R.string.account_address,
        R.id.profile_payment_options to R.string.account_payment_options,
        R.id.profile_terms to R.string.account_terms,
        R.id.profile_privacy to R.string.account_privacy,
        R.id.profile_imprint to R.string.account_imprint,
        R.id.profile_licenses to R.string.account_licenses,
        R.id.profile_delete_account to R.string.account_delete
    )

    fun getItems(context: Context): List<ProfileItem> {
        return cachedItems ?: run {
            val items = context.resources.obtainTypedArray(R.array.supported_profile_entries)
                .let { array ->
                    IntArray(array.length()) { i ->
                        array.getResourceId(i, 0)
                    }.also {
                        // The TypedArray is recycled once the ids are copied out.
                        array.recycle()
                    }
                }
                .asSequence()
                .mapNotNull { id ->
                    resourceNames[id]?.let { ProfileItem(id, context.getString(it)) }
                }
                .toList()

            cachedItems = items

            items
        }
    }

}
