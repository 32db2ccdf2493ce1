/*
 * Declares person storage. Flows observe all persons or one person by id, which can be null, and
 * suspend insert, update and delete return nothing.
 */
package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Person
import kotlinx.coroutines.flow.Flow

interface PersonRepository {
    fun getAllPersons(): Flow<List<Person>>

    fun getPersonById(id: String): Flow<Person?>

    suspend fun insertPerson(person: Person)

    suspend fun updatePerson(person: Person)

    suspend fun deletePerson(person: Person)
}
