/*
 * Helpers that turn HTML into plain text and build accessibility content descriptions from string
 * and plural resources.
 */
package at.upstream.citymobil.common

import android.widget.TextView
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import at.upstream.linzmobil.R
import java.util.Locale

/**
 * Strips HTML tags from a string, replacing them with spaces.
 * Returns ", " for a null string.
 */
fun stripHtmlTags(text: String?): String {
    if (text == null) return ", "
    // Each tag becomes one space, so "a<br>b" yields "a b"; adjacent tags leave several spaces.
    return text.replace("<[^>]*>".toRegex(), " ")
}

fun RecyclerView.setPluralContentDescription(itemCount: Int, @PluralsRes pluralRes: Int) {
    // The count both selects the plural form and fills its format argument, then the text is
    // lowercased in the default locale.
    contentDescription = resources.getQuantityString(pluralRes, itemCount, itemCount).lowercase(Locale.getDefault())
}

fun TextView.setLabeledContentDescription(@StringRes labelRes: Int, text: String?) {
    contentDescription = context.getString(
        R.string.labeled_content_description, context.getString(labelRes), text,
    )
}
