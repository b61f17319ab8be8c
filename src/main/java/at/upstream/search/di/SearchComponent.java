package at.upstream.search.di;

import android.app.Application;

import at.upstream.common.Analytics;
import at.upstream.search.SearchAddressActivity;

import app.search2.LocationSearchApi;

public interface SearchComponent {
  void inject(SearchAddressActivity activity);

  /**
   * Helper interface to create a new instance of the component.
   */
  interface Builder {
    /**
     * Creates a component bound to the given application, search service and analytics, used to
     * inject SearchAddressActivity.
     */
    SearchComponent create(Application application, LocationSearchApi searchService, Analytics analytics);
  }
}
