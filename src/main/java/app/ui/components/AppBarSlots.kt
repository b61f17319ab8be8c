/*
 * Holds composable lambdas that TopAppBar places into its slots: an icon whose drawable, content
 * description and tint all come from resources, and an empty body for the divider strip.
 */
package app.ui.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import at.upstream.linzmobil.R

internal object AppBarSlots {
    val iconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.a),
            contentDescription = stringResource(id = R.string.b),
            tint = colorResource(id = R.color.j)
        )
    }

    val emptyContent: @Composable () -> Unit = {}
}
