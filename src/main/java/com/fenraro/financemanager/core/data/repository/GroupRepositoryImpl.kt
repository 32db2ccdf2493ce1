/*
 * Joins group rows and member rows from the DAO into domain Group objects, and writes Group
 * objects back as entities. Reads are Flows built with combine, so they emit again whenever either
 * DAO flow emits. Writes run on the IO dispatcher, and each insert or update writes the group row
 * before replacing its members.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.data.mappers.toEntityModel
import com.fenraro.financemanager.core.database.dao.GroupDao
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.repository.GroupRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GroupRepositoryImpl(
    private val groupDao: GroupDao,
    private val dispatchers: AppCoroutineDispatchers
) : GroupRepository {

    override fun getAllGroups(): Flow<List<Group>> {
        return combine(
            groupDao.getAllGroups(),
            groupDao.getAllGroupMembers()
        ) { groups, members ->
            groups.map { entity ->
                val groupMembers = members.filter { it.groupId == entity.id }.map { it.toDomainModel() }
                entity.toDomainModel().copy(members = groupMembers)
            }
        }
    }

    override fun getGroupById(id: String): Flow<Group?> {
        return combine(
            groupDao.getGroupById(id),
            groupDao.getGroupMembers(id)
        ) { entity, members ->
            entity?.toDomainModel()?.copy(members = members.map { it.toDomainModel() })
        }
    }

    override suspend fun insertGroup(group: Group) = withContext(dispatchers.io) {
        groupDao.insertGroup(group.toEntityModel())
        // Members come only from group.members; an empty list is passed as is.
        groupDao.replaceGroupMembers(group.id, group.members.map { it.toEntityModel() })
    }

    override suspend fun updateGroup(group: Group) = withContext(dispatchers.io) {
        groupDao.updateGroup(group.toEntityModel())
        groupDao.replaceGroupMembers(group.id, group.members.map { it.toEntityModel() })
    }

    override suspend fun deleteGroup(group: Group) = withContext(dispatchers.io) {
        // Only the group entity is passed; no member call is made here.
        groupDao.deleteGroup(group.toEntityModel())
    }
}
