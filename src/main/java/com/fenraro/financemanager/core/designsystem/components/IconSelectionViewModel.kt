package com.fenraro.financemanager.core.designsystem.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the search text of the icon picker and the icons whose names contain it (underscores read
 * as spaces, case ignored).
 */
class IconSelectionViewModel : ViewModel() {

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    val icons: StateFlow<List<String>> = _searchText
        .map { query ->
            val text = query.trim()
            iconSelectionList.filter { it.replace('_', ' ').contains(text, ignoreCase = true) }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), iconSelectionList)

    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }
}
