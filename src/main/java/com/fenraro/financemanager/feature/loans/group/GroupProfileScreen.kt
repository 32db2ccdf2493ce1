/*
 * Shows one group's profile: its name and description, outstanding totals worked out from its
 * loans, its members and its transactions. Everything is read from the view model's UI state, and
 * each new state redraws the screen. Editing goes through AddEditGroupDialog, which passes saved
 * groups and newly added persons back to the view model. Deleting and back navigation are also
 * handed to the view model. A local flag opens and closes the dialog, and nothing is drawn below
 * the app bar until loading has finished.
 */
package com.fenraro.financemanager.feature.loans.group

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.feature.loans.components.AddEditGroupDialog
import org.koin.compose.viewmodel.koinViewModel

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun GroupProfileScreen(
    groupId: String,
    viewModel: GroupProfileViewModel = koinViewModel()
) {
    // collectAsState with no initial value needs a StateFlow, so the current state is available at
    // once and every later emission triggers recomposition.
    val uiState by viewModel.uiState.collectAsState()
    // The context is read here because LocalContext can only be read during composition, not
    // inside the click lambda that shows the toast.
    val context = LocalContext.current
    
    // remember keeps this flag across recompositions only, not across configuration changes.
    var showEditDialog by remember { mutableStateOf(false) }

    if (showEditDialog) {
        // Only dismiss and save close the dialog; adding a person leaves it open so editing can
        // continue with the updated person list.
        AddEditGroupDialog(
            group = uiState.group,
            allPersons = uiState.allPersons,
            onDismiss = { showEditDialog = false },
            onSave = { updatedGroup ->
                viewModel.updateGroup(updatedGroup)
                showEditDialog = false
            },
            onAddPerson = { newPerson -> viewModel.savePerson(newPerson) }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Group Profile") },
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateUp() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { showEditDialog = true }) {
                        Icon(Icons.Default.Edit, contentDescription = "Edit Group")
                    }
                    IconButton(onClick = {
                        viewModel.deleteGroup { success, message ->
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        }
                    }) {
                        Icon(Icons.Default.Delete, contentDescription = "Delete Group")
                    }
                }
            )
        }
    ) { padding ->
        if (uiState.isLoading) return@Scaffold
        
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                // The item always exists, but it draws nothing until the group is non-null.
                uiState.group?.let { group ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Name: ${group.name}", style = MaterialTheme.typography.titleLarge)
                            Text("Description: ${group.description}")
                        }
                    }
                }
            }
            item {
                // The totals are recomputed from the full loan list each time this item
                // recomposes; nothing is cached.
                var stTotal = 0.0
                var gotTotal = 0.0
                for (loan in uiState.loans) {
                    val amt = loan.amount.amount
                    // Returns in and losses reduce what you lent, while returns out and waivers
                    // reduce what the group lent you. For example, LENT 100, RETURN_IN 30 and LOSS
                    // 20 give 50, and BORROWED 40 with RETURN_OUT 50 gives -10.
                    when (loan.type) {
                        LoanType.LENT -> stTotal += amt
                        LoanType.BORROWED -> gotTotal += amt
                        LoanType.RETURN_IN -> stTotal -= amt
                        LoanType.RETURN_OUT -> gotTotal -= amt
                        LoanType.WAIVE -> gotTotal -= amt
                        LoanType.LOSS -> stTotal -= amt
                    }
                }
                // Clamping makes over-repayment show as 0.0, so the -10 above is displayed as 0.0.
                if (stTotal < 0) stTotal = 0.0
                if (gotTotal < 0) gotTotal = 0.0
                
                Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("Outstanding Stats", style = MaterialTheme.typography.titleMedium)
                        // The Double is printed with its default formatting, for example 50.0,
                        // with no currency or rounding.
                        Text("You lent to group: $stTotal")
                        Text("Group lent you: $gotTotal")
                    }
                }
            }
            item {
                Text("Members", style = MaterialTheme.typography.titleMedium)
            }
            // No key is given, so member rows are identified by their position in the list.
            items(uiState.members) { member ->
                memberRow(member)
            }
            
            item {
                Spacer(Modifier.height(16.dp))
                Text("Transactions", style = MaterialTheme.typography.titleMedium)
            }
            // Each loan row receives the view model itself, so rows can call into it directly.
            items(uiState.loans) { loan ->
                loanRow(loan, viewModel)
            }
        }
    }
}
