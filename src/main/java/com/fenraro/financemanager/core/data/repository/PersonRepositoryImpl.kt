/*
 * Adapts the person DAO to the domain repository, so reads come back as flows of domain Person
 * objects and writes turn each Person into its entity form before running on the IO dispatcher.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.data.mappers.toEntityModel
import com.fenraro.financemanager.core.database.dao.PersonDao
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.repository.PersonRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class PersonRepositoryImpl(
    private val personDao: PersonDao,
    private val dispatchers: AppCoroutineDispatchers
) : PersonRepository {

    /**
     * Each list the DAO flow emits is mapped again in full; no dispatcher switch is made here,
     * unlike the writes below.
     */
    override fun getAllPersons(): Flow<List<Person>> =
        personDao.getAllPersons().map { entities ->
            entities.map { it.toDomainModel() }
        }

    /**
     * A missing id emits null instead of failing.
     */
    override fun getPersonById(id: String): Flow<Person?> =
        personDao.getPersonById(id).map { entity ->
            entity?.toDomainModel()
        }

    /**
     * The expression body returns whatever the DAO call returns from inside withContext.
     */
    override suspend fun insertPerson(person: Person) = withContext(dispatchers.io) {
        personDao.insertPerson(person.toEntityModel())
    }

    override suspend fun updatePerson(person: Person) = withContext(dispatchers.io) {
        personDao.updatePerson(person.toEntityModel())
    }

    override suspend fun deletePerson(person: Person) = withContext(dispatchers.io) {
        personDao.deletePerson(person.toEntityModel())
    }
}
