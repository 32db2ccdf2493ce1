/*
 * Shows the country and currency list with its search inside a modal bottom sheet, taking the view
 * model from Koin unless a caller passes one. The list sends its events straight to onEvent, and
 * dismissing the sheet sends CountrySelectionEvent.Dismiss.
 */
package com.fenraro.financemanager.feature.country

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.fenraro.financemanager.core.designsystem.ui.components.SafeModalBottomSheet
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CountryCurrencySelectionBottomSheet(
    modifier: Modifier = Modifier,
    onEvent: (CountrySelectionEvent) -> Unit,
    countryListViewModel: CountryListViewModel = koinViewModel()
) {
    // Remembered per onEvent, so onDismissRequest keeps one instance across recompositions; a new
    // onEvent builds a new lambda.
    val closePage = remember(onEvent) {
        {
            onEvent(
                CountrySelectionEvent.Dismiss
            )
        }
    }
    SafeModalBottomSheet(
        onDismissRequest = closePage,
    ) {
        // The modifier styles the list content, not the sheet around it.
        CountryCurrencyListAndSearchView(
            countryListViewModel = countryListViewModel,
            onEvent = onEvent,
            modifier = modifier
        )
    }
}
