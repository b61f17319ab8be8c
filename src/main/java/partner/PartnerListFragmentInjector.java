package partner;

import at.upstream.citymobil.feature.partner.PartnerListFragment;
import at.upstream.citymobil.repository.CampaignRepository;
import at.upstream.citymobil.repository.StaticContentRepository;

/**
 * Each method assigns a field on the PartnerListFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class PartnerListFragmentInjector {
  public static void injectCampaignRepository(PartnerListFragment partnerListFragment, CampaignRepository campaignRepository) {
    partnerListFragment.campaignRepository = campaignRepository;
  }

  public static void injectStaticContentRepository(PartnerListFragment partnerListFragment, StaticContentRepository staticContentRepository) {
    partnerListFragment.staticContentRepository = staticContentRepository;
  }
}
