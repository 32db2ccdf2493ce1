/*
 * Room access to the person table: getAllPersons and getPersonById return Flows that emit again
 * when the table changes, with getPersonById emitting null while no row has that id; inserts
 * replace a conflicting row and deleteAllPersons empties the table.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.fenraro.financemanager.core.database.entity.PersonEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface PersonDao {
     @Query("SELECT * FROM person")
    fun getAllPersons(): Flow<List<PersonEntity>>

     @Query("SELECT * FROM person WHERE id = :id")
    fun getPersonById(id: String): Flow<PersonEntity?>

     @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPerson(person: PersonEntity)

     @Update
    suspend fun updatePerson(person: PersonEntity)

     @Delete
    suspend fun deletePerson(person: PersonEntity)

     @Query("DELETE FROM person")
    suspend fun deleteAllPersons()
}
