package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenraro.financemanager.core.designsystem.R

/**
 * Time picker labels are uppercased with Kotlin's locale-invariant uppercase(), and unlike the
 * date picker labels they set no style. The sample passes its Triple to initialTime unchanged, and
 * its empty callbacks leave confirm and dismiss without effect.
 */
object ComposableSingletonsAppTimePickerDialogKt {

    // TextButton content "CANCEL"
    // "CANCEL"-TextButton içeriği
    internal val cancelButtonText : @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.cancel).uppercase()
        )
    }

    // TextButton content "SELECT"
    // "SELECT"-TextButton içeriği
    internal val selectButtonText : @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.select).uppercase()
        )
    }

    // Sample Composable content
    // Örnek Composable içeriği
    internal val timePickerDialogPreview : @Composable() () -> Unit = {

        // Initial time definition
        // Başlangıç zamanı tanımı
        val selectedTime = Triple(10, 0, false)

        // User-friendly Composable call
        // Kullanıcı dostu Composable çağrısı
        AppTimePickerDialog(
            initialTime = selectedTime,
            onDismiss   = {},
            onConfirm   = {},
        )
    }

}
