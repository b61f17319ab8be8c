/*
 * Fetches AccountDeletionComponent from the application's components map. The cast fails if the
 * application is not a ComponentProvider.
 */
package at.upstream.accountdeletion.di

import at.upstream.common.base.BaseActivity
import app.network.ComponentProvider

fun BaseActivity.accountDeletionComponent(): AccountDeletionComponent =
    (application as ComponentProvider).components[AccountDeletionComponent::class.java] as AccountDeletionComponent
