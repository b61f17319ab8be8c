/*
 * Builds the departure detail view binding on demand, inflating it with the given activity's
 * layout inflater each call.
 */
package at.upstream.citymobil.feature.departure.detail

import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.DepartureDetailBinding

class ViewBindingFactory(
    private val activity: AppCompatActivity
) : Function0<DepartureDetailBinding> {

    override fun invoke(): DepartureDetailBinding = DepartureDetailBinding.inflate(activity.layoutInflater)
}
