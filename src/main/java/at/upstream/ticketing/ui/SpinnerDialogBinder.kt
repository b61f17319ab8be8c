/*
 * Wraps CardListBinding::bind as a function object for the viewBinding delegate.
 */
package at.upstream.ticketing.ui

import android.view.View
import app.ui.binding2.CardListBinding

object SpinnerDialogBinder : (View) -> CardListBinding by CardListBinding::bind
