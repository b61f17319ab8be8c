/*
 * Fetches the BeamAuthComponent from the application's component map for activity injection.
 */
package at.upstream.auth.di

import at.upstream.common.base.BaseActivity
import app.network.ComponentProvider

internal fun BaseActivity.getAuthComponent() =
    (application as ComponentProvider).components.get(BeamAuthComponent::class.java) as BeamAuthComponent
