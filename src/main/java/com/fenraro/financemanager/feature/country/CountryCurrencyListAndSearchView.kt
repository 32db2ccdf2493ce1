/*
 * Renders a searchable country-and-currency picker, plus a dialog for entering a currency by hand.
 * The first overload collects CountryListViewModel's state. It turns row taps and SelectCountry
 * actions into CountrySelected events and ClosePage into Dismiss, and hands only ClearText back to
 * the view model. The second overload draws the search row and the list, and owns a local flag
 * that shows CustomCurrencyDialog. The dialog keeps its own symbol and name text and reports them
 * through onAdd, which hides the dialog and then passes the built country to onCountrySelect.
 */
package com.fenraro.financemanager.feature.country

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.feature.country.ComposableSingletonsCountryCurrencyListAndSearchViewKt as Singletons

/**
 * Connects the view model to the stateless overload below. The caller only ever hears about a
 * selection or a dismissal; the search text stays inside the view model.
 */
@Composable
fun CountryCurrencyListAndSearchView(
    countryListViewModel: CountryListViewModel,
    onEvent: (CountrySelectionEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val state by countryListViewModel.state.collectAsState()
    CountryCurrencyListAndSearchView(
        state = state,
        onCountrySelect = { onEvent(CountrySelectionEvent.CountrySelected(it)) },
        modifier = modifier,
        onAction = { action ->
            when (action) {
                is CountrySelectionAction.SelectCountry ->
                    onEvent(CountrySelectionEvent.CountrySelected(action.country))
                CountrySelectionAction.ClosePage -> onEvent(CountrySelectionEvent.Dismiss)
                // ClearText is the only action the view model acts on. It resets the search text
                // to empty, which refilters the list to every loaded country and hides the clear
                // button.
                CountrySelectionAction.ClearText -> countryListViewModel.processAction(action)
            }
        },
    )
}

/**
 * Search field, the custom currency row and the country list. A custom currency is handed on as a
 * country of its own name with no codes.
 */
@Composable
fun CountryCurrencyListAndSearchView(
    state: CountryState,
    onCountrySelect: (Country) -> Unit,
    modifier: Modifier = Modifier,
    onAction: (CountrySelectionAction) -> Unit = {},
) {
    // Kept with remember, not rememberSaveable, so an open custom-currency dialog is closed again
    // after a configuration change.
    var showCustomCurrency by remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = { onAction(CountrySelectionAction.ClosePage) },
                content = Singletons.backIcon,
            )
            // Typing goes through the state's onValueChange. If that callback is null, the typed
            // text is dropped and the field keeps showing state.searchText.value.
            OutlinedTextField(
                value = state.searchText.value,
                onValueChange = { state.searchText.onValueChange?.invoke(it) },
                modifier = Modifier.weight(1f),
                placeholder = Singletons.searchPlaceholder,
                leadingIcon = Singletons.searchIcon,
                trailingIcon = if (state.showClearButton) {
                    {
                        // Only composed while showClearButton is true, which the view model sets
                        // whenever the search text is not empty.
                        IconButton(
                            onClick = { onAction(CountrySelectionAction.ClearText) },
                            content = Singletons.clearSearchIcon,
                        )
                    }
                } else {
                    null
                },
                singleLine = true,
            )
        }
        LazyColumn {
            // The custom-currency row is always the first list item and stays visible whatever is
            // typed, since it is not part of state.countries.
            item {
                Column(
                    modifier = Modifier.clickable { showCustomCurrency = true },
                ) {
                    Singletons.addCustomCurrencyRow()
                }
            }
            // Each country row shows the country and currency names on the left and the currency
            // symbol on the right. A tap goes straight to onCountrySelect, not through onAction.
            items(state.countries) { country ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onCountrySelect(country) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(country.name, style = MaterialTheme.typography.bodyLarge)
                        Text(
                            country.currency.name,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    Text(country.currency.symbol, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
    if (showCustomCurrency) {
        // Adding first hides the dialog, then reports a Country built from the entered name and a
        // Currency built from the entered symbol and name, with the two middle string fields
        // empty. Empty symbol or name text is passed on as it is.
        CustomCurrencyDialog(
            onDismiss = { showCustomCurrency = false },
            onAdd = { symbol, name ->
                showCustomCurrency = false
                onCountrySelect(Country(name, "", "", Currency(symbol, name)))
            },
        )
    }
}

/**
 * The symbol and name text live only while the dialog is composed. Every reopening starts from
 * empty, because closing removes the dialog from composition.
 */
@Composable
private fun CustomCurrencyDialog(
    onDismiss: () -> Unit,
    onAdd: (symbol: String, name: String) -> Unit,
) {
    var symbol by remember { mutableStateOf("") }
    var name by remember { mutableStateOf("") }
    // Cancel and a tap outside both call onDismiss only, so the entered text is discarded with the
    // dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onAdd(symbol, name) },
                content = Singletons.addText,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = Singletons.cancelText)
        },
        text = {
            Column {
                OutlinedTextField(
                    value = symbol,
                    onValueChange = { symbol = it },
                    label = Singletons.currencySymbolLabel,
                    placeholder = Singletons.currencySymbolPlaceholder,
                    singleLine = true,
                )
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = Singletons.currencyNameLabel,
                    placeholder = Singletons.currencyNamePlaceholder,
                    singleLine = true,
                )
            }
        },
    )
}
