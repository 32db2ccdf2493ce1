/*
 * Shows a dialog that lists the view model's themes as radio rows and checks the row equal to the
 * collected selected theme. Tapping a row calls saveTheme and then onDismiss, so the choice is
 * committed and the dialog closes in one step. The dialog has no confirm button, and a dismiss
 * request that comes from outside the rows calls onDismiss without saving anything.
 */
package com.fenraro.financemanager.feature.theme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel

/**
 * One radio row per theme; a tap saves and applies that theme and closes the dialog.
 */
@Composable
fun ThemeDialogView(
    onDismiss: () -> Unit,
    viewModel: ThemeViewModel = koinViewModel(),
) {
    // The value is null until the repository flow first emits, so no row is checked on the first
    // frame.
    val selectedTheme by viewModel.selectedTheme.collectAsState()
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = { Text(stringResource(R.string.choose_theme)) },
        text = {
            Column {
                viewModel.themes.forEach { theme ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = theme == selectedTheme,
                                role = Role.RadioButton,
                                onClick = {
                                    viewModel.saveTheme(theme)
                                    onDismiss()
                                },
                            )
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null, so the radio button is not a click target of its own:
                        // the Row's selectable modifier takes the tap and gives the row the
                        // radio-button role.
                        RadioButton(selected = theme == selectedTheme, onClick = null)
                        Text(
                            text = stringResource(theme.titleResId),
                            modifier = Modifier.padding(start = 16.dp),
                        )
                    }
                }
            }
        },
    )
}
