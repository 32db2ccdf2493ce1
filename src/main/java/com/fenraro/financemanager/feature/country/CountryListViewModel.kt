package com.fenraro.financemanager.feature.country

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.country.GetCountriesUseCase
import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TextFieldValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the country list and its search text; the list shown is the loaded one narrowed by the
 * text.
 */
class CountryListViewModel(
    private val getCountriesUseCase: GetCountriesUseCase,
) : ViewModel() {

    private var allCountries: List<Country> = emptyList()

    private val _state = MutableStateFlow(
        CountryState(
            countries = emptyList(),
            searchText = TextFieldValue("", onValueChange = ::onSearchTextChange),
            showClearButton = false,
        )
    )
    val state: StateFlow<CountryState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val result = getCountriesUseCase()
            if (result is Resource.Success) {
                allCountries = result.data
                onSearchTextChange(_state.value.searchText.value)
            }
        }
    }

    fun processAction(action: CountrySelectionAction) {
        // Picking a country and closing the page are handed to the sheet's caller; only the search
        // text lives here.
        if (action is CountrySelectionAction.ClearText) onSearchTextChange("")
    }

    /**
     * A country stays when its name, its currency's name or its currency code contains the text,
     * ignoring case; an empty text keeps them all.
     */
    private fun onSearchTextChange(text: String) {
        val countries = allCountries.filter {
            it.name.contains(text, ignoreCase = true) ||
                it.currency.name.contains(text, ignoreCase = true) ||
                it.currency.code.contains(text, ignoreCase = true)
        }
        _state.update {
            it.copy(
                countries = countries,
                searchText = it.searchText.copy(value = text),
                showClearButton = text.isNotEmpty(),
            )
        }
    }
}
