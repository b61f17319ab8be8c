package at.upstream.ticketing.di

import components.FeatureComponents

import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment

/**
 * Throws if the application does not implement FeatureComponents or no BeamTicketingComponent is
 * registered.
 */
fun BaseActivity.ticketingComponent(): BeamTicketingComponent =
    (application as FeatureComponents)
        .components[BeamTicketingComponent::class.java] as BeamTicketingComponent

/**
 * requireActivity() throws when the fragment is not attached.
 */
fun BaseFragment.ticketingComponent() =
    (requireActivity().application as FeatureComponents)
        .components[BeamTicketingComponent::class.java] as BeamTicketingComponent
