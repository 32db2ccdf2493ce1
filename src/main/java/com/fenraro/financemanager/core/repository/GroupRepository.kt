/*
 * Declares group storage. Flows observe all groups or one group by id, which can be null, and
 * suspend insert, update and delete return nothing.
 */
package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Group
import kotlinx.coroutines.flow.Flow

interface GroupRepository {
    fun getAllGroups(): Flow<List<Group>>

    fun getGroupById(id: String): Flow<Group?>

    suspend fun insertGroup(group: Group)

    suspend fun updateGroup(group: Group)

    suspend fun deleteGroup(group: Group)
}
