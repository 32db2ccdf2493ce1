/*
 * Builds the advanced settings screen: three default-item pickers, a transaction edit limit
 * dialog, and backup and restore through system document pickers. AdvancedSettingsScreen holds the
 * launchers and the repository. AdvancedSettingsScaffoldView only draws the state and reports
 * taps, so it can be shown without either. A bottom sheet or the dialog opens above the scaffold.
 * A picker's sheet opens from local state, but the limit dialog opens from view model state. While
 * state.isProcessing is true, the backup and restore rows are disabled and a spinner covers the
 * content.
 */
package com.fenraro.financemanager.feature.settings.advanced

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.TrendingDown
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.Backup
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.SafeModalBottomSheet
import com.fenraro.financemanager.core.designsystem.ui.components.SettingRow
import com.fenraro.financemanager.core.designsystem.ui.components.SettingsSection
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.repository.BackupRepository
import com.fenraro.financemanager.feature.settings.R
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import kotlin.system.exitProcess

/**
 * A backup copies the database to a document the user creates; a restore replaces it with a
 * picked document and starts the app again, as the database is then closed for good.
 */
@Composable
fun AdvancedSettingsScreen(
    backupRepository: BackupRepository,
    viewModel: AdvancedSettingsViewModel = koinViewModel(),
) {
    // The context starts the relaunched app after a successful restore. The scope keeps the
    // repository calls going after the picker result arrives and ends when the screen leaves
    // composition.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state by viewModel.state.collectAsState()

    // CreateDocument makes the user pick where the new file goes. The callback gets a null Uri
    // when the user cancels, and then nothing happens.
    val backupLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream")
    ) { uri: Uri? ->
        if (uri != null) {
            // ChangeProcessing(true) runs before the backup and ChangeProcessing(false) after it.
            // This keeps both rows disabled, so a second backup or a restore cannot start while
            // this one is writing.
            scope.launch {
                viewModel.processAction(AdvancedSettingAction.ChangeProcessing(true))
                backupRepository.backup(uri)
                viewModel.processAction(AdvancedSettingAction.ChangeProcessing(false))
            }
        }
    }
    // OpenDocument is launched with the wildcard type, so any file can be picked. Whether it is a
    // usable backup is decided by restore's result.
    val restoreLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        if (uri != null) {
            scope.launch {
                viewModel.processAction(AdvancedSettingAction.ChangeProcessing(true))
                // When restore returns true, the app is started again as a new task and this
                // process is ended, so the flag reset below is never reached. When it returns
                // false, the process goes on and the flag is cleared so the rows can be used
                // again.
                if (backupRepository.restore(uri)) {
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    context.startActivity(Intent.makeRestartActivityTask(launchIntent?.component))
                    // Ends the process right after the new task is requested, so no screen of the
                    // old process keeps running on a database that is now closed.
                    exitProcess(0)
                }
                viewModel.processAction(AdvancedSettingAction.ChangeProcessing(false))
            }
        }
    }

    // The backup file name carries the current time in milliseconds, so each backup gets its own
    // suggested name.
    AdvancedSettingsScaffoldView(
        state = state,
        onAction = viewModel::processAction,
        onBackup = { backupLauncher.launch("finance_manager_${System.currentTimeMillis()}.backup") },
        onRestore = { restoreLauncher.launch(arrayOf("*/*")) },
    )
}

/** The pick list open on the screen. */
private enum class DefaultItem { ACCOUNT, INCOME_CATEGORY, EXPENSE_CATEGORY }

/**
 * Draws only what it is given: every change goes out through onAction, onBackup or onRestore. Both
 * callbacks default to doing nothing, so the view can be shown without launchers.
 */
