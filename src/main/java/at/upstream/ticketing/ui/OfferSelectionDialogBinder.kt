package at.upstream.ticketing.ui

import android.view.View
import at.upstream.ticketing.beam.databinding.DialogOfferSelectionBinding

/**
 * Wraps the generated bind so viewBinding can take it as a plain (View) -> binding function.
 */
object OfferSelectionDialogBinder : (View) -> DialogOfferSelectionBinding by DialogOfferSelectionBinding::bind
