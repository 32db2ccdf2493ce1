/*
 * Draws the account list with drag handles so the user can rearrange it. Drag gestures on the
 * LazyColumn go through dragGestureHandler and the drag-drop state, whose onMove sends MoveAccount
 * with two indices. The ViewModel reorders its list, and the column recomposes in the new order.
 * The Save button shows only when state.showSaveButton is set, and both Save and back go to
 * processAction.
 */
package com.fenraro.financemanager.feature.account.reorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.rounded.DragHandle
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.dragGestureHandler
import com.fenraro.financemanager.core.designsystem.components.rememberDragDropListState
import com.fenraro.financemanager.core.designsystem.ui.components.IconAndBackgroundView
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.feature.account.R
import kotlinx.coroutines.Job
import org.koin.compose.viewmodel.koinViewModel

/**
 * The accounts in order; a long press and drag moves one, Save keeps the new order.
 */
@Composable
fun AccountReOrderScreen(viewModel: AccountReOrderViewModel = koinViewModel()) {
    val state by viewModel.state.collectAsState()
    val onAction = viewModel::processAction
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.accounts_re_order),
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { onAction(AccountReOrderAction.ClosePage) },
            )
        },
        floatingActionButton = {
            if (state.showSaveButton) {
                // Hidden until the first move; the ViewModel clears the flag whenever the accounts
                // flow emits again.
                ExtendedFloatingActionButton(
                    text = { Text(stringResource(R.string.save)) },
                    icon = { Icon(Icons.Default.Save, contentDescription = null) },
                    onClick = { onAction(AccountReOrderAction.Save) },
                )
            }
        },
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            Text(
                text = stringResource(R.string.drag_to_reorder_hint),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // scope and overscrollJob are handed to dragGestureHandler. Both are remembered, so
            // the same scope and the same job holder last across the recompositions a drag causes.
            val scope = rememberCoroutineScope()
            val overscrollJob = remember { mutableStateOf<Job?>(null) }
            // from and to are positions in the shown list, which is state.accounts item for item,
            // so the ViewModel can move by index.
            val dragDropListState = rememberDragDropListState(
                onMove = { from, to -> onAction(AccountReOrderAction.MoveAccount(from, to)) },
            )
            // The column uses the drag-drop state's own lazyListState, so the drag code sees the
            // same scroll position and visible items as the list. The 88.dp bottom padding lets
            // the last row scroll clear of the floating Save button.
            LazyColumn(
                modifier = Modifier.fillMaxSize().dragGestureHandler(scope, dragDropListState, overscrollJob),
                state = dragDropListState.lazyListState,
                contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 88.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Keys by id keep a moved row's identity as its position changes; index is only
                // used to pick out the row being dragged.
                itemsIndexed(state.accounts, key = { _, account -> account.id }) { index, account ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The handle is tinted primary while its row is being dragged and
                        // onSurfaceVariant otherwise.
                        Icon(
                            imageVector = Icons.Rounded.DragHandle,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = if (index == dragDropListState.currentIndexOfDraggedItem) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            },
                        )
                        // Only the icon and name show here; balances are not part of this list.
                        IconAndBackgroundView(account.storedIcon.name, account.storedIcon.backgroundColor)
                        Text(text = account.name, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }
}
