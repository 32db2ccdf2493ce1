/*
 * Lays out a single-choice account list: a fixed header, one row per account, the optional
 * buttons, then a bottom spacer. The screen keeps no state of its own. The caller owns the
 * selection, and the check mark follows only the id of selectedAccount. A tap reports the account
 * and then asks to be closed, so the caller must update its own selection to see the mark move.
 */
package com.fenraro.financemanager.feature.account.selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.feature.account.selection.ComposableSingletonsAccountSelectionScreen as Singletons

/**
 * Picks one account: a tap hands it to onAccountSelected and closes through onDismiss. The
 * currency and add-account buttons are shown when their callbacks are given.
 */
@Composable
fun AccountSelectionScreen(
    accounts: List<AccountUiModel>,
    selectedAccount: AccountUiModel?,
    onAccountSelected: (AccountUiModel) -> Unit,
    onDismiss: () -> Unit,
    onSelectCurrency: (() -> Unit)? = null,
    onAddAccount: (() -> Unit)? = null,
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item(content = Singletons.selectAccountHeader)
        // Rows are keyed by account id, so each id must be unique in the list, because LazyColumn
        // rejects duplicate keys. A null selectedAccount leaves every row unchecked.
        items(accounts, key = { it.id }) { account ->
            AccountItem(
                account = account,
                modifier = Modifier
                    .clickable {
                        // The account is reported before onDismiss runs, so the caller has the
                        // choice before the screen goes away.
                        onAccountSelected(account)
                        onDismiss()
                    }
                    .then(itemSpecModifier),
                trailingContent = { AccountItemDefaults.SingleCheckedTrailing(account.id == selectedAccount?.id) },
            )
        }
        // A null callback means no button is shown. A given one becomes a row below the accounts.
        onSelectCurrency?.let {
            item { TextButton(onClick = it, modifier = itemSpecModifier, content = Singletons.selectDifferentCurrencyText) }
        }
        onAddAccount?.let {
            item { TextButton(onClick = it, modifier = itemSpecModifier, content = Singletons.addNewAccountContent) }
        }
        // The spacer is added last so it always stays below any buttons.
        item(content = Singletons.bottomSpacerItem)
    }
}
