/*
 * Shows the first-run setup page: a card for the main currency, a workspace note, the accounts set
 * up so far, and buttons to add an account or proceed. OnboardingScreen collects
 * OnboardingViewModel's state and renders OnboardingContentView with processAction. While
 * showCurrencySelection is true, it also adds the country selection sheet. Every tap becomes an
 * OnboardingAction, so anything that changes after a tap depends on the view model updating its
 * state.
 */
package com.fenraro.financemanager.feature.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.model.toDisplayValue
import com.fenraro.financemanager.feature.country.CountryCurrencySelectionBottomSheet
import com.fenraro.financemanager.feature.country.CountrySelectionEvent
import com.obnotia.designsystem.components.PrimaryButton
import com.obnotia.designsystem.components.PrimaryOutlinedButton
import org.koin.androidx.compose.koinViewModel

/**
 * Gets OnboardingViewModel from Koin unless one is passed in.
 */
@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    OnboardingContentView(state = state, onAction = viewModel::processAction)
    // The sheet is added here, outside OnboardingContentView, which stays driven only by state and
    // onAction. A selection is forwarded as SelectCurrency and a dismissal as
    // DismissCurrencySelection; the view model must clear the flag to hide the sheet.
    if (state.showCurrencySelection) {
        CountryCurrencySelectionBottomSheet(
            onEvent = { event ->
                when (event) {
                    is CountrySelectionEvent.CountrySelected ->
                        viewModel.processAction(OnboardingAction.SelectCurrency(event.country))
                    CountrySelectionEvent.Dismiss ->
                        viewModel.processAction(OnboardingAction.DismissCurrencySelection)
                }
            },
        )
    }
}

/**
 * The main currency card, the workspace note, the accounts of that currency and Proceed.
 */
@Composable
fun OnboardingContentView(
    state: OnboardingState,
    onAction: (OnboardingAction) -> Unit,
) {
    // Proceed sits in the bottom bar, so it stays in view while the list scrolls. The
    // contentPadding handed to the list keeps the last item clear of the button.
    Scaffold(
        bottomBar = {
            PrimaryButton(
                onClick = { onAction(OnboardingAction.Next) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                content = ComposableSingletonsOnboardingScreen.proceedContent,
            )
        },
    ) { contentPadding ->
        LazyColumn(
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        stringResource(R.string.setup),
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    Text(
                        stringResource(R.string.setup_description),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            item {
                // The whole card is clickable and sends ShowCurrencySelection; the tap-to-change
                // label on the right is only a hint.
                AppCardView(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .clickable { onAction(OnboardingAction.ShowCurrencySelection) },
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Surface(
                            modifier = Modifier.size(40.dp),
                            shape = RoundedCornerShape(12.dp),
                            color = MaterialTheme.colorScheme.primaryContainer,
                            content = ComposableSingletonsOnboardingScreen.currencyIcon,
                        )
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 16.dp),
                        ) {
                            Text(
                                stringResource(R.string.setup_currency),
                                style = MaterialTheme.typography.titleMedium,
                            )
                            // Shows the currency's name followed by its toDisplayValue.
                            Text(
                                "${state.currency.name} ${state.currency.toDisplayValue()}",
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        Text(
                            stringResource(R.string.tap_to_change),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
            item { ComposableSingletonsOnboardingScreen.workspaceInfo() }
            // Rows are keyed by account id, so ids must be unique within state.accounts; a
            // repeated key makes LazyColumn throw. Tapping a row sends AccountCreate with that
            // account.
            items(state.accounts, key = { it.id }) { account ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAction(OnboardingAction.AccountCreate(account)) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        account.name,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // A null amountString shows as empty text.
                    Text(
                        account.amount.amountString ?: "",
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
            item {
                // Sends AccountCreate with null, the new-account case, unlike the rows above that
                // pass an existing account.
                PrimaryOutlinedButton(
                    onClick = { onAction(OnboardingAction.AccountCreate(null)) },
                    modifier = Modifier.padding(horizontal = 16.dp),
                    content = ComposableSingletonsOnboardingScreen.createNewContent,
                )
            }
        }
    }
}
