package com.fenraro.financemanager.feature.onboarding.into

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.repository.BackupRepository
import com.fenraro.financemanager.core.repository.ShareRepository
import com.fenraro.financemanager.feature.onboarding.R
import com.obnotia.designsystem.components.PrimaryButton
import com.obnotia.designsystem.components.PrivacyPolicyText
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import kotlin.system.exitProcess

/**
 * The first-run landing page. A restore closes the database for good, so the app starts again in
 * a new process that opens the restored file.
 */
@Composable
fun IntroScreen(
    shareRepository: ShareRepository,
    backupRepository: BackupRepository,
    viewModel: IntroViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var selectedFileUri by remember { mutableStateOf<Uri?>(null) }
    var showBackupInfo by remember { mutableStateOf(false) }
    val openDocumentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        if (uri != null) {
            selectedFileUri = uri
            scope.launch {
                if (backupRepository.restore(uri)) {
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    context.startActivity(Intent.makeRestartActivityTask(launchIntent?.component))
                    exitProcess(0)
                }
                selectedFileUri = null
            }
        }
    }

    ScaffoldContent(
        onContinue = viewModel::navigate,
        onRestoreBackup = { showBackupInfo = true },
        selectedFileUri = selectedFileUri,
        onPrivacyPolicyClick = shareRepository::openPrivacy,
    )

    if (showBackupInfo) {
        AlertDialog(
            onDismissRequest = { showBackupInfo = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showBackupInfo = false
                        openDocumentLauncher.launch(arrayOf("*/*"))
                    },
                    content = textButtonLabel,
                )
            },
            title = backupInfoTitle,
            text = backupInfoDesc,
        )
    }
}

/**
 * While a chosen backup is being restored a progress indicator stands in for the restore button.
 */
@Composable
fun ScaffoldContent(
    onContinue: () -> Unit,
    onRestoreBackup: () -> Unit,
    selectedFileUri: Uri?,
    onPrivacyPolicyClick: () -> Unit = {},
) {
    Scaffold { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            Text(
                stringResource(R.string.welcome_message_title),
                style = MaterialTheme.typography.headlineMedium,
                textAlign = TextAlign.Center,
            )
            Text(
                stringResource(R.string.welcome_message_description),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
            Text(
                listOf(R.string.track, R.string.organize, R.string.grow)
                    .map { stringResource(it) }
                    .joinToString(" \u2022 "),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
            )
            PrimaryButton(
                onClick = onContinue,
                modifier = Modifier.fillMaxWidth(),
                content = getStartedButton,
            )
            if (selectedFileUri != null) {
                CircularProgressIndicator()
            } else {
                TextButton(onClick = onRestoreBackup, content = restoreFromBackupText)
            }
            PrivacyPolicyText(onPrivacyPolicyClick = onPrivacyPolicyClick)
        }
    }
}
