/*
 * Shared pieces for the loans lists: a placeholder for an empty list, and rows for persons and
 * groups. Both rows show the name and a preformatted balance string coloured by its sign, plus
 * edit and delete buttons. Tapping the row opens the profile and delete goes straight to
 * LoansViewModel, while edit is left to the caller's callback.
 */
package com.fenraro.financemanager.feature.loans

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Row

/**
 * Placeholder shown in place of an empty list.
 */
@Composable
fun EmptyState(message: String, description: String, icon: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // icon is a drawable resource id. Color.Unspecified draws it in its own colours, and it
        // has no content description because the message text follows.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = Color.Unspecified
        )
        Text(message, style = MaterialTheme.typography.titleMedium)
        Text(
            description,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A positive balance (the person owes the user) shows in the primary colour, a negative one in
 * the error colour.
 */
@Composable
private fun balanceColor(netBalance: Double): Color = when {
    // Exactly zero falls through to onSurfaceVariant. Example: 12.5 shows in primary, -3.0 in
    // error, 0.0 in the neutral colour.
    netBalance > 0 -> MaterialTheme.colorScheme.primary
    netBalance < 0 -> MaterialTheme.colorScheme.error
    else -> MaterialTheme.colorScheme.onSurfaceVariant
}

@Composable
fun PersonItem(
    personWithBalance: PersonBalance,
    viewModel: LoansViewModel,
    onEdit: () -> Unit
) {
    val person = personWithBalance.person
    ListItem(
        headlineContent = { Text(person.name) },
        supportingContent = {
            Text(personWithBalance.netBalanceStr, color = balanceColor(personWithBalance.netBalance))
        },
        trailingContent = {
            Row {
                // Edit only invokes the callback, so the caller decides what editing opens.
                IconButton(onClick = onEdit) {
                    Icon(Icons.Default.Edit, contentDescription = "Edit ${person.name}")
                }
                // Delete hands over the whole person object, while tapping the rest of the row
                // opens the profile by id.
                IconButton(onClick = { viewModel.deletePerson(person) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete ${person.name}")
                }
            }
        },
        modifier = Modifier.clickable { viewModel.openPersonProfile(person.id) }
    )
}

/**
 * Same layout and behaviour as PersonItem, applied to a group and its balance.
 */
@Composable
fun groupItem(
    groupWithBalance: GroupBalance,
    viewModel: LoansViewModel,
    onEdit: () -> Unit
) {
    val group = groupWithBalance.group
    ListItem(
        headlineContent = { Text(group.name) },
        supportingContent = {
            Text(groupWithBalance.netBalanceStr, color = balanceColor(groupWithBalance.netBalance))
        },
        trailingContent = {
            Row {
                IconButton(onClick = onEdit) {
                    Icon(Icons.Default.Edit, contentDescription = "Edit ${group.name}")
                }
                // Delete hands over the whole group object; tapping the row opens the group
                // profile by id.
                IconButton(onClick = { viewModel.deleteGroup(group) }) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete ${group.name}")
                }
            }
        },
        modifier = Modifier.clickable { viewModel.openGroupProfile(group.id) }
    )
}
