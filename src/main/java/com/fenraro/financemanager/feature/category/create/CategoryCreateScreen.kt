/*
 * Renders the screen for creating or editing a category, driven entirely by a CategoryCreateState
 * collected from the view model. The public entry point collects that state and hands it, together
 * with the view model's processAction, to a stateless content view. That view builds the scaffold,
 * top bar, delete dialog and save button, and a private form lays out the type, name and
 * appearance sections. Screen-level actions such as Save, Delete and ClosePage flow back through
 * onAction, while field edits call each TextFieldValue's own onValueChange. The form requires
 * every field in the state to carry a non-null onValueChange.
 */
package com.fenraro.financemanager.feature.category.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.DeleteDialogItem
import com.fenraro.financemanager.core.designsystem.components.IconAndColorComponent
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.SettingsSection
import com.fenraro.financemanager.core.designsystem.ui.components.StringTextField
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.feature.category.R
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import org.koin.compose.viewmodel.koinViewModel

/**
 * The view model defaults to one resolved by Koin, so callers normally pass nothing.
 */
@Composable
fun CategoryCreateScreen(viewModel: CategoryCreateViewModel = koinViewModel()) {

    // collectAsState recomposes the screen each time the view model emits a new state.
    val state by viewModel.state.collectAsState()

    CategoryCreateScreenContentView(
        state = state,
        onAction = viewModel::processAction,
    )
}

/**
 * Keeping this stateless lets the preview below drive it with a hand-built state and a no-op
 * action handler.
 */
@Composable
private fun CategoryCreateScreenContentView(
    state: CategoryCreateState,
    onAction: (CategoryCreateAction) -> Unit,
) {

    // remember keeps one SnackbarHostState across recompositions instead of creating a new host on
    // every pass.
    val snackbarHostState = remember { SnackbarHostState() }

    // The dialog depends only on state and stays on screen until a state arrives with
    // showDeleteDialog false.
    if (state.showDeleteDialog) {
        // The first lambda sends Delete and the second sends DismissDeleteDialog.
        DeleteDialogItem(
            {
                onAction(CategoryCreateAction.Delete)
            },
            {
                onAction(CategoryCreateAction.DismissDeleteDialog)
            },
        )
    }

    // showDeleteButton also picks the title (true gives the edit title, false the create title),
    // so it acts as the edit-mode flag for the whole bar.
    Scaffold(
        topBar = {
            val title = if (state.showDeleteButton)
                stringResource(R.string.edit_category)
            else
                stringResource(R.string.create_category)

            financemanagerTopAppBar(
                title,
                Icons.AutoMirrored.Filled.ArrowBack,
                { onAction(CategoryCreateAction.ClosePage) },
                {
                    // Delete is only offered when editing an existing category
                    if (state.showDeleteButton) {
                        IconButton(
                            onClick = { onAction(CategoryCreateAction.ShowDeleteDialog) },
                            content = ComposableSingletonsCategoryCreateScreenKt.deleteIcon,
                        )
                    }
                },
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = ComposableSingletonsCategoryCreateScreenKt.saveText,
                icon = ComposableSingletonsCategoryCreateScreenKt.doneIcon,
                onClick = { onAction(CategoryCreateAction.Save) },
            )
        },
    ) { innerPadding ->
        CategoryCreateScreen(
            nameField = state.name,
            categoryTypeField = state.type,
            selectedColorField = state.color,
            selectedIconField = state.icon,
            customColors = state.customColors,
            onAddCustomColor = { onAction(CategoryCreateAction.AddCustomColor(it)) },
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
        )
    }
}

/**
 * Each field's onValueChange is force-unwrapped with !!, so a TextFieldValue built without a
 * callback throws NullPointerException during composition. Custom colours are the only input
 * routed through a separate lambda, which the caller turns into an AddCustomColor action.
 */
@Composable
private fun CategoryCreateScreen(
    nameField: TextFieldValue<String>,
    categoryTypeField: TextFieldValue<CategoryType>,
    selectedColorField: TextFieldValue<String>,
    selectedIconField: TextFieldValue<String>,
    customColors: List<String>,
    onAddCustomColor: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // spacedBy puts 16dp between the sections, and the horizontal padding is added on top of the
    // caller's modifier, after its scroll and inner padding.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier.padding(horizontal = 16.dp),
    ) {
        SettingsSection(
            title = stringResource(R.string.category_type),
            modifier = Modifier.padding(top = 8.dp),
        ) {
            AppCardView {
                Column(modifier = Modifier.padding(16.dp)) {
                    // A selection writes straight back through the type field's callback rather
                    // than through onAction.
                    CategoryTypeSelectionView(
                        selectedCategory = categoryTypeField.value,
                        onCategorySelected = categoryTypeField.onValueChange!!,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }

        SettingsSection(
            title = stringResource(R.string.details),
        ) {
            AppCardView {
                Column(modifier = Modifier.padding(16.dp)) {
                    // valueError decides whether the category_name_error message is shown, and
                    // ImeAction.Done shows a done key because this is the only text field.
                    StringTextField(
                        text = nameField.value,
                        valueError = nameField.valueError,
                        onValueChanged = nameField.onValueChange!!,
                        hintTextId = R.string.category_name,
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        errorMessage = stringResource(R.string.category_name_error),
                    )
                }
            }
        }

        SettingsSection(
            title = stringResource(R.string.appearance),
        ) {
            AppCardView {
                Column(modifier = Modifier.padding(16.dp)) {
                    // Colour and icon travel as plain strings, for example "#000000" and
                    // "account_balance_wallet" in the preview.
                    IconAndColorComponent(
                        selectedColor = selectedColorField.value,
                        selectedIcon = selectedIconField.value,
                        onColorSelected = selectedColorField.onValueChange!!,
                        onIconSelected = selectedIconField.onValueChange!!,
                        customColors = customColors,
                        onAddCustomColor = onAddCustomColor,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }

        // The 72dp spacer lets the last card scroll clear of the floating save button.
        Spacer(modifier = Modifier.height(72.dp))
    }
}

@AppPreviewsLightAndDarkMode
@Composable
private fun CategoryCreateStatePreview() {
    // Preview fields get empty callbacks so the form's force-unwrapped onValueChange calls
    // succeed.
    val nameField = TextFieldValue("", false) { }
    val selectedColorField = TextFieldValue("#000000", false) { }
    val selectedIconField = TextFieldValue("account_balance_wallet", false) { }
    val categoryType = TextFieldValue(CategoryType.EXPENSE, false) { }
    ObnoTiaPreviewTheme(0.dp) {
        // With showDeleteButton false the preview shows the create title and no delete icon, and
        // customColors keeps its default.
        val state = CategoryCreateState(
            name = nameField,
            color = selectedColorField,
            icon = selectedIconField,
            type = categoryType,
            showDeleteDialog = false,
            showDeleteButton = false,
        )
        CategoryCreateScreenContentView(
            state = state,
            onAction = {},
        )
    }
}
