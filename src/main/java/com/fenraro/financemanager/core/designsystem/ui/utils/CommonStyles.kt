package com.fenraro.financemanager.core.designsystem.ui.utils

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Shared spacing of a list item: full width with the content inset from every edge.
 */
val itemSpecModifier: Modifier = Modifier
    .fillMaxWidth()
    .padding(horizontal = 16.dp, vertical = 12.dp)

val incomeColor: Color = Color(0xFF4CAF50)

val expenseColor: Color = Color(0xFFF44336)
