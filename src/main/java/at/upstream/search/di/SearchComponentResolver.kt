/*
 * Looks up the SearchComponent by class in the application's ComponentProvider map and throws if
 * the application is not a ComponentProvider or no entry is present.
 */
package at.upstream.search.di

import at.upstream.common.base.BaseActivity
import app.network.ComponentProvider

object SearchComponentResolver {

    @JvmStatic
    fun getSearchComponent(activity: BaseActivity): SearchComponent =
            (activity.application as ComponentProvider).components[SearchComponent::class.java] as SearchComponent
}
