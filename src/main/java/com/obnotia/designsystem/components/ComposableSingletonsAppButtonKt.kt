/*
 * Holds one composable lambda that shows three button styles in a column-ready stack: primary,
 * primary outlined and secondary outlined. Each button fills the width and carries the same
 * medium-weight label.
 */
package com.obnotia.designsystem.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsAppButtonKt {
    val buttonsPreview: @Composable () -> Unit = @Composable {
        // One shared label keeps the three buttons comparable, so only their styling differs.
        val buttonText = "Button Text"

        // Every click handler here is empty, so the buttons render but do nothing when tapped.
        PrimaryButton(
            onClick = { },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = buttonText, fontWeight = FontWeight.Medium)
        }

        PrimaryOutlinedButton(
            onClick = { },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = buttonText, fontWeight = FontWeight.Medium)
        }

        SecondaryOutlinedButton(
            onClick = { },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = buttonText, fontWeight = FontWeight.Medium)
        }
    }
}
