package at.upstream.ticketing.di

import app.network.ComponentProvider

import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment

/**
 * Throws if the application does not implement ComponentProvider or no TicketingComponent is
 * registered.
 */
fun BaseActivity.ticketingComponent(): TicketingComponent =
    (application as ComponentProvider)
        .components[TicketingComponent::class.java] as TicketingComponent

/**
 * requireActivity() throws when the fragment is not attached.
 */
fun BaseFragment.ticketingComponent() =
    (requireActivity().application as ComponentProvider)
        .components[TicketingComponent::class.java] as TicketingComponent
