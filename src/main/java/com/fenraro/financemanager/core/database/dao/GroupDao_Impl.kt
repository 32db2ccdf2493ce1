/*
 * Maps group and member rows between SQLite and GroupEntity or GroupMemberEntity. Each write runs
 * one prebuilt adapter or one prepared statement through performSuspending in a writable
 * transaction. Each read returns a createFlow Flow that re-runs its query when Room sees a write
 * to the named table. Rows become entities only in __readGroups and __readGroupMembers, and the
 * adapters are built once in init and shared by every call.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.GroupEntity
import com.fenraro.financemanager.core.database.entity.GroupMemberEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of GroupDao on the `groups` and `group_members` tables. The member columns
 * are camelCase (`groupId`, `personId`, ...) in the table.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class GroupDao_Impl(
  __db: RoomDatabase,
) : GroupDao {
  /**
   * The database that every write wrapper and every Flow below runs against.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfGroupEntity: EntityInsertAdapter<GroupEntity>

  private val __insertAdapterOfGroupMemberEntity: EntityInsertAdapter<GroupMemberEntity>

  private val __deleteAdapterOfGroupEntity: EntityDeleteOrUpdateAdapter<GroupEntity>

  private val __updateAdapterOfGroupEntity: EntityDeleteOrUpdateAdapter<GroupEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfGroupEntity = object : EntityInsertAdapter<GroupEntity>() {
      // OR REPLACE: inserting a GroupEntity whose id already exists overwrites that row instead of
      // throwing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `groups` (`id`,`name`,`description`,`sequence`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GroupEntity) {
        // Positions 1 to 4 must follow the column list in createQuery; description is bound as
        // non-null text.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.description)
        // The Int sequence is widened to Long for SQLite's integer column, and __readGroups
        // narrows it back with toInt.
        statement.bindLong(4, entity.sequence.toLong())
      }
    }
    // The key is (groupId, personId), so a member listed twice keeps its last row.
    this.__insertAdapterOfGroupMemberEntity = object : EntityInsertAdapter<GroupMemberEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `group_members` (`groupId`,`personId`,`sharePercentage`,`fixedAmount`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GroupMemberEntity) {
        statement.bindText(1, entity.groupId)
        statement.bindText(2, entity.personId)
        // Nullable fields bind NULL explicitly, and __readGroupMembers checks isNull, so null
        // survives the round trip: sharePercentage 25.0 with fixedAmount null is stored as 25.0
        // and NULL and read back the same.
        val _tmpSharePercentage: Double? = entity.sharePercentage
        if (_tmpSharePercentage == null) {
          statement.bindNull(3)
        } else {
          statement.bindDouble(3, _tmpSharePercentage)
        }
        val _tmpFixedAmount: Double? = entity.fixedAmount
        if (_tmpFixedAmount == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpFixedAmount)
        }
      }
    }
    // Deleting a group removes its member rows through CASCADE.
    this.__deleteAdapterOfGroupEntity = object : EntityDeleteOrUpdateAdapter<GroupEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `groups` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GroupEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfGroupEntity = object : EntityDeleteOrUpdateAdapter<GroupEntity>() {
      // Both the SET id (1) and the WHERE id (5) come from entity.id, so an update never changes a
      // group's id. An id with no row updates nothing, and OR ABORT makes a constraint violation
      // throw.
      protected override fun createQuery(): String = "UPDATE OR ABORT `groups` SET `id` = ?,`name` = ?,`description` = ?,`sequence` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GroupEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.description)
        statement.bindLong(4, entity.sequence.toLong())
        statement.bindText(5, entity.id)
      }
    }
  }

  /**
   * Read-only false, in-transaction true: the insert runs on a writable connection in its own
   * transaction, and an exception rolls it back and reaches the caller.
   */
  public override suspend fun insertGroup(group: GroupEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGroupEntity.insert(_connection, group)
  }

  /**
   * Same wrapper as insertGroup, running the UPDATE OR ABORT adapter for this one entity.
   */
  public override suspend fun updateGroup(group: GroupEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfGroupEntity.handle(_connection, group)
  }

  /**
   * Deletes by entity.id only, so the other fields of the passed entity play no part.
   */
  public override suspend fun deleteGroup(group: GroupEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfGroupEntity.handle(_connection, group)
  }

  /**
   * All members go in one transaction in list order: one failing row rolls back the whole batch,
   * and an empty list writes nothing.
   */
  public override suspend fun insertGroupMembers(members: List<GroupMemberEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGroupMemberEntity.insert(_connection, members)
  }

  /**
   * The interface's default body (delete, then insert) runs inside one transaction.
   */
  public override suspend fun replaceGroupMembers(groupId: String, members: List<GroupMemberEntity>): Unit = performInTransactionSuspending(__db) {
    // If the delete or the insert throws, both roll back, so the group never keeps its old members
    // removed without the new ones.
    super@GroupDao_Impl.replaceGroupMembers(groupId, members)
  }

  public override fun getAllGroups(): Flow<List<GroupEntity>> {
    val _sql: String = "SELECT * FROM `groups`"
    // False is the in-transaction flag; only writes to groups re-run the query, and each run emits
    // a newly built list.
    return createFlow(__db, false, arrayOf("groups")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readGroups(_stmt)
      } finally {
        // Closed in finally, so the prepared statement is released even when reading a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits null when no group has this id.
   */
  public override fun getGroupById(id: String): Flow<GroupEntity?> {
    val _sql: String = "SELECT * FROM `groups` WHERE id = ?"
    // Watches the whole groups table, so a write to any group re-runs this lookup, not only a
    // write to this id.
    return createFlow(__db, false, arrayOf("groups")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        __readGroups(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllGroupMembers(): Flow<List<GroupMemberEntity>> {
    val _sql: String = "SELECT * FROM group_members"
    return createFlow(__db, false, arrayOf("group_members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readGroupMembers(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getGroupMembers(groupId: String): Flow<List<GroupMemberEntity>> {
    val _sql: String = "SELECT * FROM group_members WHERE groupId = ?"
    // Filters by groupId but watches all of group_members, so any member write re-runs it; an
    // unknown groupId emits an empty list.
    return createFlow(__db, false, arrayOf("group_members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        __readGroupMembers(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An unknown groupId matches no rows and completes without error.
   */
  public override suspend fun deleteGroupMembersByGroupId(groupId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM group_members WHERE groupId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, groupId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Member rows of every group go with them through CASCADE.
   */
  public override suspend fun deleteAllGroups(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM `groups`"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Shared by getAllGroups and getGroupById. Column indices are resolved by name once before the
   * loop, so SELECT * column order does not matter, and a missing column throws; no rows yields an
   * empty list.
   */
  private fun __readGroups(_stmt: SQLiteStatement): MutableList<GroupEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
    val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
    val _result: MutableList<GroupEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
      // toInt keeps the low 32 bits, so values written from GroupEntity.sequence read back
      // unchanged.
      val _tmpSequence: Int = _stmt.getLong(_columnIndexOfSequence).toInt()
      _result.add(GroupEntity(_tmpId,_tmpName,_tmpDescription,_tmpSequence))
    }
    return _result
  }

  /**
   * Shared by getAllGroupMembers and getGroupMembers, with the same index-by-name lookup and row
   * loop as __readGroups.
   */
  private fun __readGroupMembers(_stmt: SQLiteStatement): MutableList<GroupMemberEntity> {
    val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
    val _columnIndexOfPersonId: Int = getColumnIndexOrThrow(_stmt, "personId")
    val _columnIndexOfSharePercentage: Int = getColumnIndexOrThrow(_stmt, "sharePercentage")
    val _columnIndexOfFixedAmount: Int = getColumnIndexOrThrow(_stmt, "fixedAmount")
    val _result: MutableList<GroupMemberEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpGroupId: String = _stmt.getText(_columnIndexOfGroupId)
      val _tmpPersonId: String = _stmt.getText(_columnIndexOfPersonId)
      // isNull is checked first, so a NULL column yields null rather than a number from getDouble.
      val _tmpSharePercentage: Double? = if (_stmt.isNull(_columnIndexOfSharePercentage)) null else _stmt.getDouble(_columnIndexOfSharePercentage)
      val _tmpFixedAmount: Double? = if (_stmt.isNull(_columnIndexOfFixedAmount)) null else _stmt.getDouble(_columnIndexOfFixedAmount)
      _result.add(GroupMemberEntity(_tmpGroupId,_tmpPersonId,_tmpSharePercentage,_tmpFixedAmount))
    }
    return _result
  }

  public companion object {
    /**
     * Empty, because every column maps to text, integer or real without a TypeConverter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
