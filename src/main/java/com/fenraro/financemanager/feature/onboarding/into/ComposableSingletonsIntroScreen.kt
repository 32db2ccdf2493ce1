/*
 * Holds reusable composable content lambdas for the intro screen's buttons, dialog and preview.
 * They are stored as top-level values, so each lambda is created once rather than on every
 * recomposition.
 */
package com.fenraro.financemanager.feature.onboarding.into

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.feature.onboarding.R

/**
 * Uses the platform's built-in OK string, so it needs no feature resource. The RowScope receiver
 * lets it fill a button's content slot.
 */
val textButtonLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(android.R.string.ok)) }

// Backup info title
val backupInfoTitle: @Composable () -> Unit = { Text(text = stringResource(R.string.backup_info_title)) }

// Backup info text
val backupInfoDesc: @Composable () -> Unit = { Text(text = stringResource(R.string.backup_info_desc)) }

/**
 * The icon's content description is null because the text beside it already names the action. The
 * 8 dp spacer separates the label from the arrow.
 */
val getStartedButton: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.get_started),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.SemiBold
    )
    Spacer(modifier = Modifier.width(8.dp))
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.ArrowForward,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
}

val restoreFromBackupText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.restore_from_backup),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.primary
    )
}

/**
 * Uses no-op callbacks and a null file, showing the state before any backup is chosen.
 */
val introScreenPreview: @Composable () -> Unit = {
    ScaffoldContent(
        onContinue = {},
        onRestoreBackup = {},
        selectedFileUri = null
    )
}
