/*
 * Assigns the given TermsRepository to the dialog's termsRepository field directly, with no null
 * check.
 */
package app.terms.injection;

import at.upstream.citymobil.feature.terms.UpdatedTermsDialog;
import at.upstream.citymobil.repository.TermsRepository;

public final class TermsRepositoryInjector {

    public static void injectTermsRepository(UpdatedTermsDialog fragment, TermsRepository repository) {
       fragment.termsRepository = repository;
    }

}
