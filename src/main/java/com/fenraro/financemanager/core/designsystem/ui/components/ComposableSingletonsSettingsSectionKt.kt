package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ImageSearch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.designsystem.R

/**
 * Each lambda is held as a val in this object, so every use shares one instance instead of
 * building a new one. Named like its file: `ComposableSingletons$SettingsSectionKt` is the class
 * the Compose compiler makes for the lambdas of SettingsSection.kt.
 */
internal object ComposableSingletonsSettingsSectionKt {

    // Two sample setting rows; only the first one gets a divider.
    internal val sampleSettingRows: @Composable ColumnScope.() -> Unit = {
        SettingRow(
            "Sample Title",
            Icons.Default.ImageSearch,
            {},
            value = "Value",
            description = "Sample description about the option. Which is too long to show the content so it's truncating",
            showDivider = true
        )
        SettingRow(
            "Sample Title",
            Icons.Default.ImageSearch,
            {},
            value = "Value",
            description = "Sample description about the option. Which is too long to show the content so it's truncating"
        )
    }

    internal val settingRowsCard: @Composable ColumnScope.() -> Unit = {
        AppCardView(content = sampleSettingRows)
    }

    /**
     * Arrangement.spacedBy puts 8dp between children, but with a single child here only the 16dp
     * padding shows.
     */
    internal val sampleTextFieldColumn: @Composable ColumnScope.() -> Unit = {
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            Arrangement.spacedBy(8.dp),
            Alignment.Start
        ) {
            // The change callback does nothing and the text is a fixed literal, so typing never
            // changes what the field shows.
            StringTextField(
                "Sample text",
                false,
                {},
                R.string.icon,
                Modifier.fillMaxWidth()
            )
        }
    }

    /**
     * Passing a bare Modifier adds no size or padding to the card.
     */
    internal val textFieldCard: @Composable ColumnScope.() -> Unit = {
        AppCardView(
            Modifier,
            content = sampleTextFieldColumn
        )
    }

    // Sample content: one section with setting rows, one with a text field.
    internal val settingsSectionPreview: @Composable () -> Unit = {
        SettingsSection(
            "Sample Settings Header",
            content = settingRowsCard
        )
        SettingsSection(
            "Sample Settings Header",
            content = textFieldCard
        )
    }
}
