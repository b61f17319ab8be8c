/*
 * Declares a Dagger module with no bindings.
 */
package at.upstream.accountdeletion.di

import dagger.Module

@Module
object AccountDeletionImplModule
