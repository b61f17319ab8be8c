/*
 * Holds the two message bodies that AccountDeletionScreen passes to AnimatedVisibility: one for a
 * started deletion and one for any other status. Each is a composable lambda with an
 * AnimatedVisibilityScope receiver, which matches the content slot of AnimatedVisibility, so the
 * screen can pass them directly instead of writing inline lambdas.
 */
package app.accountdeletion.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import at.upstream.linzmobil.R

internal object DeletionAnimations {
    val initiatedContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_deletion_initiated),
            modifier = Modifier.padding(top = 8.dp),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.body1
        )
    }

    val notInitiatedContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.account_deletion_not_initiated),
            style = MaterialTheme.typography.body1
        )
    }
}
