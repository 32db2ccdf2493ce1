/*
 * Holds the date filter's composable lambdas as values in nested objects, so each lambda is one
 * shared instance. The icon and button-label lambdas are small standalone pieces of UI. The
 * preview lambda builds a complete DateFilterState from placeholder values and renders
 * FilterTypesAndViewContent with it. Every action from that preview is ignored.
 */
package com.fenraro.financemanager.feature.filter.datefilter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.feature.filter.R

import java.util.Date

internal object ComposableSingletons {

    internal object DateFilterViewKt {
        /**
         * Draws a 14 dp check mark tinted with onPrimary, the theme color meant for content on a
         * primary background. The null contentDescription makes accessibility services skip it.
         */
        internal val selectedCheckIcon: @Composable () -> Unit = {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center,
                content = {
                    Icon(
                        imageVector = Icons.Rounded.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            )
        }

        /**
         * The RowScope receiver lets this lambda fill a Row-based content slot, such as a Material
         * 3 button's. It uses Medium weight, while selectText uses SemiBold.
         */
        internal val cancelText: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.cancel), fontWeight = FontWeight.Medium)
        }

        internal val selectText: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.select), fontWeight = FontWeight.SemiBold)
        }

        // Sample content with placeholder state
        internal val contentPreview: @Composable () -> Unit = {
            val dateRange = TextFieldValue(
                value = DateRangeType.THIS_MONTH,
                false,
                onValueChange = {}
            )
            // Start and end date share the same field value
            val dateFilter = TextFieldValue(
                value = Date(),
                false,
                onValueChange = {}
            )
            FilterTypesAndViewContent(
                state = DateFilterState(
                    dateRange = dateRange,
                    startDate = dateFilter,
                    endDate = dateFilter,
                    dateRangeData = DateRangeType.entries.map {
                        // Builds one model for each DateRangeType entry, named with toCapitalize.
                        // Its dateRanges list holds two values, each read from the current time in
                        // milliseconds. The state marks the range as selected, not editing, with
                        // FROM_DATE as the active date filter.
                        DateRangeModel(
                            name = it.toCapitalize(),
                            description = "Sample",
                            type = it,
                            dateRanges = listOf(Date().time, Date().time)
                        )
                    },
                    isRangeSelected = true,
                    isEditing = false,
                    dateFilter = DateFilterType.FROM_DATE
                ),
                onAction = {}
            )
        }
    }
}
