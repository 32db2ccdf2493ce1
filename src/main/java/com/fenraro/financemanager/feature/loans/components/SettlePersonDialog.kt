/*
 * Collects an account and an amount for settling with one person and passes them to one of three
 * callbacks. The sign of netBalance chooses the title, the account label and which extra button
 * appears. The account and the amount stay in local state until a button accepts them. Every
 * action needs a selected account, and the plain settle also needs a positive number in the amount
 * field.
 */
package com.fenraro.financemanager.feature.loans.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.Account
import kotlin.math.abs

/**
 * Settles a person's whole net balance: a positive balance is money to receive, a negative one
 * money to pay. The amount starts at [initialAmount] when given, else at the whole balance. Loss
 * (positive balance) and Waive (negative balance) close the whole balance.
 */
@Composable
fun SettlePersonDialog(
    personName: String,
    netBalance: Double,
    accounts: List<Account>,
    onDismiss: () -> Unit,
    onConfirm: (amount: Double, accountId: String) -> Unit,
    onSettleAndAdjust: (accountId: String) -> Unit,
    onRemoveRecords: (accountId: String) -> Unit,
    initialAmount: Double? = null
) {
    // A zero balance counts as paying: the title reads "Pay to" and neither Loss nor Waive is
    // shown.
    val isReceive = netBalance > 0
    // The field holds text. A balance of -250.0 with no initialAmount, for example, starts as
    // "250.0".
    var settleAmount by remember { mutableStateOf((initialAmount ?: abs(netBalance)).toString()) }
    // Defaults to the first account. With no accounts it stays empty and every action button does
    // nothing.
    var selectedAccountId by remember { mutableStateOf(accounts.firstOrNull()?.id ?: "") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (isReceive) "Receive from $personName" else "Pay to $personName") },
        text = {
            Column {
                // Shows the signed balance with two decimals in the default locale, so -250 shows
                // as -250.00.
                Text("Net Balance: " + "%.2f".format(netBalance))
                Spacer(modifier = Modifier.height(16.dp))

                // The selector's label follows the direction: a deposit account when receiving, a
                // source account when paying.
                AccountSelector(accounts, selectedAccountId, if (isReceive) "Deposit Into Account" else "Pay From Account") { selectedAccountId = it }
                Spacer(modifier = Modifier.height(8.dp))

                // The decimal keyboard is only a hint, so the text may still fail to parse; it is
                // checked on confirm.
                OutlinedTextField(
                    value = settleAmount,
                    onValueChange = { settleAmount = it },
                    label = { Text("Amount") },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
            }
        },
        confirmButton = {
            Button(onClick = {
                val amt = settleAmount.toDoubleOrNull()
                if (amt != null && amt > 0.0 && selectedAccountId.isNotEmpty()) {
                    // Reached only with a parsed amount above zero and a chosen account. Inputs
                    // such as "abc", "0" and "-5" are ignored.
                    onConfirm(amt, selectedAccountId)
                }
            }) { Text("Settle") }
        },
        dismissButton = {
            if (netBalance > 0) {
                // Loss handles a positive balance and Waive a negative one. Neither sends the
                // typed amount, only the selected account id.
                TextButton(
                    onClick = { if (selectedAccountId.isNotEmpty()) onSettleAndAdjust(selectedAccountId) },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) {
                    Text("Loss")
                }
            } else if (netBalance < 0) {
                TextButton(
                    onClick = { if (selectedAccountId.isNotEmpty()) onRemoveRecords(selectedAccountId) },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.secondary)
                ) {
                    Text("Waive")
                }
            }
        }
    )
}
