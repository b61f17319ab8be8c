/*
 * Fills a CampaignRegistrationFragment's campaign repository and static content repository fields
 * by direct assignment. Both methods are stateless statics that touch separate fields, so they may
 * run in either order. Neither checks for null.
 */
package app.campaigns.di;

import at.upstream.citymobil.feature.campaigns.CampaignRegistrationFragment;
import at.upstream.citymobil.repository.StaticContentRepository;
import at.upstream.citymobil.repository.CampaignRepository;

public final class CampaignRegistrationInjector {
	public static void injectCampaignRepository(CampaignRegistrationFragment campaignRegistrationFragment, CampaignRepository campaignRepository) {
		campaignRegistrationFragment.campaignRepository = campaignRepository;
	}

	public static void injectStaticContentRepository(CampaignRegistrationFragment campaignRegistrationFragment, StaticContentRepository staticContentRepository) {
		campaignRegistrationFragment.staticContentRepository = staticContentRepository;
	}
}
