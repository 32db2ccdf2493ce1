/*
 * Results passed out through onEvent: a chosen country, or Dismiss when the sheet closes.
 */
package com.fenraro.financemanager.feature.country

import com.fenraro.financemanager.core.model.Country

sealed class CountrySelectionEvent {
    data class CountrySelected(val country: Country): CountrySelectionEvent()
    data object Dismiss : CountrySelectionEvent()
}
