/*
 * Holds two composable lambdas: a placeholder Text and a preview that drives AutoSelectTextField.
 * The preview remembers its own text, starts it with sample content, and writes each change back
 * through onValueChange, so the field shows what was typed. The placeholder lambda is passed in as
 * the field's placeholder.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Since both lambdas live in one object, the preview reuses the same placeholderText instance each
 * time.
 */
object ComposableSingletonsAppTextFieldKt {

    // AppTextField placeholder content
    // AppTextField yer tutucu (placeholder) içeriği
    internal val placeholderText : @Composable() (() -> Unit) = {
        Text(text = "Enter something")
    }

    // Sample Composable content
    // Örnek Composable içeriği
    internal val autoSelectTextFieldPreview : @Composable() () -> Unit = {
        var editTextValue by remember { mutableStateOf("Editable text") }
        AutoSelectTextField(
            value         = editTextValue,
            onValueChange = { editTextValue = it },
            modifier      = Modifier.fillMaxWidth().padding(16.dp),
            placeholder   = placeholderText
        )
    }

}
