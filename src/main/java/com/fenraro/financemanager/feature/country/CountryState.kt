/*
 * Data the country list screen shows: its countries, the current search text, and whether the
 * clear button appears.
 */
package com.fenraro.financemanager.feature.country

import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.TextFieldValue

data class CountryState(
    val countries: List<Country>,
    val searchText: TextFieldValue<String>,
    val showClearButton: Boolean
)
