/*
 * Wraps the given view-to-binding factory in a ViewBindingProperty for use in fragments.
 */
package at.upstream.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    ViewBindingProperty(viewBindingFactory)
