/*
 * User actions on country selection: choosing a country, clearing the search text, or closing the
 * page.
 */
package com.fenraro.financemanager.feature.country

import com.fenraro.financemanager.core.model.Country

sealed class CountrySelectionAction {
    data class SelectCountry(val country: Country) : CountrySelectionAction()
    data object ClearText : CountrySelectionAction()
    data object ClosePage : CountrySelectionAction()
}
