/*
 * Draws the account-deletion page from a status value and two callbacks, and holds no state of its
 * own. A Scaffold whose top bar calls navigateBack holds a full-size Box, with an elevated card of
 * fixed texts at the top and the action button at the bottom. Below the texts, two
 * AnimatedVisibility blocks split on whether status is INITIATED, so exactly one message from
 * DeletionAnimations shows at a time. The caller must pass the current status and recompose the
 * screen when it changes.
 */
package app.accountdeletion.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import at.upstream.accountdeletion.AccountDeletionStatus.Status
import at.upstream.linzmobil.R
import app.ui.components.ActionButton
import app.ui.components.TopAppBar
import app.theme.AppTheme

/**
 * The defaults let the screen be built with no arguments, showing the initiated state with
 * callbacks that do nothing. A null status equals neither INITIATED nor NONE, so it shows the
 * not-initiated text and leaves the button disabled.
 */
@Composable
internal fun AccountDeletionScreen(
    status: Status? = Status.INITIATED,
    retryAction: () -> Unit = NoOpAction,
    navigateBack: () -> Unit = NoOpCallback
) {
    AppTheme {
        Scaffold(
            topBar = { TopAppBar(title = stringResource(R.string.account_deletion_title), onNavigateBack = navigateBack) },
            content = {
                Box(modifier = Modifier.fillMaxSize()) {
                    // The card is aligned to the top of the Box and the button to its bottom edge;
                    // a Box layers its children and does not stack them.
                    Surface(
                        modifier = Modifier.align(Alignment.TopCenter),
                        elevation = 8.dp
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = stringResource(R.string.account_deletion_headline),
                                modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                                style = MaterialTheme.typography.h5
                            )
                            Text(
                                text = stringResource(R.string.account_deletion_intro),
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.body1
                            )
                            Text(
                                text = stringResource(R.string.account_deletion_body),
                                style = MaterialTheme.typography.body1
                            )
                            // This block is visible only for INITIATED. The next block takes every
                            // other value, null included, so the two never show together and never
                            // both hide.
                            AnimatedVisibility(
                                visible = status == Status.INITIATED,
                                content = DeletionAnimations.initiatedContent
                            )
                            AnimatedVisibility(
                                visible = status != Status.INITIATED,
                                content = DeletionAnimations.notInitiatedContent
                            )
                        }
                    }
                    // A new request is only possible while no deletion is in progress
                    ActionButton(
                        title = stringResource(R.string.account_deletion_button),
                        onClick = retryAction,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        enabled = status == Status.NONE
                    )
                }
            }
        )
    }
}
