/*
 * Lists every request the currency screen sends to its view model through a single processAction
 * callback: showing and hiding the currency sheet and the delete dialog, and picking a currency,
 * position or number format. It also covers toggling associated-data deletion, removing the
 * currency, saving and leaving.
 */
package com.fenraro.financemanager.feature.currency

import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.CurrencyPosition
import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType

sealed class CurrencyAction {
    data object ShowCurrencySelection : CurrencyAction()
    data object DismissCurrencySelection : CurrencyAction()
    data class SelectCurrency(val country: Country) : CurrencyAction()
    data class ChangePosition(val position: CurrencyPosition) : CurrencyAction()
    data class ChangeNumberFormat(val numberFormatType: NumberFormatType) : CurrencyAction()
    data object ShowDeleteDialog : CurrencyAction()
    data object DismissDeleteDialog : CurrencyAction()
    data class ChangeDeleteAssociatedData(val deleteAssociatedData: Boolean) : CurrencyAction()
    data object RemoveCurrency : CurrencyAction()
    data object Save : CurrencyAction()
    data object ClosePage : CurrencyAction()
}
