/*
 * Holds composable lambdas as fields of one object, so each piece of UI content is created once
 * and can be passed by reference wherever the advanced settings screen needs it. The pieces are
 * Save and Cancel labels, the title, guide and field label for the transaction edit limit, a check
 * icon, and a preview of AdvancedSettingsScaffoldView filled with random data. The fields keep no
 * state and need no call order.
 */
package com.fenraro.financemanager.feature.settings.advanced

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.feature.account.list.getRandomAccountUiModel
import com.fenraro.financemanager.feature.category.list.getRandomCategoryData

/**
 * Shared composable lambdas used by the advanced settings screen.
 */
internal object ComposableSingletonsAdvancedSettingsScreen {
    /**
     * Declared with a RowScope receiver, so saveText and cancelText fit slots that expect RowScope
     * content rather than plain composable content.
     */
    val saveText: @Composable RowScope.() -> Unit = { Text("Save") }

    val cancelText: @Composable RowScope.() -> Unit = { Text("Cancel") }

    val editLimitTitle: @Composable () -> Unit = { Text("Transaction Edit Limit") }

    /**
     * Lays the info icon and the explanation side by side, centred vertically, with a 10dp gap and
     * 12dp padding around the row.
     */
    val editLimitGuide: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The non-null "Guide" description lets screen readers announce the icon, unlike
            // selectedCheckIcon.
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = "Guide",
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            // The 0 to 100 range and the meaning of 0 stated here should stay in step with
            // editLimitLabel.
            Text(
                text = "Set max allowed edits per transaction (0 to 100):\n• 0 = Editing disabled (delete only)\n• 1-100 = Allowed edits per transaction",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    val editLimitLabel: @Composable () -> Unit = { Text("Edit Limit (0 - 100)") }

    /**
     * Passing a null contentDescription tells accessibility services to skip the check mark as
     * decorative.
     */
    val selectedCheckIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Check,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // Preview content filled with random sample data and a no-op action handler.
    val scaffoldPreview: @Composable () -> Unit = {
        AdvancedSettingsScaffoldView(
            state = AdvancedSettingState(
                allowedAccounts = getRandomAccountUiModel(5),
                defaultIncomeAccount = getRandomAccountUiModel(5).firstOrNull(),
                incomeCategories = getRandomCategoryData(5),
                selectedIncomeCategory = getRandomCategoryData(5).firstOrNull(),
                expenseCategories = getRandomCategoryData(5),
                selectedExpenseCategory = getRandomCategoryData(5).firstOrNull(),
                isProcessing = false,
            ),
            onAction = { _: AdvancedSettingAction ->
            },
        )
    }
}
