package com.fenraro.financemanager.core.designsystem.utils

import androidx.compose.runtime.Composable

/**
 * Intercepts the system back press for as long as the caller stays in composition.
 */
@Composable
fun BackHandler(onBack: () -> Unit) {
    androidx.activity.compose.BackHandler(onBack = onBack)
}
