/*
 * Supplies a CampaignOffersFragment with its campaign repository, ApiService and static content
 * repository by writing each one straight into the fragment's fields. The three static methods
 * write separate fields, so call order does not matter. A later call to the same method overwrites
 * the earlier value, and none of them checks for null.
 */
package app.campaigns.di;

import at.upstream.citymobil.feature.campaigns.CampaignOffersFragment;
import at.upstream.citymobil.repository.StaticContentRepository;
import at.upstream.citymobil.repository.CampaignRepository;

import app.contact.presenter.ApiService;

public final class CampaignOffersInjector {
	public static void injectCampaignRepository(CampaignOffersFragment campaignOffersFragment, CampaignRepository campaignRepository) {
		campaignOffersFragment.campaignRepository = campaignRepository;
	}

	public static void injectCampaignsApi(CampaignOffersFragment campaignOffersFragment, ApiService apiService) {
		campaignOffersFragment.campaignsApi = apiService;
	}

	public static void injectStaticContentRepository(CampaignOffersFragment campaignOffersFragment, StaticContentRepository staticContentRepository) {
		campaignOffersFragment.staticContentRepository = staticContentRepository;
	}
}
