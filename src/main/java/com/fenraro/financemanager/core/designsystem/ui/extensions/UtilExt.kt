/*
 * Parses colour strings such as "#RRGGBB" into Compose colours; malformed input throws.
 */
package com.fenraro.financemanager.core.designsystem.ui.extensions

import androidx.compose.ui.graphics.Color

fun String.toColor(): Color {
    return Color(android.graphics.Color.parseColor(this))
}
