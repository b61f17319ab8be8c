/*
 * Unscoped Dagger factory for TicketingDatabase: each get() reads the Application and Moshi from
 * their providers and asks TicketingImplModule.provideTicketingDatabase for a database. It keeps
 * no instance, so repeated get() calls reach the module each time.
 */
package at.upstream.ticketing.di;

import android.app.Application;

import at.upstream.ticketing.db.TicketingDatabase;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideTicketingDatabaseFactory implements Factory<TicketingDatabase> {
  public final Provider<Application> applicationProvider;

  public final Provider<Moshi> moshi;

  public ProvideTicketingDatabaseFactory(Provider<Application> applicationProvider,
      Provider<Moshi> moshi) {
    this.applicationProvider = applicationProvider;
    this.moshi = moshi;
  }

  @Override
  public TicketingDatabase get() {
    return provideTicketingDatabase(applicationProvider.get(), moshi.get());
  }

  public static ProvideTicketingDatabaseFactory create(Provider<Application> applicationProvider,
      Provider<Moshi> moshi) {
    return new ProvideTicketingDatabaseFactory(applicationProvider, moshi);
  }

  public static TicketingDatabase provideTicketingDatabase(Application application, Moshi moshi) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null instead of
    // a database.
    return Preconditions.checkNotNullFromProvides(TicketingImplModule.INSTANCE.provideTicketingDatabase(application, moshi));
  }
}
