/*
 * Wraps ListFabBinding::bind as a function object for the viewBinding delegate.
 */
package at.upstream.ticketing.ui

import android.view.View
import app.ui.binding2.ListFabBinding

object OfferSelectionDialogBinder : (View) -> ListFabBinding by ListFabBinding::bind
