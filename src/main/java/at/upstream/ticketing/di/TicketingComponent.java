/*
 * Declares the ticketing dependency graph. It extends TicketDependencies, so it also exposes
 * whatever that interface requires. It adds one member-injection method for each payment, profile,
 * ticket shop, ticket buy, ticket preview and offer location screen listed here. Each of these
 * methods fills that screen's injected fields from the graph. Instances are obtained through
 * TicketingComponentBuilder.create, which takes every external object the graph needs as a
 * separate argument.
 */
package at.upstream.ticketing.di;

import android.app.Application;

import app.auth.AuthNavigator;
import app.auth.AuthSession;
import app.ticketing.TicketingConfig;
import app.navigation.TicketDependencies;
import app.network.HttpClientProvider;
import app.search2.LocationSearchApi;

import at.upstream.common.Analytics;
import at.upstream.ticketing.SearchOfferLocationActivity;
import at.upstream.ticketing.ui.payment.NewPaymentOptionFragment;
import at.upstream.ticketing.ui.payment.PayUnityFragment;
import at.upstream.ticketing.ui.payment.PaymentOptionFragment;
import at.upstream.ticketing.ui.profile.ProfileActivity;
import at.upstream.ticketing.ui.profile.ProfileFragment;
import at.upstream.ticketing.ui.profile.UserSettingsContactsFragment;
import at.upstream.ticketing.ui.ticketing.TicketShopFragment;
import at.upstream.ticketing.ui.ticketing.TicketsActivity;
import at.upstream.ticketing.ui.ticketing.buy.TicketBuyFragment;
import at.upstream.ticketing.ui.ticketing.buy.TicketPreviewFragment;

import com.squareup.moshi.Moshi;

import okhttp3.HttpUrl;

public interface TicketingComponent extends TicketDependencies {
  /**
   * Each inject method must run on the screen instance before that screen reads any injected
   * field. Until then, those fields remain unset.
   */
  void injectPayUnityFragment(PayUnityFragment fragment);

  void injectNewPaymentOptionFragment(NewPaymentOptionFragment fragment);

  void injectPaymentOptionFragment(PaymentOptionFragment fragment);

  void injectProfileFragment(ProfileFragment fragment);

  void injectUserSettingsContactsFragment(UserSettingsContactsFragment fragment);

  void injectTicketBuyFragment(TicketBuyFragment fragment);

  void injectTicketPreviewFragment(TicketPreviewFragment fragment);

  void injectTicketShopFragment(TicketShopFragment fragment);

  void injectTicketsActivity(TicketsActivity activity);

  void injectProfileActivity(ProfileActivity activity);

  void injectSearchOfferLocationActivity(SearchOfferLocationActivity activity);

  interface TicketingComponentBuilder {
    /**
     * All ten dependencies are given in one call rather than through a step-by-step builder.
     * Adding or removing a dependency therefore means changing this signature and every caller
     * that builds the component.
     */
    TicketingComponent create(
        Application app,
        String toString,
        HttpClientProvider config,
        HttpUrl httpUrl,
        Moshi moshi,
        AuthNavigator authNavigator,
        AuthSession authSession,
        Analytics analytics,
        TicketingConfig ticketingConfig,
        LocationSearchApi locationSearchApi
    );
  }
}