@Composable
internal fun AdvancedSettingsScaffoldView(
    state: AdvancedSettingState,
    onAction: (AdvancedSettingAction) -> Unit,
    onBackup: () -> Unit = {},
    onRestore: () -> Unit = {},
) {
    // Which picker is open lives only in this composable, not in the view model. It is kept across
    // recompositions and cleared by a sheet's dismiss, including the dismiss that follows a
    // selection.
    var openList by remember { mutableStateOf<DefaultItem?>(null) }
    // At most one sheet shows at a time, as openList holds a single value. Each branch reads its
    // items and current selection straight from state, so a new selection shows as checked as soon
    // as the view model's flows emit it.
    when (openList) {
        DefaultItem.ACCOUNT -> SelectionSheet(
            items = state.allowedAccounts,
            selected = state.defaultIncomeAccount,
            name = { it.name },
            onSelect = { onAction(AdvancedSettingAction.SelectAccount(it)) },
            onDismiss = { openList = null },
        )
        DefaultItem.INCOME_CATEGORY -> SelectionSheet(
            items = state.incomeCategories,
            selected = state.selectedIncomeCategory,
            name = { it.name },
            onSelect = { onAction(AdvancedSettingAction.SelectIncomeCategory(it)) },
            onDismiss = { openList = null },
        )
        DefaultItem.EXPENSE_CATEGORY -> SelectionSheet(
            items = state.expenseCategories,
            selected = state.selectedExpenseCategory,
            name = { it.name },
            onSelect = { onAction(AdvancedSettingAction.SelectExpenseCategory(it)) },
            onDismiss = { openList = null },
        )
        null -> {}
    }
    // The limit dialog's visibility comes from the view model, unlike the sheets. Saving hides it
    // there in the same update.
    if (state.showEditLimitDialog) {
        EditLimitDialog(
            limit = state.transactionEditLimit,
            onSave = { onAction(AdvancedSettingAction.SaveEditLimit(it)) },
            onDismiss = { onAction(AdvancedSettingAction.DismissEditLimitDialog) },
        )
    }

    // The back arrow sends ClosePage instead of navigating here, so leaving the screen stays a
    // view model decision.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.advanced),
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { onAction(AdvancedSettingAction.ClosePage) },
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Each description is the selected item's name. It is null when nothing is chosen,
                // or when the saved id matches no item in the current list.
                SettingsSection(title = stringResource(R.string.default_selected_items)) {
                    AppCardView {
                        SettingRow(
                            title = stringResource(R.string.default_account),
                            image = Icons.Outlined.AccountBalance,
                            controlActionIconClicked = { openList = DefaultItem.ACCOUNT },
                            description = state.defaultIncomeAccount?.name,
                            showDivider = true,
                        )
                        SettingRow(
                            title = stringResource(R.string.default_income_category),
                            image = Icons.AutoMirrored.Outlined.TrendingUp,
                            controlActionIconClicked = { openList = DefaultItem.INCOME_CATEGORY },
                            description = state.selectedIncomeCategory?.name,
                            showDivider = true,
                        )
                        SettingRow(
                            title = stringResource(R.string.default_expense_category),
                            image = Icons.AutoMirrored.Outlined.TrendingDown,
                            controlActionIconClicked = { openList = DefaultItem.EXPENSE_CATEGORY },
                            description = state.selectedExpenseCategory?.name,
                        )
                    }
                }
                SettingsSection(title = stringResource(R.string.others)) {
                    AppCardView {
                        // The value is the limit from state as plain text. It is 0 until the
                        // repository's flow gives a value.
                        SettingRow(
                            title = "Transaction Edit Limit",
                            image = Icons.Outlined.EditNote,
                            controlActionIconClicked = { onAction(AdvancedSettingAction.ShowEditLimitDialog) },
                            value = state.transactionEditLimit.toString(),
                        )
                    }
                }
                SettingsSection(title = stringResource(R.string.restore_and_backup)) {
                    AppCardView {
                        // enabled is false while a backup or restore runs, so neither operation
                        // can be started twice at once.
                        SettingRow(
                            title = stringResource(R.string.backup),
                            image = Icons.Outlined.Backup,
                            controlActionIconClicked = onBackup,
                            description = stringResource(R.string.backup_message),
                            showDivider = true,
                            enabled = !state.isProcessing,
                        )
                        SettingRow(
                            title = stringResource(R.string.restore),
                            image = Icons.Outlined.Restore,
                            controlActionIconClicked = onRestore,
                            description = stringResource(R.string.restore_message),
                            enabled = !state.isProcessing,
                        )
                    }
                }
            }
            // The spinner sits in the Box above the scrolling Column, centred over the whole
            // content area, not over the rows.
            if (state.isProcessing) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}

/**
 * The items of one default, the selected one checked; a tap selects and closes the list.
 */
@Composable
private fun <T> SelectionSheet(
    items: List<T>,
    selected: T?,
    name: (T) -> String,
    onSelect: (T) -> Unit,
    onDismiss: () -> Unit,
) {
    // Shows the whole list of one default item at once, inside the sheet. Dismissing the sheet
    // without a tap only closes it and changes nothing.
    SafeModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn {
            items(items) { item ->
                ListItem(
                    headlineContent = { Text(name(item)) },
                    trailingContent = if (item == selected) {
                        ComposableSingletonsAdvancedSettingsScreen.selectedCheckIcon
                    } else {
                        null
                    },
                    modifier = Modifier.clickable {
                        // The selection is sent before the sheet closes. The saved value then
                        // comes back to the screen through the view model's flows, not from here.
                        onSelect(item)
                        onDismiss()
                    },
                )
            }
        }
    }
}

/**
 * The limit is saved only when the field holds a whole number from 0 to 100.
 */
@Composable
private fun EditLimitDialog(
    limit: Int,
    onSave: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // The field starts from the current limit, and its text is remembered only while the dialog
    // stays in composition, so reopening it starts again from the saved limit.
    var text by remember { mutableStateOf(limit.toString()) }
    // value is null for text that is not a whole number or is outside 0 to 100. For example, "42"
    // gives 42, "" or "4a" gives null, and "101" gives null. That null both marks the field as an
    // error and disables Save.
    val value = text.toIntOrNull()?.takeIf { it in 0..100 }
    // Tapping outside the dialog or pressing Cancel only dismisses it. Only Save with a valid
    // value sends SaveEditLimit.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletonsAdvancedSettingsScreen.editLimitTitle,
        text = {
            Column {
                ComposableSingletonsAdvancedSettingsScreen.editLimitGuide()
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    label = ComposableSingletonsAdvancedSettingsScreen.editLimitLabel,
                    isError = value == null,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { value?.let(onSave) },
                enabled = value != null,
                content = ComposableSingletonsAdvancedSettingsScreen.saveText,
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = ComposableSingletonsAdvancedSettingsScreen.cancelText,
            )
        },
    )
}
