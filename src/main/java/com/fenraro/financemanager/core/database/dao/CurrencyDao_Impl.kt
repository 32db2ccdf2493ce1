/*
 * Implements CurrencyDao by preparing and binding SQLite statements on a RoomDatabase. Both insert
 * methods share one INSERT OR REPLACE adapter built in the constructor, and every write runs
 * through performSuspending as a write inside a transaction. getCurrencies wraps its read in
 * createFlow on the currency table, so the list is queried again when that table changes. Each
 * prepared statement is closed in a finally block.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.CurrencyEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class CurrencyDao_Impl(
  __db: RoomDatabase,
) : CurrencyDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCurrencyEntity: EntityInsertAdapter<CurrencyEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCurrencyEntity = object : EntityInsertAdapter<CurrencyEntity>() {
      // The column order here fixes the bind indexes below: 1 code, 2 name, 3 symbol, 4 position.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `currency` (`code`,`name`,`symbol`,`position`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CurrencyEntity) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.symbol)
        // SQLite binds integers only as 64-bit values, so position is widened to a Long here and
        // narrowed back with toInt when read.
        statement.bindLong(4, entity.position.toLong())
      }
    }
  }

  /**
   * The list overload of the adapter runs the same statement once per entity, so an empty list
   * writes nothing.
   */
  public override suspend fun insertAll(currencies: List<CurrencyEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCurrencyEntity.insert(_connection, currencies)
  }

  public override suspend fun insert(currency: CurrencyEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCurrencyEntity.insert(_connection, currency)
  }

  public override fun getCurrencies(): Flow<List<CurrencyEntity>> {
    val _sql: String = "SELECT * FROM currency"
    return createFlow(__db, false, arrayOf("currency")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are looked up by name once per query rather than per row, and a missing
        // column throws instead of reading the wrong field.
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<CurrencyEntity> = mutableListOf()
        // step returns false after the last row, so an empty table yields an empty list rather
        // than null.
        while (_stmt.step()) {
          val _item: CurrencyEntity
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item = CurrencyEntity(_tmpCode,_tmpName,_tmpSymbol,_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByCode(code: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM currency WHERE code = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Placeholders are 1-based, so the single code argument binds at index 1.
      _stmt.bindText(_argIndex, code)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM currency"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed because every CurrencyEntity column is read and written as
     * text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
