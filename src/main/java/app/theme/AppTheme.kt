/*
 * Wraps composable content in a MaterialTheme built from app color resources: a light palette sets
 * primary, primary variant, secondary and background, and the typography overrides only h5 and
 * body1.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import at.upstream.linzmobil.R

@Composable
fun AppTheme(
    content: @Composable () -> Unit
    ) {
    val colorBeamPrimary = colorResource(R.color.b)
    val colorBeamPrimarySaturated = colorResource(R.color.c)
    val colorBeamSecondaryA = colorResource(R.color.a)
    val colorBeamText = colorResource(R.color.j)
    val colorBeamBackgroundA = colorResource(R.color.f)

    // Colors not passed here, such as surface and error, keep the lightColors defaults.
    val lightColors = lightColors(
        primary = colorBeamPrimary,
        primaryVariant = colorBeamPrimarySaturated,
        secondary = colorBeamSecondaryA,
        background = colorBeamBackgroundA,
    )

    val body1 = TextStyle(
        color = colorBeamText,
        fontSize = 14.sp,
        lineHeight = 18.sp,
    )

    val h5 = TextStyle(
        color = colorBeamText,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 22.sp,
    )

    // All other text styles keep the Material defaults, and both overrides share the same text
    // color.
    val typography = Typography(h5 = h5, body1 = body1)

    MaterialTheme(
        colors = lightColors,
        typography = typography,
        content = content
        )
}
