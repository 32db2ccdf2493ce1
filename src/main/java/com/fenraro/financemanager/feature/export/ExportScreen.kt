/*
 * Builds the export screen where the user picks a file type, a date range and accounts, then
 * starts an export and can share the result. ExportScreen collects the view model's state and
 * hands a share callback to the stateful ExportScreenContent. That composable turns one-shot
 * ExportEvents into a document-creation launch, a permission request or snackbars, and sends user
 * choices back as ExportActions. On API levels above S the user picks a destination through the
 * system document creator, whose URI travels back inside StartExport; otherwise StartExport
 * carries null. The stateless ExportScreenContent overload only lays out the form and owns the
 * date-range sheet's visibility.
 */
package com.fenraro.financemanager.feature.export

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.fenraro.financemanager.core.designsystem.components.SelectedItemView
import com.fenraro.financemanager.core.designsystem.ui.components.SafeModalBottomSheet
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.designsystem.ui.components.ClickableTextField
import com.fenraro.financemanager.core.designsystem.utils.ObserveAsEvents
import com.fenraro.financemanager.core.model.ExportFileType
import com.fenraro.financemanager.feature.account.selection.MultipleAccountSelectionScreen
import com.fenraro.financemanager.feature.export.components.ExportFileTypeSelectionView
import com.fenraro.financemanager.feature.filter.datefilter.DateFilterSelectionView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Returns a create-document intent, or null when the caller must export without a picked
 * destination; any type other than PDF gets the CSV MIME type and extension, so CSV yields a
 * suggested name like finance_manager_<millis>.csv.
 */
private fun getFileCreateIntent(fileType: ExportFileType): Intent? {
    // The comparison is strict, so a device running exactly S gets null and takes the fallback
    // path.
    return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
        val currentTimeInMillis = System.currentTimeMillis()
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            // CATEGORY_OPENABLE restricts the picker to locations whose returned URI can be opened
            // as a stream for writing.
            addCategory(Intent.CATEGORY_OPENABLE)
            if (fileType == ExportFileType.PDF) {
                type = "application/pdf"
                putExtra(Intent.EXTRA_TITLE, "finance_manager_$currentTimeInMillis.pdf")
            } else {
                type = "application/csv"
                putExtra(Intent.EXTRA_TITLE, "finance_manager_$currentTimeInMillis.csv")
            }
        }
    } else {
        null
    }
}

@Composable
fun ExportScreen(
    viewModel: ExportViewModel = koinViewModel(),
) {
    // The context is captured here so the share lambda below can start the chooser activity.
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()

    // A null URI is ignored; the read-grant flag lets whichever app the user picks open the
    // content URI without its own storage access.
    val shareWithUri: (Uri?) -> Unit = { uri ->
        uri?.let {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "*/*"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(shareIntent, null))
        }
    }

    ExportScreenContent(
        state = state,
        eventFlow = viewModel.event,
        onAction = viewModel::processAction,
        shareWithUri = shareWithUri,
    )
}

/**
 * Handles the CreateFile event: on API levels above S it opens the document creator for a CSV
 * file; otherwise it checks write permission and either starts the export without a URI or asks
 * for the permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun createFileEvent(
    fileCreatorIntent: ManagedActivityResultLauncher<Intent, ActivityResult>,
    writePermission: PermissionState,
    onAction: (ExportAction) -> Unit,
) {
    when (val intent = getFileCreateIntent(ExportFileType.CSV)) {
        null -> {
            when (writePermission.status) {
                PermissionStatus.Granted -> onAction(ExportAction.StartExport(null))
                is PermissionStatus.Denied -> {
                    // When a rationale is due, nothing is launched here, so a user who denied once
                    // gets no new prompt from this event.
                    if (!writePermission.status.shouldShowRationale) {
                        writePermission.launchPermissionRequest()
                    }
                }
            }
        }
        else -> fileCreatorIntent.launch(intent)
    }
}

/**
 * Shows a success snackbar with a Share action and a dismiss button; the suspend call runs in the
 * given scope and only the Share result leads to sharing.
 */
