package at.upstream.accountdeletion.di

import at.upstream.common.base.BaseActivity
import at.upstream.interfaces.auth.di.FeatureComponents

/**
 * Throws if the application is not FeatureComponents or no component is registered.
 */
fun BaseActivity.accountDeletionComponent(): AccountDeletionComponent =
    (application as FeatureComponents).componentsMap[AccountDeletionComponent::class.java] as AccountDeletionComponent
