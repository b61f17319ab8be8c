/*
 * Sets the fragment's campaignsApi field directly to the given ApiService; it only assigns and
 * checks nothing, including null.
 */
package app.campaigns.di;

import at.upstream.citymobil.feature.campaigns.CampaignFeedbackFragment;

import app.contact.presenter.ApiService;

public final class CampaignFeedbackInjector {
	public static void injectCampaignsApi(CampaignFeedbackFragment campaignFeedbackFragment, ApiService apiService) {
		campaignFeedbackFragment.campaignsApi = apiService;
	}
}
