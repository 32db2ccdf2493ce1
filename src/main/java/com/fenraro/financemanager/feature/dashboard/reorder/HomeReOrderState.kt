/*
 * Screen state holding the ordered visible widget ids, the hidden ids, and whether to show the
 * save button.
 */
package com.fenraro.financemanager.feature.dashboard.reorder

data class HomeReOrderState(
    val visibleWidgets: List<String> = emptyList(),
    val hiddenWidgets: List<String> = emptyList(),
    val showSaveButton: Boolean = false
)
