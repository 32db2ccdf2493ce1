/*
 * Renders one person's loan profile: a details card, a stats card with lent and borrowed totals
 * and the net balance, a Remind button, and that person's loan rows. All data comes from the view
 * model's uiState flow. The screen keeps only local flags that choose which overlay is shown: edit
 * dialog, settle dialog, contact sheet and the phone-number chooser. User actions either go back
 * to the view model (settle, update, delete, navigate up) or out through LoanReminderHelper to
 * messaging apps, using a reminder text built from the person's name and net balance.
 */
package com.fenraro.financemanager.feature.loans.person

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.feature.loans.components.AddEditPersonDialog
import com.fenraro.financemanager.feature.loans.components.SettlePersonDialog
import org.koin.androidx.compose.koinViewModel
import kotlin.math.abs

@Composable
fun PersonProfileScreen(
    personId: String,
    viewModel: PersonProfileViewModel = koinViewModel()
) {
    // collectAsState recomposes the screen on each new uiState emission, so every read of uiState
    // below sees the latest snapshot rather than a value captured earlier.
    val uiState by viewModel.uiState.collectAsState()
    // This one context serves both the Toasts and the LoanReminderHelper launchers.
    val context = LocalContext.current // Get context
    var showEditDialog by remember { mutableStateOf(false) }
    var showSettleDialog by remember { mutableStateOf(false) }

    var showContactOptions by remember { mutableStateOf(false) }
    // A non-null value does two jobs: it opens the number chooser and remembers which channel to
    // launch once a number is picked. Only "WhatsApp" is tested later, so any other non-null value
    // launches SMS.
    var phoneSelectionAction by remember { mutableStateOf<String?>(null) } // "WhatsApp" or "SMS"
    val sheetState = rememberModalBottomSheetState()

    // The person check is required because the dialog arguments dereference uiState.person with
    // !!.
    if (showSettleDialog && uiState.person != null) {
        // Each callback calls the view model and then closes the dialog. onConfirm passes the
        // amount and account chosen in the dialog. onSettleAndAdjust passes the signed netBalance
        // with true. onRemoveRecords passes abs(netBalance) with false, true. For example, with
        // netBalance -250.0, adjust receives -250.0 and remove receives 250.0.
        SettlePersonDialog(
            personName = uiState.person!!.name,
            netBalance = uiState.netBalance,
            accounts = uiState.accounts,
            onDismiss = { showSettleDialog = false },
            onConfirm = { amount, accountId ->
                viewModel.settlePersonBalance(amount, accountId)
                showSettleDialog = false
            },
            onSettleAndAdjust = { accountId ->
                viewModel.settlePersonBalance(uiState.netBalance, accountId, true)
                showSettleDialog = false
            },
            onRemoveRecords = { accountId ->
                 viewModel.settlePersonBalance(abs(uiState.netBalance), accountId, false, true)
                 showSettleDialog = false
            }
        )
    }

    // The sheet is shown only once a person is loaded, because its content reads uiState.person
    // with !!.
    if (showContactOptions && uiState.person != null) {
        ModalBottomSheet(
            onDismissRequest = { showContactOptions = false },
            sheetState = sheetState
        ) {
            val person = uiState.person!!
            val clipboardManager = LocalClipboardManager.current
            // The message is built once per composition of the sheet and shared by the WhatsApp,
            // SMS, email and copy options.
            val message = LoanReminderHelper.buildReminderText(person.name, uiState.netBalance)
            
            Column(modifier = Modifier.padding(bottom = 32.dp)) {
                Text("Contact ${person.name}", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)

                 // This outer check and the filter below both drop empty strings. That means the
                 // block only runs when phones has at least one entry, so phones.first() always
                 // has an element.
                 if (!person.phone.isNullOrEmpty() || !person.secondPhone.isNullOrEmpty()) {
                     // For example, phone "" and secondPhone "555" give phones = ["555"]. Tapping
                     // WhatsApp then launches directly with "555" and skips the chooser.
                     val phones = listOfNotNull(person.phone, person.secondPhone).filter { it.isNotEmpty() }
                     
                     ListItem(
                         headlineContent = { Text("WhatsApp") },
                         leadingContent = { Icon(Icons.Default.Call, contentDescription = null) }, 
                         modifier = Modifier.clickable {
                             // With two numbers the sheet stays open and only the channel is
                             // recorded. The AlertDialog further down takes over and closes both.
                             if (phones.size > 1) {
                                 phoneSelectionAction = "WhatsApp"
                             } else {
                                 LoanReminderHelper.openWhatsApp(context, phones.first(), message)
                                 // The sheet is closed only after a direct launch. On the
                                 // two-number path it stays up until a number is chosen.
                                 showContactOptions = false
                             }
                         }
                     )
                     ListItem(
                         headlineContent = { Text("SMS") },
                         leadingContent = { Icon(Icons.Default.Call, contentDescription = null) }, 
                         modifier = Modifier.clickable {
                             if (phones.size > 1) {
                                 phoneSelectionAction = "SMS"
                             } else {
                                 LoanReminderHelper.openSms(context, phones.first(), message)
                                 showContactOptions = false
                             }
                         }
                     )
                }
                // The email option appears only for a non-empty address, which is what allows the
                // !! in its click handler.
                if (!person.email.isNullOrEmpty()) {
                    ListItem(
                         headlineContent = { Text("Email (${person.email})") },
                         leadingContent = { Icon(Icons.Default.Person, contentDescription = null) }, 
                         modifier = Modifier.clickable {
                             LoanReminderHelper.openEmail(context, person.email!!, message)
                             showContactOptions = false
                         }
                    )
                }
                ListItem(
                     headlineContent = { Text("Copy Message") },
                     leadingContent = { Icon(Icons.Default.Person, contentDescription = null) }, 
                     modifier = Modifier.clickable {
                         // Copying needs no phone or email, so this option is always present, even
                         // for a person with no contact data.
                         clipboardManager.setText(AnnotatedString(message))
                         Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show()
                         showContactOptions = false
                     }
                )
            }
        }
    }

    // The chooser rebuilds phones and message from the current uiState instead of reusing the
    // sheet's values, so the list reflects the latest person data.
    if (phoneSelectionAction != null && uiState.person != null) {
        AlertDialog(
            onDismissRequest = { phoneSelectionAction = null },
            title = { Text("Select Number") },
            text = {
                val phones = listOfNotNull(uiState.person!!.phone, uiState.person!!.secondPhone).filter { it.isNotEmpty() }
                val message = LoanReminderHelper.buildReminderText(uiState.person!!.name, uiState.netBalance)
                Column {
                    phones.forEach { number ->
                         ListItem(
                             headlineContent = { Text(number) },
                             modifier = Modifier.clickable {
                                 // The channel stored in phoneSelectionAction, not the sheet row
                                 // tapped, decides which launcher runs.
                                 if (phoneSelectionAction == "WhatsApp") {
                                     LoanReminderHelper.openWhatsApp(context, number, message)
                                 } else {
                                     LoanReminderHelper.openSms(context, number, message)
                                 }
                                 // Clearing both flags closes the chooser and the sheet beneath it
                                 // in the same step.
                                 phoneSelectionAction = null
                                 showContactOptions = false
                             }
                         )
                    }
                }
            }, 
            confirmButton = { TextButton(onClick = { phoneSelectionAction = null }) { Text("Cancel") } }
        )
    }

    // Unlike the other overlays, this dialog is not guarded on person, so it can receive a null
    // person while data is missing.
    if (showEditDialog) {
        AddEditPersonDialog(
            person = uiState.person,
            onDismiss = { showEditDialog = false },
            onSave = { updatedPerson ->
                viewModel.updatePerson(updatedPerson)
                showEditDialog = false
            }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Person Details") },
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateUp() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { showEditDialog = true }) {
                        Icon(imageVector = Icons.Default.Edit, contentDescription = "Edit Person")
                    }
                    IconButton(onClick = {
                        viewModel.deletePerson { success, message ->
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        }
                    }) {
                        Icon(imageVector = Icons.Default.Delete, contentDescription = "Delete Person")
                    }
                }
            )
        }
    ) { paddingValues ->
        if (uiState.isLoading) {
            // Nothing is shown while loading
        } else {
            // Every section is a separate item, so the person card, stats, Remind button, spacer
            // and loan rows all scroll together under the top bar padding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item {
                    // The details card is skipped entirely when no person is loaded. A missing
                    // phone or email shows "N/A", but an empty string prints as blank.
                    uiState.person?.let { person ->
                        Card(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text("Name: ${person.name}", style = MaterialTheme.typography.titleLarge)
                                Text("Phone: ${person.phone ?: "N/A"}")
                                Text("Second Phone: ${person.secondPhone ?: "N/A"}")
                                Text("Email: ${person.email ?: "N/A"}")
                            }
                        }
                    }
                }

                item {
                    // These totals are local and recomputed from uiState.loans on every
                    // recomposition of this item. Nothing is stored back into state.
                    var youGave = 0.0
                    var youGot = 0.0

                    uiState.loans.forEach { loan ->
                        val amount = loan.amount.amount
                        // Each loan type adds to or subtracts from exactly one of the two totals.
                        // LENT, RETURN_IN and LOSS affect youGave; BORROWED, RETURN_OUT and WAIVE
                        // affect youGot.
                        when (loan.type) {
                            LoanType.LENT -> youGave += amount
                            LoanType.BORROWED -> youGot += amount
                            // RETURN_IN: Money received back from person (reduces their credit)
                            LoanType.RETURN_IN -> youGave -= amount
                            // RETURN_OUT: Money paid back to person (reduces your debt)
                            LoanType.RETURN_OUT -> youGot -= amount
                            // WAIVE: Reduction in your debt
                            LoanType.WAIVE -> youGot -= amount
                            // LOSS: Reduction in their debt (written off)
                            LoanType.LOSS -> youGave -= amount
                        }
                    }
                    // Ensure balances don't go below zero logically for display
                    if (youGave < 0) youGave = 0.0
                    // Example: LENT 100, RETURN_IN 30 and LOSS 80 give youGave = -10.0. That is
                    // clamped to 0.0, so overpayments never display as a negative total.
                    if (youGot < 0) youGot = 0.0

                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.secondaryContainer
                        )
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Outstanding Stats", style = MaterialTheme.typography.titleMedium)
                            Spacer(modifier = Modifier.height(8.dp))
                            // These totals print with Double's default toString, unlike the net
                            // balance below. For example, 1500.0 shows as "1500.0" with no fixed
                            // decimals.
                            Text("You lent them: $youGave")
                            Text("You borrowed: $youGot")

                            Spacer(modifier = Modifier.height(8.dp))
                            // The net balance comes from the view model and is not derived from
                            // youGave and youGot here, so after clamping the two figures need not
                            // add up to it. "%.2f" formats with the default locale.
                            Text(
                                text = "Net Balance: " + "%.2f".format(uiState.netBalance),
                                style = MaterialTheme.typography.titleMedium
                            )
                            // The settle button is hidden only when the balance is exactly 0.0.
                            // Any tiny nonzero remainder still shows it.
                            if (uiState.netBalance != 0.0) {
                                Spacer(modifier = Modifier.height(16.dp))
                                Button(
                                    onClick = { showSettleDialog = true },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    // A positive balance is labelled as money to receive, and a
                                    // negative one as money to pay.
                                    Text(if (uiState.netBalance > 0) "Settle Balance (Receive)" else "Settle Balance (Pay)")
                                }
                            }
                        }
                    }
                }

                item {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Remind only opens the contact sheet. If the person has no phone or
                        // email, the sheet offers just Copy Message.
                        Button(
                            onClick = { showContactOptions = true },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("Remind") 
                        }
                    }
                }

                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // Each loan becomes one row through loanItem, which also receives the view model.
                items(uiState.loans) { loan ->
                    loanItem(loan = loan, viewModel = viewModel)
                }
            }
        }
    }
}
