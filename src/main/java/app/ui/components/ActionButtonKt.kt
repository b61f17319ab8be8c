/*
 * Renders a full-width Material button 48 dp tall with the title in white upper-case text. The
 * disabled background comes from a color resource, and the other colors keep the Material
 * defaults.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.upstream.linzmobil.R
import java.util.Locale

@Composable
public fun ActionButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // Padding comes before height, so the 8 dp margin sits outside the 48 dp button height.
    // fillMaxWidth then spans the width left inside that margin.
    Button(
        modifier = modifier
            .padding(8.dp)
            .height(height = 48.dp)
            .fillMaxWidth(),
        enabled = enabled,
        onClick = { onClick.invoke() },
        colors = ButtonDefaults.buttonColors(
            disabledBackgroundColor = colorResource(id = R.color.e)
        )
    ) {
        Text(
            text = title.uppercase(Locale.getDefault()),
            color = Color.White,
            fontSize = 14.sp,
            lineHeight = 16.sp
        )
    }
}
