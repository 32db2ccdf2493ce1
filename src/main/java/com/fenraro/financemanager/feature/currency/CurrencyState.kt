package com.fenraro.financemanager.feature.currency

import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType

/**
 * The currency and number format being edited; nothing is saved until Save.
 */
data class CurrencyState(
    val showCurrencySelection: Boolean,
    val numberFormatType: NumberFormatType,
    val currency: Currency,
    val showDeleteDialog: Boolean = false,
    val deleteAssociatedData: Boolean = false,
)
