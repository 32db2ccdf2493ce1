/*
 * Renders a labelled group of settings rows: an uppercased title label sits above whatever rows
 * the caller supplies, stacked top-down and start-aligned in one column. A light and dark preview
 * builds a sample group from subtitle and switch rows.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

@Composable
fun SettingsSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title is uppercased before display, so "Password" renders as "PASSWORD". The small
        // start inset and bottom gap separate the label from the rows beneath it.
        Text(
            text = title.uppercase(),
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.8.sp,
            style = MaterialTheme.typography.labelMedium
        )

        // Content runs with the column's ColumnScope as receiver, so the rows stack directly under
        // the title and may use column-only modifiers such as weight.
        content()
    }
}

@AppPreviewsLightAndDarkMode
@Composable
fun SettingsSectionWithSampleValueAndSubtitlePreview() {
    ObnoTiaPreviewTheme {

        // Sample data only: two subtitle rows around one switch row, showing how mixed row types
        // line up inside a single section.
        SettingsSection(
            title = "Password",
            content = {
                Column {
                    SettingsItemWithSubtitle(
                        title = "Password lock",
                        subtitle = "On",
                    )
                    SettingsItemWithSwitch(title = "Use biometric")
                    SettingsItemWithSubtitle(title = "Auto lock", subtitle = "1 minute later")
                }
            },
        )
    }
}
