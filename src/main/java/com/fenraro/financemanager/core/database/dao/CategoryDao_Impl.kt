/*
 * Implements the category DAO on Room's SQLite connection API. Insert and update share
 * __bindCategory, which writes the seven columns in table order, the type as an integer through
 * CategoryTypeConverter and the dates as timestamps through DateConverter. Delete binds only the
 * id. Every read goes through __readCategories: two Flows re-run it whenever Room reports a change
 * to the category table, and two suspend methods run it once. Writes run in writable transactions;
 * reads use read-only connections outside a transaction.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.CategoryEntity
import com.fenraro.financemanager.core.database.utils.CategoryTypeConverter
import com.fenraro.financemanager.core.database.utils.DateConverter
import com.fenraro.financemanager.core.model.CategoryType

import java.util.Date

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of CategoryDao on the `category` table. updated_on comes before created_on
 * in the table, as in CategoryEntity.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  /**
   * Every statement, Flow and transaction in this class runs against this database.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>

  private val __deleteAdapterOfCategoryEntity: EntityDeleteOrUpdateAdapter<CategoryEntity>

  private val __updateAdapterOfCategoryEntity: EntityDeleteOrUpdateAdapter<CategoryEntity>
  init {
    this.__db = __db
    // OR REPLACE, as BaseDao.insert asks: an existing id is replaced.
    this.__insertAdapterOfCategoryEntity = object : EntityInsertAdapter<CategoryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `category` (`id`,`name`,`type`,`icon_background_color`,`icon_name`,`updated_on`,`created_on`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        __bindCategory(statement, entity)
      }
    }
    this.__deleteAdapterOfCategoryEntity = object : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
      // Matches by id alone; the other fields of the passed entity are ignored.
      protected override fun createQuery(): String = "DELETE FROM `category` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindText(1, entity.id)
      }
    }
    // Parameters 1..7 fill SET and 8 is the WHERE id, both from entity.id.
    this.__updateAdapterOfCategoryEntity = object : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
      // With OR ABORT, a constraint violation undoes this statement's changes and throws.
      protected override fun createQuery(): String = "UPDATE OR ABORT `category` SET `id` = ?,`name` = ?,`type` = ?,`icon_background_color` = ?,`icon_name` = ?,`updated_on` = ?,`created_on` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        __bindCategory(statement, entity)
        statement.bindText(8, entity.id)
      }
    }
  }

  public override suspend fun insert(value: CategoryEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCategoryEntity.insertAndReturnId(_connection, value)
    _result
  }

  /**
   * Returns the number of rows deleted: 0 when no row has this id.
   */
  public override suspend fun delete(value: CategoryEntity): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfCategoryEntity.handle(_connection, value)
    _result
  }

  /**
   * An entity whose id matches no row changes nothing and raises no error; the changed-row count
   * is discarded.
   */
  public override suspend fun update(value: CategoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCategoryEntity.handle(_connection, value)
  }

  /**
   * Every update shares one transaction, so a throw on any entity rolls back the ones before it;
   * an empty list writes nothing.
   */
  public override suspend fun updateAll(`value`: List<CategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCategoryEntity.handleMultiple(_connection, value)
  }

  public override fun getCategories(): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM category"
    // Re-runs after any change to the category table and emits the whole list again.
    return createFlow(__db, false, arrayOf("category")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readCategories(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot snapshot of the same rows that getCategories emits.
   */
  public override suspend fun getAllValues(): List<CategoryEntity> {
    val _sql: String = "SELECT * FROM category"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readCategories(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no category has this id.
   */
  public override suspend fun findById(aModelId: String): CategoryEntity? {
    val _sql: String = "SELECT * FROM category WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, aModelId)
        // Every matching row is mapped, then only the first is kept.
        __readCategories(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Re-runs after any change to the category table, not only to this row, and emits null while no
   * category has this id.
   */
  public override fun findByIdFlow(aModelId: String): Flow<CategoryEntity?> {
    val _sql: String = "SELECT * FROM category WHERE id = ?"
    return createFlow(__db, false, arrayOf("category")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, aModelId)
        __readCategories(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds the seven columns at 1..7 in table order.
   */
  private fun __bindCategory(statement: SQLiteStatement, entity: CategoryEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    // The type goes in as an integer from CategoryTypeConverter and is read back in
    // __readCategories through ordinalToCategoryType.
    statement.bindLong(3, CategoryTypeConverter.categoryTypeToOrdinal(entity.type).toLong())
    statement.bindText(4, entity.iconBackgroundColor)
    statement.bindText(5, entity.iconName)
    // A null timestamp is bound as SQL NULL here; __readCategories would then fail on that row.
    val _tmp: Long? = DateConverter.dateToTimestamp(entity.updatedOn)
    if (_tmp == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmp)
    }
    val _tmp_1: Long? = DateConverter.dateToTimestamp(entity.createdOn)
    if (_tmp_1 == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmp_1)
    }
  }

  /**
   * Steps through every result row. Columns are looked up by name once; a missing one throws
   * before any row is read.
   */
  private fun __readCategories(_stmt: SQLiteStatement): MutableList<CategoryEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfIconBackgroundColor: Int = getColumnIndexOrThrow(_stmt, "icon_background_color")
    val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "icon_name")
    val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
    val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
    val _result: MutableList<CategoryEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      // A NULL type column, or an integer the converter maps to null, stops the read with
      // IllegalStateException.
      val _tmp: Int? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getLong(_columnIndexOfType).toInt()
      val _tmpType: CategoryType = CategoryTypeConverter.ordinalToCategoryType(_tmp) ?:
          error("Expected NON-NULL 'com.fenraro.financemanager.core.model.CategoryType', but it was NULL.")
      val _tmpIconBackgroundColor: String = _stmt.getText(_columnIndexOfIconBackgroundColor)
      val _tmpIconName: String = _stmt.getText(_columnIndexOfIconName)
      val _tmp_1: Long? = if (_stmt.isNull(_columnIndexOfUpdatedOn)) null else _stmt.getLong(_columnIndexOfUpdatedOn)
      // The same rule holds for both dates: a NULL timestamp aborts the whole read, not just this
      // row.
      val _tmpUpdatedOn: Date = DateConverter.fromTimestamp(_tmp_1) ?:
          error("Expected NON-NULL 'java.util.Date', but it was NULL.")
      val _tmp_2: Long? = if (_stmt.isNull(_columnIndexOfCreatedOn)) null else _stmt.getLong(_columnIndexOfCreatedOn)
      val _tmpCreatedOn: Date = DateConverter.fromTimestamp(_tmp_2) ?:
          error("Expected NON-NULL 'java.util.Date', but it was NULL.")
      _result.add(CategoryEntity(_tmpId,_tmpName,_tmpType,_tmpIconBackgroundColor,_tmpIconName,_tmpUpdatedOn,_tmpCreatedOn))
    }
    // An empty table, or an id with no match, gives an empty list.
    return _result
  }

  public companion object {
    /**
     * The converters are called directly on their types, so none has to be supplied.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
