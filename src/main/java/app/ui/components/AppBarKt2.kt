/*
 * Builds a top app bar with no content padding that stacks three children in one Box: a back icon
 * button at the start edge, the title centered over the full bar, and a 4 dp primary-colored strip
 * along the bottom. The icon and the strip's body come from AppBarSlots, and tapping the icon
 * calls onNavigateBack.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.upstream.linzmobil.R

@Composable
public fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit
) {
    // This resolves to the Material TopAppBar, because this function's own signature has no
    // backgroundColor or contentPadding parameter.
    TopAppBar(
        modifier = modifier,
        backgroundColor = colorResource(id = R.color.k),
        contentPadding = PaddingValues(0.dp)
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            IconButton(
                onClick = { onNavigateBack.invoke() },
                modifier = Modifier
                    .align(alignment = Alignment.CenterStart)
                    .padding(start = 4.dp)
            ) {
                AppBarSlots.iconContent()
            }

            // This Box fills the whole bar, so the title is centered on the full width rather than
            // on the space beside the icon. Since it is declared after the IconButton, it is drawn
            // on top of it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .align(alignment = Alignment.Center),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colors.primary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W500
                )
            }

            // Bottom divider line
            Surface(
                modifier = Modifier
                    .height(height = 4.dp)
                    .fillMaxWidth()
                    .align(alignment = Alignment.BottomCenter),
                color = MaterialTheme.colors.primary
            ) {
                // The strip draws only its color, so the empty slot just fills Surface's required
                // content parameter.
                AppBarSlots.emptyContent()
            }
        }
    }
}
