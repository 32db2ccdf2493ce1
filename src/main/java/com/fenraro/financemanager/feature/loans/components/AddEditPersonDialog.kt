/*
 * Keeps one remembered text state per person field, seeded from the given person, and turns them
 * into a Person when Save is pressed with a non-blank name. Closing is left to the caller: Save
 * only calls onSave, and Cancel or a tap outside calls onDismiss. The loans screen uses it
 * directly, and the group dialog uses it nested for adding a person.
 */
package com.fenraro.financemanager.feature.loans.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.fenraro.financemanager.core.model.Person
import java.util.UUID

/**
 * Adds a person when [person] is null, otherwise edits it keeping its id and sequence. Blank
 * optional contact fields are saved as null.
 */
@Composable
fun AddEditPersonDialog(
    person: Person?,
    onDismiss: () -> Unit,
    onSave: (Person) -> Unit
) {
    // Remembered once each time the dialog enters composition, so typing survives recomposition.
    // The fields do not follow later changes to person.
    var name by remember { mutableStateOf(person?.name ?: "") }
    var phone by remember { mutableStateOf(person?.phone ?: "") }
    var secondPhone by remember { mutableStateOf(person?.secondPhone ?: "") }
    var email by remember { mutableStateOf(person?.email ?: "") }
    var company by remember { mutableStateOf(person?.company ?: "") }
    var description by remember { mutableStateOf(person?.description ?: "") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (person == null) "Add Person" else "Edit Person") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = phone,
                    onValueChange = { phone = it },
                    label = { Text("Phone") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = secondPhone,
                    onValueChange = { secondPhone = it },
                    label = { Text("Second Phone") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = { Text("Email") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = company,
                    onValueChange = { company = it },
                    label = { Text("Company") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // Description is the only multi-line field; the others are single-line.
                OutlinedTextField(
                    value = description,
                    onValueChange = { description = it },
                    label = { Text("Description") },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        confirmButton = {
            // The name is required; the click does nothing while it is blank.
            Button(onClick = {
                if (name.isNotBlank()) {
                    // Every value is trimmed. Email and both phones become null when blank, so "
                    // " gives null. Company and description stay strings and may be empty. A new
                    // person gets a random UUID and Int.MAX_VALUE as its sequence.
                    onSave(
                        Person(
                            id = person?.id ?: UUID.randomUUID().toString(),
                            name = name.trim(),
                            email = email.trim().ifBlank { null },
                            secondPhone = secondPhone.trim().ifBlank { null },
                            phone = phone.trim().ifBlank { null },
                            company = company.trim(),
                            description = description.trim(),
                            sequence = person?.sequence ?: Int.MAX_VALUE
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
