/*
 * Activity that only inflates the settings layout; createIntent builds the explicit Intent that
 * starts it from any Context.
 */
package at.upstream.citymobil.feature.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
    }

    companion object {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, SettingsActivity::class.java)
        }
    }
}
