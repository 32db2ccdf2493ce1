/*
 * Keeps its own TextFieldValue so it can control the selection, while the caller still owns the
 * text through value and onValueChange.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * Single-line text field that selects its whole text when it gains focus, so typing replaces it.
 */
@Composable
fun AutoSelectTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: @Composable (() -> Unit)? = null,
) {
    // The remembered value carries the selection and starts with the cursor after the last
    // character.
    var fieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // A value changed by the caller replaces the text and puts the cursor at its end.
    if (fieldValue.text != value) {
        // This runs during composition, so a caller that ignores onValueChange gets its own value
        // put back on the next composition.
        fieldValue = TextFieldValue(value, TextRange(value.length))
    }
    // Cursor or selection moves update only the local state. onValueChange fires only when the
    // text differs from value.
    OutlinedTextField(
        value = fieldValue,
        onValueChange = {
            fieldValue = it
            if (it.text != value) onValueChange(it.text)
        },
        modifier = modifier.onFocusChanged {
            // Selecting 0 to length on focus makes the next keystroke replace everything. For
            // example, focusing "12.50" and typing 3 leaves "3".
            if (it.isFocused) fieldValue = fieldValue.copy(selection = TextRange(0, fieldValue.text.length))
        },
        placeholder = placeholder,
        singleLine = true,
    )
}

@AppPreviewsLightAndDarkMode
@Composable
private fun AutoSelectTextFieldPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsAppTextFieldKt.autoSelectTextFieldPreview)
}
