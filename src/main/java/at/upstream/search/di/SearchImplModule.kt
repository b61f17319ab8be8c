/*
 * Declares an empty Dagger module object that provides no bindings.
 */
package at.upstream.search.di

import dagger.Module

@Module
object SearchImplModule
