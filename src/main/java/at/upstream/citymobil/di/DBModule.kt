/*
 * Builds the app's Room database once per singleton-scoped component, stored under the name "db"
 * and upgraded through the migrations UpstreamDatabase supplies.
 */
package at.upstream.citymobil.di

import android.app.Application
import androidx.room.Room
import at.upstream.citymobil.db.UpstreamDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object DBModule {
    @Provides
    @Singleton
    fun createDatabase(
        application: Application,
    ): UpstreamDatabase =
        Room
            .databaseBuilder(application.applicationContext, UpstreamDatabase::class.java, "db")
            .addMigrations(*UpstreamDatabase.migrations)
            .build()
}
