/*
 * Shows a fixed list of profile rows in a RecyclerView, each displaying its name and using that
 * name as its accessibility label. Every holder keeps the fragment. A row click calls
 * navigateToAction with the item's key, so the fragment decides where to go.
 */
package app.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ProfileRowBinding
import at.upstream.common.setAccessibilityLabel
import at.upstream.ticketing.ui.profile.ProfileFragment

class ProfileAdapter(private val items: List<ProfileItem>, private val fragment: ProfileFragment) : RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>() {

    class ProfileViewHolder(private val binding: ProfileRowBinding, val fragment: ProfileFragment) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ProfileItem) {
            with(binding) {
                tvSettings.text = item.name
                tvSettings.setAccessibilityLabel(item.name)
                // The listener is replaced on every bind, so a recycled row navigates for the item
                // it currently shows.
                root.setOnClickListener { onItemClick(this@ProfileViewHolder, item) }
            }
        }

        private fun onItemClick(viewHolder: ProfileViewHolder, item: ProfileItem) {
            viewHolder.fragment.navigateToAction(item.key)
        }
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // row itself.
        val binding = ProfileRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileViewHolder(binding, fragment)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
