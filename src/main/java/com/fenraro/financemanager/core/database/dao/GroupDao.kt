/*
 * Room access to groups and to their members, which are kept in group_members and linked by
 * group_id; the Flow queries emit again when their tables change, while the suspend methods write
 * once.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.fenraro.financemanager.core.database.entity.GroupEntity
import com.fenraro.financemanager.core.database.entity.GroupMemberEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface GroupDao {
    /**
     * group is an SQL keyword, so the table name is backquoted in every query.
     */
    @Query("SELECT * FROM `group`")
    fun getAllGroups(): Flow<List<GroupEntity>>

    @Query("SELECT * FROM `group` WHERE id = :id")
    fun getGroupById(id: String): Flow<GroupEntity?>

    @Query("SELECT * FROM group_members")
    fun getAllGroupMembers(): Flow<List<GroupMemberEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroup(group: GroupEntity)

    @Update
    suspend fun updateGroup(group: GroupEntity)

    @Delete
    suspend fun deleteGroup(group: GroupEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupMembers(members: List<GroupMemberEntity>)

    @Query("SELECT * FROM group_members WHERE group_id = :groupId")
    fun getGroupMembers(groupId: String): Flow<List<GroupMemberEntity>>

    @Query("DELETE FROM group_members WHERE group_id = :groupId")
    suspend fun deleteGroupMembersByGroupId(groupId: String)

    /**
     * Runs the delete and the insert as one transaction, so readers do not see the old members
     * removed without the new ones, and a failed insert rolls the delete back; an empty list
     * leaves the group with no members.
     */
    @Transaction
    suspend fun replaceGroupMembers(groupId: String, members: List<GroupMemberEntity>) {
        deleteGroupMembersByGroupId(groupId)
        insertGroupMembers(members)
    }

    @Query("DELETE FROM `group`")
    suspend fun deleteAllGroups()
}
