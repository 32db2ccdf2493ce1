/*
 * Holds five status colors and onInvoiceStatus, with data-class equality and copy().
 */
package com.obnotia.designsystem.theme

import androidx.compose.ui.graphics.Color

data class CustomColors(
    val paid: Color,
    val pending: Color,
    val overdue: Color,
    val soon: Color,
    val draft: Color,
    val onInvoiceStatus: Color,
)
