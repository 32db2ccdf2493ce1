/*
 * Shows a dialog for settling one loan: it estimates the interest accrued from the loan's start
 * date to now, and asks for the principal paid, the interest paid and an account. The confirm
 * button checks the principal and account before calling onConfirmSettle. The other button offers
 * Loss for lent loans and Waive/Gift for borrowed ones, and both need a selected account. Field
 * state lives in remember blocks, so it survives recomposition, and the interest estimate is fixed
 * when the dialog first composes.
 */
package com.fenraro.financemanager.feature.loans.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.InterestPeriod
import com.fenraro.financemanager.core.model.InterestType
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanType
import java.util.Date
import java.util.Locale

@Composable
fun SettleLoanDialog(
    loan: Loan,
    accounts: List<Account>,
    onDismiss: () -> Unit,
    onConfirmSettle: (amountPaid: Double, interestPaid: Double, accountId: String) -> Unit,
    onMarkAsLoss: (accountId: String) -> Unit,
    onWaive: (accountId: String) -> Unit
) {
    // This flag picks the title, the account field label and which alternative button appears.
    val isLent = loan.type == LoanType.LENT
    var settleAmount by remember { mutableStateOf(loan.amount.amount.toString()) }

    // Calculate interest accrued so far
    val calculatedInterest = remember {
        // The remember has no keys, so "now" is the moment the dialog opened and the estimate is
        // not refreshed while it stays open.
        val start = loan.startDate
        val current = Date()
        // Integer division of milliseconds gives whole days, so partial days are dropped (36 hours
        // counts as 1), and a start date in the future is clamped to 0.
        val daysPassed = ((current.time - start.time) / (1000 * 60 * 60 * 24)).coerceAtLeast(0)

        // Simple interest on the principal, not compounded. For example, principal 1000 at 12
        // percent MONTHLY after 45 days gives 1000 × 0.12 × 1.5 = 180.
        if (loan.interestType == InterestType.PERCENTAGE) {
            val principal = loan.amount.amount
            val rate = loan.interestValue / 100.0
            when (loan.interestPeriod) {
                // ONCE ignores elapsed time and charges the rate a single time.
                InterestPeriod.ONCE -> principal * loan.interestValue / 100.0
                InterestPeriod.DAILY -> principal * rate * daysPassed
                InterestPeriod.WEEKLY -> principal * rate * (daysPassed / 7.0)
                // A month is taken as 30 days here and a year as 365 days below.
                InterestPeriod.MONTHLY -> principal * rate * (daysPassed / 30.0)
                InterestPeriod.ANNUALLY -> principal * rate * (daysPassed / 365.0)
            }
        } else if (loan.interestType == InterestType.FLAT) {
            // FLAT treats interestValue as a fixed amount, not a percentage.
            loan.interestValue
        } else {
            // Any other interest type yields 0.0, which the interest field then prefills as
            // "0.00".
            0.0
        }
    }
    // Prefilled with the estimate rounded to two decimals, with a decimal point in any locale so
    // that confirm parses it; the user may overwrite it.
    var interestAmountPaid by remember { mutableStateOf(String.format(Locale.US, "%.2f", calculatedInterest)) }

    // Account Selector State
    var selectedAccountId by remember { mutableStateOf(accounts.firstOrNull()?.id ?: "") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (isLent) "Settle Lent Loan" else "Settle Borrowed Loan") },
        text = {
            Column {
                // Formatted with the default locale; the text is only displayed and never parsed.
                Text("Outstanding Balance: $" + String.format("%.2f", loan.amount.amount))
                // For InterestType.NONE the interest line and field are hidden, but confirm still
                // sends the prefilled "0.00" value, which parses to 0.0.
                if (loan.interestType != InterestType.NONE) {
                    Text("Calculated Interest Accrued: $" + String.format("%.2f", calculatedInterest), color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.bodyMedium)
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Account Selector
                AccountSelector(accounts, selectedAccountId, if (isLent) "Deposit Into Account" else "Pay From Account") { selectedAccountId = it }
                Spacer(modifier = Modifier.height(8.dp))

                OutlinedTextField(
                    value = settleAmount,
                    onValueChange = { settleAmount = it },
                    label = { Text("Principal Amount Paid/Received") },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Decimal)
                )

                if (loan.interestType != InterestType.NONE) {
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedTextField(
                        value = interestAmountPaid,
                        onValueChange = { interestAmountPaid = it },
                        label = { Text("Interest Amount Paid/Received") },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Decimal)
                    )
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                val amt = settleAmount.toDoubleOrNull()
                val intAmt = interestAmountPaid.toDoubleOrNull() ?: 0.0
                if (amt != null && amt > 0.0 && selectedAccountId.isNotEmpty()) {
                    // The dialog does not close itself here; the caller decides what to do after
                    // the callback.
                    onConfirmSettle(amt, intAmt, selectedAccountId)
                }
            }) { Text("Confirm Settlement") }
        },
        dismissButton = {
            if (isLent) {
                // Only lent loans offer writing the loan off as a loss.
                androidx.compose.material3.TextButton(
                    onClick = { if (selectedAccountId.isNotEmpty()) onMarkAsLoss(selectedAccountId) },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) {
                    Text("Loss")
                }
            } else {
                // Borrowed loans offer waiving instead, reported together with the selected
                // account.
                androidx.compose.material3.TextButton(
                    onClick = { if (selectedAccountId.isNotEmpty()) onWaive(selectedAccountId) },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.secondary)
                ) {
                    Text("Waive/Gift")
                }
            }
        }
    )
}

/**
 * The account picker of the settle dialogs: a read-only field with [label] showing the account
 * whose id is [selectedAccountId], and a menu of [accounts] that reports the chosen id.
 */
@Composable
internal fun AccountSelector(accounts: List<Account>, selectedAccountId: String, label: String, onSelect: (String) -> Unit) {
    // Expansion is local to the selector, so the caller only sees the final selection.
    var accountDropdownExpanded by remember { mutableStateOf(false) }
    // onExpandedChange flips the current state instead of using the value passed in, so each
    // anchor tap toggles the menu.
    ExposedDropdownMenuBox(
        expanded = accountDropdownExpanded,
        onExpandedChange = { accountDropdownExpanded = !accountDropdownExpanded }
    ) {
        // An id matching no account, including the empty default, shows the "Select Account"
        // placeholder.
        val selectedName = accounts.find { it.id == selectedAccountId }?.name ?: "Select Account"
        // The field is read-only and serves as the menu anchor, so an account can only be chosen
        // from the menu.
        OutlinedTextField(
            value = selectedName,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = accountDropdownExpanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
            colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors()
        )
        ExposedDropdownMenu(
            expanded = accountDropdownExpanded,
            onDismissRequest = { accountDropdownExpanded = false }
        ) {
            // Each item reports its account id and then collapses the menu.
            accounts.forEach { account ->
                DropdownMenuItem(
                    text = { Text(account.name) },
                    onClick = {
                        onSelect(account.id)
                        accountDropdownExpanded = false
                    }
                )
            }
        }
    }
}
