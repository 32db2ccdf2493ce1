/*
 * Holds the group form as local state seeded from the given group, and builds a Group only when
 * Save is pressed with a non-blank name. Membership is kept as a set of person ids that the
 * checklist toggles. A nested person dialog can create a person, pass it up through onAddPerson
 * and tick it at once. The dialog never closes itself: Save and Cancel both leave closing to the
 * caller's callbacks.
 */
package com.fenraro.financemanager.feature.loans.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.GroupMember
import com.fenraro.financemanager.core.model.Person
import java.util.UUID

/**
 * Adds a group when [group] is null, otherwise edits it keeping its id and sequence. The members
 * saved are exactly the persons ticked here. A person added from this dialog goes to [onAddPerson]
 * and shows up in the list once [allPersons] holds it.
 */
@Composable
fun AddEditGroupDialog(
    group: Group?,
    allPersons: List<Person>,
    onDismiss: () -> Unit,
    onSave: (Group) -> Unit,
    onAddPerson: (Person) -> Unit
) {
    // Seeded only when the dialog enters composition. Passing a different group while the dialog
    // stays open does not reset these fields.
    var name by remember { mutableStateOf(group?.name ?: "") }
    var description by remember { mutableStateOf(group?.description ?: "") }
    // A set, so ticking a person twice cannot create a duplicate member. An existing group's
    // members start out ticked.
    var selectedIds by remember { mutableStateOf(group?.members?.map { it.personId }?.toSet() ?: emptySet()) }
    var showAddPersonDialog by remember { mutableStateOf(false) }

    // The new person is ticked by id at once, even before allPersons is updated to list them.
    if (showAddPersonDialog) {
        AddEditPersonDialog(
            person = null,
            onDismiss = { showAddPersonDialog = false },
            onSave = {
                onAddPerson(it)
                selectedIds = selectedIds + it.id
                showAddPersonDialog = false
            }
        )
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (group == null) "Add Group" else "Edit Group") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Group Name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = { Text("Description") },
                    modifier = Modifier.fillMaxWidth()
                )
                Text("Members", style = MaterialTheme.typography.titleSmall)
                // Both the row and the checkbox toggle membership. The row flips the checked value
                // read at this composition, and the checkbox applies the new value it receives.
                allPersons.forEach { person ->
                    val checked = person.id in selectedIds
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { selectedIds = if (checked) selectedIds - person.id else selectedIds + person.id },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(
                            checked = checked,
                            onCheckedChange = { selectedIds = if (it) selectedIds + person.id else selectedIds - person.id }
                        )
                        Text(person.name)
                    }
                }
                TextButton(onClick = { showAddPersonDialog = true }) { Text("Add Person") }
            }
        },
        confirmButton = {
            // The name is required; the click does nothing while it is blank.
            Button(onClick = {
                if (name.isNotBlank()) {
                    // The id is fixed once so the group and every GroupMember share it. A new
                    // group gets a random UUID and Int.MAX_VALUE as its sequence.
                    val id = group?.id ?: UUID.randomUUID().toString()
                    // Members come from filtering allPersons, so they follow its order, and a
                    // selected id with no matching person there is left out. Name and description
                    // are trimmed, so "  Trip " becomes "Trip".
                    onSave(
                        Group(
                            id = id,
                            name = name.trim(),
                            description = description.trim(),
                            sequence = group?.sequence ?: Int.MAX_VALUE,
                            members = allPersons
                                .filter { it.id in selectedIds }
                                .map { GroupMember(groupId = id, personId = it.id) }
                        )
                    )
                }
            }) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        }
    )
}
