/*
 * Renders design-time previews of SettingRow inside AppCardView in three variants: with a
 * description, with an empty value, and with a value only. Each preview stacks two rows that share
 * the same title, icon and no-op click lambda; only the first row passes isTopRadius = true, so
 * each pair also shows the two settings of that flag side by side.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ImageSearch
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SettingRowDescriptionPreview() {
        AppCardView{
            // The description is deliberately long, so this preview shows how the row handles text
            // that may not fit its width.
            SettingRow(title = "Sample Title", Icons.Default.ImageSearch, {}, value = "Value", description = "Sample description about the option. Which is too long to show the content so it's truncating", isTopRadius = true)
            SettingRow(title = "Sample Title", Icons.Default.ImageSearch, {}, value = "Value", description = "Sample description about the option. Which is too long to show the content so it's truncating")
        }
}

@Preview
@Composable
private fun SettingRowEmptyValuePreview() {
        AppCardView{

            // An empty string, not a missing argument, is passed as the value, so this preview
            // covers the row's empty-value case.
            SettingRow(title = "Sample Title", Icons.Default.ImageSearch, {}, value =  "", isTopRadius = true)
            SettingRow(title = "Sample Title", Icons.Default.ImageSearch, {}, value =  "")
        }
}

@Preview
@Composable
private fun SettingRowValuePreview() {


        AppCardView{
            // Without a description argument, this preview is the plainest baseline to compare the
            // other two against.
            SettingRow(title = "Sample Title", Icons.Default.ImageSearch, {}, value = "Value", isTopRadius = true)
            SettingRow(title = "Sample Title", Icons.Default.ImageSearch, {}, value = "Value")
        }
}