private fun fileExportedProcess(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    event: ExportEvent.FileExported,
    context: Context,
    shareWithUri: (Uri) -> Unit,
) {
    coroutineScope.launch {
        when (
            snackbarHostState.showSnackbar(
                event.message.asString(context),
                context.getString(R.string.share),
                true,
            )
        ) {
            // A dismissal or timeout needs no follow-up.
            SnackbarResult.Dismissed -> {
            }
            SnackbarResult.ActionPerformed -> {
                // A stored URI string wins over a file; a plain file is exposed through
                // FileProvider, whose authority packageName plus ".fileprovider" must match the
                // provider declared for this package, or getUriForFile throws.
                val uri = event.exportData.uri?.let { it.toUri() }
                val file = event.exportData.file
                if (uri != null) {
                    shareWithUri(uri)
                } else if (file != null) {
                    shareWithUri(
                        FileProvider.getUriForFile(
                            context,
                            context.packageName + ".fileprovider",
                            file,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Wires events, the account sheet, the permission state and the document launcher around the
 * Scaffold, then delegates the form to the stateless overload.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun ExportScreenContent(
    state: ExportState,
    eventFlow: Flow<ExportEvent>,
    onAction: (ExportAction) -> Unit,
    shareWithUri: (Uri) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // This permission state is only consulted on the path where no create-document intent exists.
    val writePermission = rememberPermissionState(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // A cancelled picker returns no data, so no export starts; a picked URI is forwarded as a
    // string for the view model to write to.
    val fileCreatorIntent =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            result.data?.data?.let { uri ->
                onAction(ExportAction.StartExport(uri.toString()))
            }
        }

    // Each event is handled once: CreateFile launches the picker or permission flow, FileExported
    // offers sharing, and Error shows a plain snackbar.
    eventFlow.ObserveAsEvents {
        when (it) {
            ExportEvent.CreateFile -> createFileEvent(fileCreatorIntent, writePermission, onAction)
            is ExportEvent.FileExported -> fileExportedProcess(coroutineScope, snackbarHostState, it, context, shareWithUri)
            is ExportEvent.Error -> {
                // showSnackbar suspends until the snackbar goes away, so it runs in the screen's
                // remembered scope instead of blocking event collection.
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(it.message.asString(context))
                }
            }
        }
    }

    // Whether the account sheet is shown lives in ExportState, so both dismissing and confirming
    // go through onAction and the view model decides when to hide it.
    if (state.showAccountSelection) {
        SafeModalBottomSheet(
            onDismissRequest = { onAction(ExportAction.CloseAccountSelection) },
        ) {
            MultipleAccountSelectionScreen(
                onConfirmClick = { selectedAccountIndices, isAllAccountsChecked ->
                    onAction(ExportAction.AccountSelection(selectedAccountIndices, isAllAccountsChecked))
                },
            )
        }
    }

    // Stable callbacks that always forward to the latest onAction
    val currentOnAction by rememberUpdatedState(onAction)
    // remember without keys creates each lambda once; reading currentOnAction at call time keeps
    // them pointing at the newest onAction even after recomposition.
    val onNavigateBack = remember { { currentOnAction(ExportAction.ClosePage) } }
    val onExportFileTypeChange =
        remember { { fileType: ExportFileType -> currentOnAction(ExportAction.ChangeFileType(fileType)) } }
    val openAccountSelection = remember { { currentOnAction(ExportAction.OpenAccountSelection) } }

    // The view model supplies text wrappers, and they are resolved to strings here with the
    // current context before reaching the stateless layout.
    val selectedDate = state.selectedDateRangeText.asString(context)
    val accountCount = state.accountCount.asString(context)
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = null,
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = onNavigateBack,
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = {
                    when (val intent = getFileCreateIntent(state.fileType)) {
                        // The FAB builds the intent for the currently selected file type; when
                        // none is available it starts the export at once with no target URI.
                        null -> onAction(ExportAction.StartExport(null))
                        else -> fileCreatorIntent.launch(intent)
                    }
                },
            ) {
                Text(stringResource(R.string.export))
            }
        },
    ) { paddingValues ->
        ExportScreenContent(
            selectedDate = selectedDate,
            exportFileType = state.fileType,
            accountCount = accountCount,
            onExportFileTypeChange = onExportFileTypeChange,
            openAccountSelection = openAccountSelection,
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
        )
    }
}

/**
 * Stateless form layout: it receives ready strings and callbacks, and only the date-range sheet
 * flag is kept locally.
 */
@Composable
private fun ExportScreenContent(
    selectedDate: String,
    exportFileType: ExportFileType,
    accountCount: String,
    onExportFileTypeChange: (ExportFileType) -> Unit,
    openAccountSelection: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current
    // The date sheet's visibility is local UI state, not part of ExportState, so it resets when
    // this composable leaves composition; DateFilterSelectionView closes it through onDismiss.
    var showBottomSheet by remember { mutableStateOf(false) }
    if (showBottomSheet) {
        SafeModalBottomSheet(
            onDismissRequest = { showBottomSheet = false },
        ) {
            DateFilterSelectionView(onDismiss = { showBottomSheet = false })
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.export),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp),
            style = MaterialTheme.typography.displaySmall,
        )
        ExportFileTypeSelectionView(
            fileType = exportFileType,
            onExportFileTypeChange = onExportFileTypeChange,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, start = 16.dp, end = 16.dp),
        )

        // Clicking force-clears focus before the sheet opens, so no focused field remains active
        // behind it.
        ClickableTextField(
            hintTextId = R.string.select_range,
            text = selectedDate,
            onClick = {
                focusManager.clearFocus(true)
                showBottomSheet = true
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, start = 16.dp, end = 16.dp),
            trailingIcon = Icons.Default.EditCalendar,
        )
        Spacer(modifier = Modifier.height(8.dp))

        // clickable comes before padding in the modifier chain, so the padded area is part of the
        // touch target.
        SelectedItemView(
            title = stringResource(R.string.select_account),
            selectedCount = accountCount,
            icon = Icons.Outlined.AccountBalance,
            modifier =
                Modifier
                    .clickable { openAccountSelection() }
                    .padding(16.dp)
                    .fillMaxWidth(),
        )
    }
}
