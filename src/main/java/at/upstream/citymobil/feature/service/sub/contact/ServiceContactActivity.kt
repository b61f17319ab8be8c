/*
 * Shows the service contact layout under the contact title; callers open it with the intent from
 * createIntent, which carries no extras, so the screen needs no input.
 */
package at.upstream.citymobil.feature.service.sub.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R

class ServiceContactActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, ServiceContactActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_contact)
        setTitle(R.string.service_contact_title)
    }
}
