/*
 * Supplies the lazy binding delegate with a function that inflates ServiceContactBinding2 from the
 * activity's layout inflater.
 */
package at.upstream.citymobil.feature.service.sub.contact

import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ServiceContactBinding2

class ViewBindingFactory(private val activity: AppCompatActivity) : () -> ServiceContactBinding2 {

    override fun invoke(): ServiceContactBinding2 = ServiceContactBinding2.inflate(activity.layoutInflater)
}
