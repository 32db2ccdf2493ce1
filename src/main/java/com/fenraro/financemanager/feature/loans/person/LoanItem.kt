/*
 * Draws one loan in a person's loan list, laid out like the group profile's loan row. A tap calls
 * PersonProfileViewModel.openEditLoan with the loan's id.
 */
package com.fenraro.financemanager.feature.loans.person

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.model.Loan

/**
 * One loan of the person: type, amount, start date, notes and status. A tap opens it for editing.
 */
@Composable
fun loanItem(loan: Loan, viewModel: PersonProfileViewModel) {
    // The headline pairs the capitalised type with the amount at two decimals. Notes appear only
    // when they contain more than whitespace; the status sits on the right.
    ListItem(
        headlineContent = { Text("${loan.type.toCapitalize()}: ${"%.2f".format(loan.amount.amount)}") },
        supportingContent = {
            Column {
                Text(loan.startDate.toCompleteDate(), style = MaterialTheme.typography.bodySmall)
                if (loan.notes.isNotBlank()) Text(loan.notes)
            }
        },
        trailingContent = { Text(loan.status.toCapitalize()) },
        modifier = Modifier.clickable { viewModel.openEditLoan(loan.id) }
    )
}
