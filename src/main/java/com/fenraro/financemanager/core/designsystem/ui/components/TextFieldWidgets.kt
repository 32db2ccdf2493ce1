package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

private val numberRegex = Regex("^\\d*$")

// Digits with at most one decimal point, e.g. "12", "12.", "12.50" or ".5"
private val decimalRegex = Regex("^\\d*\\.?\\d*$")

/**
 * Outlined single-line text field. valueError shows the field in its error state with
 * errorMessage beneath it; a field that is not editable is read-only. onValueChanged may be null,
 * as the handler of a form's TextFieldValue is.
 */
@Composable
fun StringTextField(
    text: String,
    isEditable: Boolean = true,
    onValueChanged: ((String) -> Unit)?,
    @StringRes hintTextId: Int,
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
    valueError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    AppOutlinedTextField(
        text = text,
        isEditable = isEditable,
        onValueChanged = { onValueChanged?.invoke(it) },
        hintTextId = hintTextId,
        modifier = modifier,
        errorMessage = errorMessage,
        valueError = valueError,
        keyboardOptions = keyboardOptions,
    )
}

/**
 * Like [StringTextField], but a change that is not made of digits only is dropped.
 */
@Composable
fun NumberTextField(
    text: String,
    isEditable: Boolean = true,
    onValueChanged: (String) -> Unit,
    @StringRes hintTextId: Int,
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
    valueError: Boolean = false,
) {
    AppOutlinedTextField(
        text = text,
        isEditable = isEditable,
        onValueChanged = { if (numberRegex.matches(it)) onValueChanged(it) },
        hintTextId = hintTextId,
        modifier = modifier,
        errorMessage = errorMessage,
        valueError = valueError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

/**
 * Like [StringTextField] for an amount: a change that is not a plain decimal number (digits with
 * at most one point) is dropped, so the caller only ever receives a valid amount.
 */
@Composable
fun DecimalTextField(
    text: String,
    isEditable: Boolean = true,
    onValueChanged: (String) -> Unit,
    @StringRes hintTextId: Int,
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
    valueError: Boolean = false,
) {
    AppOutlinedTextField(
        text = text,
        isEditable = isEditable,
        onValueChanged = { if (decimalRegex.matches(it)) onValueChanged(it) },
        hintTextId = hintTextId,
        modifier = modifier,
        errorMessage = errorMessage,
        valueError = valueError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
    )
}

/**
 * A read-only field that acts as a button, e.g. to open a date picker: a tap anywhere on it calls
 * onClick.
 */
@Composable
fun ClickableTextField(
    @StringRes hintTextId: Int,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    trailingIcon: ImageVector? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val currentOnClick by rememberUpdatedState(onClick)
    // A read-only text field keeps its clicks, so the release of a press is taken as the click.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect {
            if (it is PressInteraction.Release) currentOnClick()
        }
    }
    OutlinedTextField(
        value = text,
        onValueChange = {},
        modifier = modifier,
        readOnly = true,
        label = { Text(stringResource(hintTextId)) },
        trailingIcon = trailingIcon?.let { icon -> { Icon(icon, contentDescription = null) } },
        singleLine = true,
        interactionSource = interactionSource,
    )
}

@Composable
private fun AppOutlinedTextField(
    text: String,
    isEditable: Boolean,
    onValueChanged: (String) -> Unit,
    @StringRes hintTextId: Int,
    modifier: Modifier,
    errorMessage: String?,
    valueError: Boolean,
    keyboardOptions: KeyboardOptions,
) {
    OutlinedTextField(
        value = text,
        onValueChange = onValueChanged,
        modifier = modifier,
        readOnly = !isEditable,
        label = { Text(stringResource(hintTextId)) },
        supportingText = if (valueError && errorMessage != null) {
            { Text(errorMessage) }
        } else {
            null
        },
        isError = valueError,
        keyboardOptions = keyboardOptions,
        singleLine = true,
    )
}

@AppPreviewsLightAndDarkMode
@Composable
private fun TextFieldWidgetsPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsTextFieldWidgetsKt.textFieldWidgetsPreview)
}
