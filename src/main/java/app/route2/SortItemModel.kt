/*
 * Renders the sort-option control in the route list. bind stores the view binding and forwards
 * clicks to routeViewModel.clickedView. While the view is attached, a subscription to
 * routeViewModel.sortOrder on the main thread redraws the icon and label for each emitted order.
 * RecyclerView binds a holder before attaching it, so binding exists when bindSort first runs. The
 * subscription is disposed in unbind.
 */
package app.route2

import app.offer.holder.ItemViewHolder
import app.ui.binding.SortOptionBinding
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.Arrival
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.ChangeCount
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.Co2
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.Departure
import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder.Duration
import at.upstream.common.DisposableDelegate
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

abstract class SortItemModel : EpoxyModelWithHolder<ItemViewHolder>() {
    var filterDisposable: Disposable by DisposableDelegate()

    @set:JvmSynthetic
    lateinit var routeViewModel: RouteViewModel

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)

        // A new subscription is made on each attach. Errors are only logged, and after an error no
        // further sort changes reach the view.
        filterDisposable = routeViewModel.sortOrder.observeOn(AndroidSchedulers.mainThread()).subscribe({ sort -> bindSort(sort) }, { error -> Timber.e(error) })
    }

    lateinit var binding: SortOptionBinding
    /**
     * Has no else branch, so a new SortOrder value needs a case here and in getSortLabel.
     */
    fun getSortIcon(sortOrder: SortOrder): Int =
        when (sortOrder) {
            Duration -> R.drawable.ic_clock_small
            Departure -> R.drawable.ic_time_of_departure
            Arrival -> R.drawable.ic_time_of_arrival
            Co2 -> R.drawable.ic_co2_leaf_dark
            ChangeCount -> R.drawable.ic_change_line
        }

    fun getSortLabel(sortOrder: SortOrder): Int =
        when (sortOrder) {
            Duration -> R.string.route_filter_duration
            Departure -> R.string.route_filter_departure
            Arrival -> R.string.route_filter_arrival
            Co2 -> R.string.route_filter_co2
            ChangeCount -> R.string.route_filter_change_count
        }

    fun bindSort(sortOrder: SortOrder) {
        binding.ivSort.setImageResource(getSortIcon(sortOrder))
        // Reads binding, so it must not run before bind.
        binding.tvSort.text = binding.root.context.getString(getSortLabel(sortOrder))
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = SortOptionBinding.bind(holder.itemView)

        with(binding) {
            root.setOnClickListener {
                // Passes the clicked view itself, not a sort order, to the view model.
                routeViewModel.clickedView.accept(it)
            }
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)

        // Disposes in unbind rather than on detach, ending the subscription started in
        // onViewAttachedToWindow.
        filterDisposable.dispose()
    }
}
