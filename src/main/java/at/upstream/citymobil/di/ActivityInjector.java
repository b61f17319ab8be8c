/*
 * Declares the injection entry points for the app's activities: an abstract inject overload for
 * each activity class, plus one named default method that forwards to one of them. AppComponent
 * hands out an instance through activityInjector() and its aliases, and a caller passes the
 * activity instance in. Which overload runs is fixed at compile time from the argument's static
 * type.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity;
import at.upstream.citymobil.feature.disruptions.DisruptionActivity;
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity;
import at.upstream.citymobil.feature.favorites.FavoritesActivity;
import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity;
import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity;
import at.upstream.citymobil.feature.home.HomeActivity;
import at.upstream.citymobil.feature.license.LicenseInformationActivity;
import at.upstream.citymobil.feature.lines.LinesActivity;
import at.upstream.citymobil.feature.lines.detail.LineDetailActivity;
import at.upstream.citymobil.feature.notifications.NotificationActivity;
import at.upstream.citymobil.feature.partner.PartnerActivity;
import at.upstream.citymobil.feature.search.SearchActivity;
import at.upstream.citymobil.feature.search.SearchFavoriteActivity;
import at.upstream.citymobil.feature.service.ServiceActivity;
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith;
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity;
import at.upstream.citymobil.feature.service.sub.contact.lostproperty.ServiceContactLostPropertyActivity;
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansActivity;
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansShowPdfActivity;
import at.upstream.citymobil.feature.service.sub.tutorial.TutorialVideoActivity;
import at.upstream.citymobil.feature.splash.SplashActivity;

/**
 * Any class that implements this interface must implement every overload, so adding an activity
 * type here forces a matching method in each implementation. An activity typed only as a plain
 * Activity matches no overload and does not compile.
 */
public interface ActivityInjector {

    void inject(LicenseInformationActivity licenseInformationActivity);

    void inject(FavoritesActivity favoritesActivity);

    void inject(DepartureDetailActivity departureDetailActivity);

    void inject(TutorialVideoActivity tutorialVideoActivity);

    void inject(ServiceContactInfoPointActivity serviceContactInfoPointActivity);

    void inject(NotificationActivity notificationActivity);

    void inject(SearchFavoriteActivity searchFavoriteActivity);

    void inject(AddFavoriteLocationActivity addFavoriteLocationActivity);

    void inject(AddFavoriteStopActivity addFavoriteStopActivity);

    void inject(ServiceContactActivityMonolith serviceContactActivity);

    void inject(ServiceActivity serviceActivity);

    /**
     * injectPdf below calls this overload, so renaming it or changing its parameter type breaks
     * that default method as well.
     */
    void inject(ServicePlansShowPdfActivity servicePlansShowPdfActivity);

    void inject(LineDetailActivity lineDetailActivity);

    void inject(LinesActivity linesActivity);

    void inject(SearchActivity searchActivity);

    void inject(DisruptionActivity disruptionActivity);

    void inject(SplashActivity splashActivity);

    void inject(HomeActivity homeActivity);

    void inject(PlannedDisruptionDetailActivity plannedDisruptionDetailActivity);

    void inject(ServicePlansActivity servicePlansActivity);

    void inject(PartnerActivity partnerActivity);

    /**
     * Overloads are chosen by parameter type alone, so the order of this list has no effect on
     * which method runs.
     */
    void inject(ServiceContactLostPropertyActivity serviceContactLostPropertyActivity);

    /* The name ServicePlansShowPdfActivity uses for its overload. */
    default void injectPdf(ServicePlansShowPdfActivity activity) { inject(activity); }

}
