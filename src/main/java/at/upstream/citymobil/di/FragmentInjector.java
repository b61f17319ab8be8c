/*
 * Declares the injection entry points for fragments and dialogs: an abstract inject overload for
 * each screen class, and two named default methods that forward to the notification settings
 * overloads. AppComponent exposes an instance through fragmentInjector() and several alias names.
 * The caller passes the fragment or dialog instance, and Java picks the overload at compile time
 * from that argument's static type, so dialog classes go through exactly the same mechanism as
 * fragments.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.feature.campaigns.CampaignFeedbackFragment;
import at.upstream.citymobil.feature.campaigns.CampaignOffersFragment;
import at.upstream.citymobil.feature.campaigns.CampaignRegistrationFragment;
import at.upstream.citymobil.feature.departure.detail.DepartureDetailFragment;
import at.upstream.citymobil.feature.favorites.ShowFavoriteFragment;
import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment;
import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment;
import at.upstream.citymobil.feature.home.infobar.SearchBarFragment;
import at.upstream.citymobil.feature.home.infobar.TopInfoBarFragment;
import at.upstream.citymobil.feature.home.monitor.MonitorFragment;
import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment;
import at.upstream.citymobil.feature.lines.LinesFragment;
import at.upstream.citymobil.feature.lines.detail.LineDetailFragment;
import at.upstream.citymobil.feature.map.UpstreamMapFragment;
import at.upstream.citymobil.feature.notifications.NotificationOverviewFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsEditTimeFrameFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsSelectionFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsTimeFrameFragment;
import at.upstream.citymobil.feature.partner.PartnerFragment;
import at.upstream.citymobil.feature.partner.PartnerListFragment;
import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog;
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment;
import at.upstream.citymobil.feature.route.detail.RouteDetailTopFragment;
import at.upstream.citymobil.feature.route.detail.routeoffer.RouteOfferDialogFragment;
import at.upstream.citymobil.feature.route.input.RouteInputFragment;
import at.upstream.citymobil.feature.route.list.RouteListFragment;
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactFragment;
import at.upstream.citymobil.feature.settings.MapSelectionFragment;
import at.upstream.citymobil.feature.settings.SettingsFragment;
import at.upstream.citymobil.feature.terms.GeneralTermsDialog;
import at.upstream.citymobil.feature.terms.UpdatedTermsDialog;

/**
 * Every implementing class must implement each abstract overload, so adding a screen type here
 * forces a new method in every implementation. A fragment held only as a plain Fragment matches no
 * overload and does not compile, so the caller needs the concrete type.
 */
public interface FragmentInjector {

    /**
     * The two home info bar fragments below have separate overloads. Each must be passed as its
     * own class for the right method to be chosen.
     */
    void inject(TopInfoBarFragment topInfoBarFragment);

    void inject(SearchBarFragment searchBarFragment);

    void inject(UpstreamMapFragment upstreamMapFragment);

    void inject(FavoriteStopFragment favoriteStopFragment);

    void inject(FavoriteLocationFragment favoriteLocationFragment);

    void inject(ShowFavoriteFragment showFavoriteFragment);

    /**
     * The notification screens each have their own overload. Two of them also have named
     * forwarders at the bottom of this interface.
     */
    void inject(NotificationSettingsEditTimeFrameFragment notificationSettingsEditTimeFrameFragment);

    void inject(NotificationSettingsSelectionFragment notificationSettingsSelectionFragment);

    void inject(NotificationSettingsTimeFrameFragment notificationSettingsTimeFrameFragment);

    /**
     * injectNotificationSettings forwards to this overload, so changing its parameter type breaks
     * that default method.
     */
    void inject(NotificationSettingsFragment notificationSettingsFragment);

    void inject(NotificationOverviewFragment notificationOverviewFragment);

    void inject(PartnerListFragment partnerListFragment);

    void inject(PartnerFragment partnerFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(ServiceContactFragment serviceContactFragment);

    /**
     * Dialog classes take overloads in this same list. Only the parameter type decides which
     * method handles them.
     */
    void inject(GeneralTermsDialog generalTermsDialog);

    void inject(UpdatedTermsDialog termsDialog);

    void inject(LinesFragment linesFragment);

    void inject(LineDetailFragment lineDetailFragment);

    void inject(CampaignFeedbackFragment campaignFeedbackFragment);

    void inject(CampaignRegistrationFragment campaignRegistrationFragment);

    void inject(CampaignOffersFragment campaignOffersFragment);

    void inject(RouteInputFragment routeInputFragment);

    void inject(RouteListFragment routeListFragment);

    /**
     * The top part of route detail and the route detail fragment use two distinct overloads. Each
     * call reaches the one that matches the static type passed.
     */
    void inject(RouteDetailTopFragment routeDetailFragment);

    void inject(RouteDetailFragment routeDetailFragment);

    void inject(RouteOfferDialogFragment routeOfferDialogFragment);

    void inject(DepartureDetailFragment departureDetailFragment);

    void inject(MonitorFragment monitorFragment);

    void inject(MonitorDetailFragment monitorDetailFragment);

    /**
     * The release note dialog and the route offer dialog fragment go through this fragment
     * interface, not ActivityInjector.
     */
    void inject(ReleaseNoteDialog releaseNoteDialog);

    /**
     * This is the last abstract overload. The default methods after it add no new targets and only
     * forward to existing ones.
     */
    void inject(MapSelectionFragment mapSelectionFragment);

    /* The names some callers use for the overloads above. */
    default void injectNotificationSettings(NotificationSettingsFragment fragment) { inject(fragment); }

    /**
     * This forwards to inject(NotificationSettingsSelectionFragment), so both names always run the
     * same method.
     */
    default void injectNotificationSettingsSelection(NotificationSettingsSelectionFragment fragment) { inject(fragment); }
}
