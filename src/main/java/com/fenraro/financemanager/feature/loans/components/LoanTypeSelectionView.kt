/*
 * Renders a two-option segmented control for picking whether a loan was lent or borrowed. The
 * composable holds no selection state of its own. The caller owns selectedLoanType and must pass
 * the new value back after onLoanTypeChange before the highlight moves. A remembered list of
 * LoanTypeUi entries produces one SegmentedButton per entry, with lent styled in error colors and
 * borrowed in primary colors.
 */
package com.fenraro.financemanager.feature.loans.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingDown
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.LoanType

@Composable
fun LoanTypeSelectionView(
    selectedLoanType: LoanType,
    onLoanTypeChange: (LoanType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Built once and kept across recompositions, since it has no keys. List order fixes the button
    // order, and through the index it also fixes each button's shape.
    val loanTypes = remember {
        listOf(
            LoanTypeUi(type = LoanType.LENT, label = "Lent", icon = Icons.AutoMirrored.Rounded.TrendingUp),
            LoanTypeUi(type = LoanType.BORROWED, label = "Borrowed", icon = Icons.AutoMirrored.Rounded.TrendingDown),
        )
    }
    val isLentSelected = selectedLoanType == LoanType.LENT
    // One border color, animated over 250 ms, is shared by every button, selected or not.
    // Switching to Borrowed fades both borders from the error color to the primary color.
    val activeBorderColor by animateColorAsState(
        targetValue = if (isLentSelected) {
            MaterialTheme.colorScheme.error
        } else {
            MaterialTheme.colorScheme.primary
        },
        animationSpec = tween(250),
        label = "border_color",
    )

    SingleChoiceSegmentedButtonRow(modifier = modifier.fillMaxWidth()) {
        loanTypes.forEachIndexed { index, item ->
            val isSelected = selectedLoanType == item.type
            // Only LENT gets the error palette. Any other type, which here means BORROWED, falls
            // through to the primary palette.
            val colors = if (item.type == LoanType.LENT) {
                SegmentedButtonDefaults.colors(
                    activeContainerColor = MaterialTheme.colorScheme.errorContainer,
                    activeContentColor = MaterialTheme.colorScheme.onErrorContainer,
                    activeBorderColor = MaterialTheme.colorScheme.error,
                )
            } else {
                SegmentedButtonDefaults.colors(
                    activeContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    activeContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    activeBorderColor = MaterialTheme.colorScheme.primary,
                )
            }

            // Tapping the button that is already selected still calls onLoanTypeChange with the
            // same type, so the caller should tolerate repeated values.
            SegmentedButton(
                selected = isSelected,
                onClick = { onLoanTypeChange(item.type) },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = loanTypes.size,
                ),
                colors = colors,
                border = SegmentedButtonDefaults.borderStroke(
                    activeBorderColor,
                ),
                icon = {
                    // The default check mark is shown when selected; the type icon otherwise.
                    SegmentedButtonDefaults.Icon(
                        active = isSelected,
                        inactiveContent = {
                            Icon(
                                imageVector = item.icon,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                            )
                        },
                    )
                },
                label = {
                    Text(
                        text = item.label,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    )
                },
            )
        }
    }
}

/**
 * Pairs a LoanType with the label and icon shown for it. It is private, so only this control
 * builds these entries.
 */
private data class LoanTypeUi(
    val type: LoanType,
    val label: String,
    val icon: ImageVector,
)
