package partner;

import at.upstream.citymobil.feature.partner.PartnerFragment;
import at.upstream.citymobil.repository.StaticContentRepository;

/**
 * Each method assigns a field on the PartnerFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class PartnerFragmentInjector {
  public static void injectStaticContentRepository(PartnerFragment partnerFragment, StaticContentRepository staticContentRepository) {
    partnerFragment.staticContentRepository = staticContentRepository;
  }
}
