/*
 * Supplies extra status colors outside the Material scheme through a static composition local,
 * with separate light and dark value sets for a provider to choose from.
 */
package com.obnotia.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White

/**
 * The default holds only Color.Unspecified, so reading this local with no provider gives
 * unspecified colors. Because the local is static, a change in the provided value recomposes the
 * whole provided subtree.
 */
val LocalCustomColors = staticCompositionLocalOf {
    CustomColors(
        paid = Color.Unspecified,
        pending = Color.Unspecified,
        overdue = Color.Unspecified,
        soon = Color.Unspecified,
        draft = Color.Unspecified,
        onInvoiceStatus = Color.Unspecified,
    )
}

/**
 * Here pending and soon share one value.
 */
val lightCustomColors = CustomColors(
    paid = Color(0xFF10B981),
    pending = Color(0xFFF59E0B),
    overdue = Color(0xFFEF4444),
    draft = Color(0xFF94A3B8),
    soon = Color(0xFFF59E0B),
    onInvoiceStatus = White,
)

/**
 * As in the light set, pending and soon are equal.
 */
val darkCustomColors = CustomColors(
    paid = Color(0xFF34D399),
    pending = Color(0xFFFBBF24),
    overdue = Color(0xFFF87171),
    draft = Color(0xFF64748B),
    soon = Color(0xFFFBBF24),
    onInvoiceStatus = Color(0xFF0F172A),
)
