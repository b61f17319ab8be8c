/*
 * Shows the signed-in user's greeting, a list of profile entries and an underlined logout link,
 * and routes entry ids to their screens. Dependencies are injected in onAttach before super runs,
 * the title is set once the activity exists, and the views are built in onViewCreated. The
 * activity's openContactData extra can trigger a jump to contact data or to password change before
 * the list is set up. Any other value, including none, is only logged.
 */
package at.upstream.ticketing.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.accountdeletion.AccountDeletionActivity
import at.upstream.citymobil.App
import at.upstream.citymobil.common.IntentUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.underline
import at.upstream.common.viewBinding
import at.upstream.interfaces.auth.User
import at.upstream.linzmobil.R
import app.ui.binding2.RecyclerTextBinding
import at.upstream.ticketing.di.ticketingComponent
import app.auth.AuthNavigator
import app.auth.AuthSession
import app.offer.holder.SpacingItemDecoration
import app.profile.ProfileAdapter
import javax.inject.Inject
import timber.log.Timber

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {

    @Inject lateinit var authManager: AuthSession
    @Inject lateinit var authentication: AuthNavigator

    val binding by viewBinding(RecyclerTextBinding::bind)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().setTitle(R.string.profile_title)
    }

    override fun onAttach(context: Context) {
        ticketingComponent().injectProfileFragment(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The extra holds the key of the entry to open, not contact data itself; a null value
        // falls to the else branch.
        when (val openContactData = requireActivity().intent.getStringExtra("openContactData")) {
            "openContactData" -> navigateToAction(R.id.profile_contact_data)
            "openPasswordChange" -> navigateToAction(R.id.profile_change_password)
            else -> Timber.i("no action for $openContactData")
        }

        setupViews(view)
    }

    fun setupViews(view: View) {
        val user: User? = authManager.getUser()
        // Without a signed-in user the host activity finishes, though the list below is still set
        // up.
        if (user == null) {
            requireActivity().finish()
        } else {
            // A blank full name falls back to the email: empty first and last names give " ",
            // which is blank, so the email is shown.
            val fullName = "${user.firstName} ${user.lastName}".takeUnless { it.isBlank() } ?: user.email

            binding.titleText.text = java.lang.String.format(getString(R.string.account_salutation_user), fullName)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Entries come from ProfileItemRepository, so their order and labels follow the
        // supported_profile_entries resource array.
        binding.recyclerView.adapter = ProfileAdapter(
            items = ProfileItemRepository.getItems(requireContext()),
            fragment = this@ProfileFragment
        )
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                context = requireContext(),
                spanCount = LinearLayoutManager.VERTICAL,
                offset = 20
            )
        )

        binding.subtitleText.underline()
        binding.subtitleText.setOnClickListener(::onLogoutClicked)
    }

    /**
     * Password change, account deletion and the legal pages (the service menu's links, in the web
     * view) open outside the nav graph. Every other id must be a destination or action known to the
     * NavController, or navigate throws.
     */
    fun navigateToAction(@IdRes actionId: Int) {
        when (actionId) {
            R.id.profile_change_password -> authentication.showChangePassword(requireActivity(), null)
            R.id.profile_delete_account -> startActivity(Intent(requireActivity(), AccountDeletionActivity::class.java))
            R.id.profile_terms -> openLink("SERVICE_LINK_TERMS")
            R.id.profile_privacy -> openLink("SERVICE_LINK_PRIVACY")
            R.id.profile_imprint -> openLink("SERVICE_LINK_IMPRINT")
            else -> findNavController().navigate(actionId)
        }
    }

    private fun openLink(urlKey: String) {
        // If the remote config values are absent or lack the key, the tap does nothing; a URL that
        // is found opens through IntentUtil.openWebView.
        App.get().remoteConfigValues?.get(urlKey)?.let { IntentUtil.openWebView(requireActivity(), it, true) }
    }

    private fun onLogoutClicked(v: View) {
        // The session is cleared first, then the host activity closes.
        logout()
        requireActivity().finish()
    }

    fun logout() {
        // Only delegates to AuthSession; unlike onLogoutClicked, it leaves the activity open.
        authManager.logout()
    }

}
