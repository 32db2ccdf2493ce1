/*
 * Provides ready-made composable lambdas for the transaction list. These are chip labels and icons
 * for loan, lent/borrow, transfer, income and expense entries, lazy-list items for the filter row
 * and the empty state, and two previews. Each lambda is built once as a property of the object, so
 * every caller that reads it gets the same instance. The four labels share 8.dp horizontal and
 * 4.dp vertical padding with the labelMedium style, so chips built from them line up. The filter
 * and empty items are LazyItemScope extensions and can only be passed where lazy list item content
 * is expected.
 */
package com.fenraro.financemanager.feature.transaction.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingDown
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.feature.filter.FilterView
import com.fenraro.financemanager.feature.transaction.R

object ComposableSingletonsTransactionListScreenKt {
    internal val loanLabel: @Composable () -> Unit = {
        Text(
            "Loan",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * Icon used for lent/borrow entries; its content description is a fixed English string that
     * accessibility services read aloud.
     */
    internal val lentBorrowIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.AccountBalanceWallet, contentDescription = "Lent/Borrow")
    }

    /**
     * The transfer label text comes from a string resource, so it follows the device locale.
     */
    internal val transferLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.transfer),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }

    internal val transferIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.SwapHoriz, contentDescription = "Transfer")
    }

    internal val incomeLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.income),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }

    internal val incomeIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.TrendingUp, contentDescription = "Income")
    }

    internal val expenseLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.expense),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }

    internal val expenseIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.TrendingDown, contentDescription = "Expense")
    }

    /**
     * Filter row as a list item: it fills the width, and the 6.dp end padding keeps it off the
     * trailing edge.
     */
    internal val filterItem: @Composable LazyItemScope.() -> Unit = {
        FilterView(Modifier.fillMaxWidth().padding(end = 6.dp))
    }

    /**
     * Shown when there are no transactions; fillMaxSize plus 80.dp top padding sets the message
     * and its drawable lower on the screen.
     */
    internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
        EmptyItem(
            stringResource(R.string.no_transactions_available),
            com.fenraro.financemanager.core.designsystem.R.drawable.ic_no_transaction,
            Modifier.fillMaxSize().padding(top = 80.dp)
        )
    }

    // Preview of the screen without any transactions
    internal val emptyScreenPreview: @Composable () -> Unit = {
        TransactionListScreen(
            TransactionListState(emptyList()),
            Modifier.fillMaxSize()
        )
    }

    // Preview of the screen content filled with dummy data
    internal val contentPreview: @Composable () -> Unit = {
        val state = TransactionListState(DUMMY_DATA.convertGroupToTransactionListItems(false))
        TransactionListScreenContent(true, state, {})
    }
}
