/*
 * Shows the accounts in AccountListViewModel's state as a list of rows and sends every tap to
 * processAction, which does all the navigation. The screen keeps no state of its own: the list
 * comes from collectAsState, and the empty message is chosen from that list on each recomposition.
 * getRandomAccountUiModel builds fixed sample rows with amounts already formatted.
 */
package com.fenraro.financemanager.feature.account.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.feature.account.R
import com.fenraro.financemanager.feature.account.selection.AccountItem
import com.fenraro.financemanager.feature.account.selection.ComposableSingletonsAccountItem
import org.koin.compose.viewmodel.koinViewModel
import com.fenraro.financemanager.core.common.R as CommonR
import com.fenraro.financemanager.core.designsystem.R as DesignSystemR

/**
 * The accounts with their balances: a row opens the account, the FAB adds one, the top-bar action
 * re-orders them.
 */
@Composable
fun AccountListScreen(viewModel: AccountListViewModel = koinViewModel()) {
    // Starts as the ViewModel's initial empty list, so the empty message can show until the first
    // accounts arrive.
    val accounts by viewModel.state.collectAsState()
    val onAction = viewModel::processAction
    // The back arrow, the re-order action and the FAB all go through the same onAction as the
    // rows.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.accounts),
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { onAction(AccountListAction.ClosePage) },
                actions = {
                    IconButton(onClick = { onAction(AccountListAction.OpenReOrder) }) {
                        Icon(Icons.Rounded.SwapVert, contentDescription = stringResource(R.string.accounts_re_order))
                    }
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(stringResource(R.string.add_account)) },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                onClick = { onAction(AccountListAction.OpenAccountCreate(null)) },
            )
        },
    ) { innerPadding ->
        if (accounts.isEmpty()) {
            // Drawn only when the list is empty; the LazyColumn below is still composed over the
            // same area, with no rows.
            EmptyItem(
                stringResource(R.string.no_account_available),
                DesignSystemR.drawable.ic_no_accounts,
                Modifier.fillMaxWidth().padding(innerPadding).padding(top = 32.dp),
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Keys by account id keep each row's identity when the list changes; ids must be
            // unique, since a LazyColumn rejects duplicate keys. A tap sends the row's id, which
            // opens the account for editing, while the FAB sends null for a new account.
            items(accounts, key = { it.id }) { account ->
                AccountItem(
                    account = account,
                    modifier = Modifier
                        .clickable { onAction(AccountListAction.OpenAccountCreate(account.id)) }
                        .then(itemSpecModifier),
                    trailingContent = ComposableSingletonsAccountItem.chevronTrailing,
                )
            }
        }
    }
}

/**
 * count sample accounts for previews, every second one a credit account.
 */
fun getRandomAccountUiModel(count: Int): List<AccountUiModel> = List(count) { index ->
    val isCredit = index % 2 == 1
    // For index 3 this gives a credit account named Account 3, with 300.0 shown as "$300.00" and
    // an available limit of 1000.0. Index 0 is a regular account with 0.0 shown as "$0.00" and no
    // limit. Every row uses the same green text color.
    AccountUiModel(
        id = index.toString(),
        name = "Account $index",
        storedIcon = StoredIcon(if (isCredit) "credit_card" else "account_balance", "#2196F3"),
        amount = Amount(index * 100.0, "$${index * 100}.00"),
        amountTextColor = CommonR.color.green_500,
        type = if (isCredit) AccountType.CREDIT else AccountType.REGULAR,
        availableCreditLimit = if (isCredit) Amount(1000.0, "$1000.00") else null,
        subtype = AccountSubtype.CURRENT,
    )
}
