package at.upstream.search.di

import at.upstream.common.base.BaseActivity
import at.upstream.interfaces.auth.di.FeatureComponents

object SearchComponentResolver {

    @JvmStatic
    fun getSearchComponent(activity: BaseActivity): SearchComponent =
            (activity.application as FeatureComponents).components[SearchComponent::class.java] as SearchComponent
}
