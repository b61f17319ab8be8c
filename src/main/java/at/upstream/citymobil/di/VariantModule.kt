/*
 * Supplies an Optional<Intent> that holds no value, built from null.
 */
package at.upstream.citymobil.di

import android.content.Intent
import at.upstream.common.Optional

abstract class VariantModule {

    companion object {
        fun emptyIntent(): Optional<Intent> = Optional.ofNullable(null)
    }
}
