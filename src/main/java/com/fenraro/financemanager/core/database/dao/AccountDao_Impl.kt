/*
 * Implements AccountDao on a Room database, converting AccountEntity objects to rows of the
 * account table and back. Entity writes go through three adapter objects created once in init;
 * each adapter prepares its own SQL and binds the entity. The currency-wide update and delete
 * prepare their SQL inline instead. Every write runs through performSuspending with read-only off
 * and a transaction on, one-shot reads use read-only on with no transaction, and getAccounts wraps
 * its query in a Flow. Insert and update both bind through bindAccount, so its placeholder order
 * and the column order decoded by the query methods must stay in step with AccountEntity's
 * constructor.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.AccountEntity
import com.fenraro.financemanager.core.database.utils.AccountSubtypeConverter
import com.fenraro.financemanager.core.database.utils.AccountTypeConverter
import com.fenraro.financemanager.core.database.utils.DateConverter
import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType

import java.util.Date

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class AccountDao_Impl(
  __db: RoomDatabase,
) : AccountDao {
  /**
   * Database handle shared by every query; performSuspending and createFlow take it to obtain a
   * connection for each call.
   */
  private val __db: RoomDatabase

  /**
   * The three adapters are built once in init and reused by every call; each supplies its SQL
   * through createQuery and fills placeholders through bind.
   */
  private val __insertAdapterOfAccountEntity: EntityInsertAdapter<AccountEntity>

  private val __deleteAdapterOfAccountEntity: EntityDeleteOrUpdateAdapter<AccountEntity>

  private val __updateAdapterOfAccountEntity: EntityDeleteOrUpdateAdapter<AccountEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAccountEntity = AccountInsertAdapter()
    this.__deleteAdapterOfAccountEntity = AccountDeleteAdapter()
    this.__updateAdapterOfAccountEntity = AccountUpdateAdapter()
  }

  /**
   * Returns the SQLite row id of the inserted row, not the entity's String id. Because the adapter
   * uses OR REPLACE, inserting an entity whose id is already stored removes the old row, and the
   * returned row id belongs to the new one.
   */
  public override suspend fun insert(value: AccountEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfAccountEntity.insertAndReturnId(_connection, value)
    _result
  }

  public override suspend fun delete(value: AccountEntity): Int = performSuspending(__db, false,
      true) { _connection ->
    var _result: Int = 0
    // handle returns the number of rows the DELETE removed, so the result is 0 when no stored
    // account has value.id; starting from 0 and adding keeps that count as the return value.
    _result += __deleteAdapterOfAccountEntity.handle(_connection, value)
    _result
  }

  /**
   * The count returned by handle is discarded, so an entity whose id matches no row produces no
   * change and no error.
   */
  public override suspend fun update(value: AccountEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfAccountEntity.handle(_connection, value)
  }

  /**
   * handleMultiple runs the UPDATE once per list entry inside the single transaction that
   * performSuspending opens, so an empty list writes nothing and an exception on one entry ends
   * the whole call.
   */
  public override suspend fun updateAll(`value`: List<AccountEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAccountEntity.handleMultiple(_connection, value)
  }

  /**
   * Emits the full account list ordered by sequence, and emits again whenever a write through this
   * database touches the account table.
   */
  public override fun getAccounts(): Flow<List<AccountEntity>> {
    val _sql: String = "SELECT * FROM account ORDER BY sequence ASC"
    // The table array tells the Flow which invalidations trigger a re-run, and false means the
    // query is not wrapped in a transaction. Each run builds and returns a new list.
    return createFlow(__db, false, arrayOf("account")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are located by name once per run rather than once per row, so the column order
        // of SELECT * does not matter; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIconBackgroundColor: Int = getColumnIndexOrThrow(_stmt,
            "icon_background_color")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "icon_name")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCreditLimit: Int = getColumnIndexOrThrow(_stmt, "credit_limit")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfCurrencySymbol: Int = getColumnIndexOrThrow(_stmt, "currency_symbol")
        val _columnIndexOfCurrencyName: Int = getColumnIndexOrThrow(_stmt, "currency_name")
        val _columnIndexOfCurrencyPosition: Int = getColumnIndexOrThrow(_stmt, "currency_position")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currency_code")
        val _columnIndexOfSubtype: Int = getColumnIndexOrThrow(_stmt, "subtype")
        val _result: MutableList<AccountEntity> = ArrayList<AccountEntity>()
        // step returns false after the last row, so an empty table yields an empty list rather
        // than null.
        while (_stmt.step()) {
          val _item: AccountEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: AccountType
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfType).toInt()
          }
          val _tmp_1: AccountType? = AccountTypeConverter.ordinalToAccountType(_tmp)
          // A null from the converter aborts the whole read with IllegalStateException via error.
          // One bad row fails the entire emission rather than being skipped, and collectors of the
          // Flow receive that exception.
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpIconBackgroundColor: String
          _tmpIconBackgroundColor = _stmt.getText(_columnIndexOfIconBackgroundColor)
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCreditLimit: Double
          _tmpCreditLimit = _stmt.getDouble(_columnIndexOfCreditLimit)
          val _tmpSequence: Int
          // getLong is narrowed with toInt, which keeps only the low 32 bits, so a stored
          // 4294967297 would read back as 1; the column is expected to hold Int-range values.
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          val _tmp_3: Date? = DateConverter.fromTimestamp(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreatedOn = _tmp_3
          }
          val _tmpUpdatedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          val _tmp_5: Date? = DateConverter.fromTimestamp(_tmp_4)
          if (_tmp_5 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpUpdatedOn = _tmp_5
          }
          val _tmpCurrencySymbol: String
          _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol)
          val _tmpCurrencyName: String
          _tmpCurrencyName = _stmt.getText(_columnIndexOfCurrencyName)
          val _tmpCurrencyPosition: Int
          // Same 32-bit narrowing as sequence.
          _tmpCurrencyPosition = _stmt.getLong(_columnIndexOfCurrencyPosition).toInt()
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpSubtype: AccountSubtype
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfSubtype).toInt()
          }
          val _tmp_7: AccountSubtype? = AccountSubtypeConverter.ordinalToAccountSubtype(_tmp_6)
          if (_tmp_7 == null) {
            error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountSubtype', but it was NULL.")
          } else {
            _tmpSubtype = _tmp_7
          }
          // Arguments are positional, so their order has to match AccountEntity's constructor
          // parameters. Reordering either side silently swaps same-typed fields such as name and
          // iconName.
          _item = AccountEntity(_tmpId,_tmpName,_tmpType,_tmpIconBackgroundColor,_tmpIconName,_tmpAmount,_tmpCreditLimit,_tmpSequence,_tmpCreatedOn,_tmpUpdatedOn,_tmpCurrencySymbol,_tmpCurrencyName,_tmpCurrencyPosition,_tmpCurrencyCode,_tmpSubtype)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a single snapshot instead of a Flow. The SQL has no ORDER BY, so unlike getAccounts
   * the row order is whatever SQLite returns.
   */
  public override suspend fun getAllAccountsSync(): List<AccountEntity> {
    val _sql: String = "SELECT * FROM account"
    // Read-only with no transaction. The row decoding below is the same as in getAccounts,
    // including the IllegalStateException on a null type, date or subtype.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIconBackgroundColor: Int = getColumnIndexOrThrow(_stmt,
            "icon_background_color")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "icon_name")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCreditLimit: Int = getColumnIndexOrThrow(_stmt, "credit_limit")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfCurrencySymbol: Int = getColumnIndexOrThrow(_stmt, "currency_symbol")
        val _columnIndexOfCurrencyName: Int = getColumnIndexOrThrow(_stmt, "currency_name")
        val _columnIndexOfCurrencyPosition: Int = getColumnIndexOrThrow(_stmt, "currency_position")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currency_code")
        val _columnIndexOfSubtype: Int = getColumnIndexOrThrow(_stmt, "subtype")
        val _result: MutableList<AccountEntity> = ArrayList<AccountEntity>()
        // The loop ends when step returns false; no rows gives an empty list.
        while (_stmt.step()) {
          val _item: AccountEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: AccountType
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfType).toInt()
          }
          val _tmp_1: AccountType? = AccountTypeConverter.ordinalToAccountType(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpIconBackgroundColor: String
          _tmpIconBackgroundColor = _stmt.getText(_columnIndexOfIconBackgroundColor)
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCreditLimit: Double
          _tmpCreditLimit = _stmt.getDouble(_columnIndexOfCreditLimit)
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          val _tmp_3: Date? = DateConverter.fromTimestamp(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreatedOn = _tmp_3
          }
          val _tmpUpdatedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          val _tmp_5: Date? = DateConverter.fromTimestamp(_tmp_4)
          if (_tmp_5 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpUpdatedOn = _tmp_5
          }
          val _tmpCurrencySymbol: String
          _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol)
          val _tmpCurrencyName: String
          _tmpCurrencyName = _stmt.getText(_columnIndexOfCurrencyName)
          val _tmpCurrencyPosition: Int
          _tmpCurrencyPosition = _stmt.getLong(_columnIndexOfCurrencyPosition).toInt()
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpSubtype: AccountSubtype
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfSubtype).toInt()
          }
          val _tmp_7: AccountSubtype? = AccountSubtypeConverter.ordinalToAccountSubtype(_tmp_6)
          if (_tmp_7 == null) {
            error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountSubtype', but it was NULL.")
          } else {
            _tmpSubtype = _tmp_7
          }
          _item =
              AccountEntity(_tmpId,_tmpName,_tmpType,_tmpIconBackgroundColor,_tmpIconName,_tmpAmount,_tmpCreditLimit,_tmpSequence,_tmpCreatedOn,_tmpUpdatedOn,_tmpCurrencySymbol,_tmpCurrencyName,_tmpCurrencyPosition,_tmpCurrencyCode,_tmpSubtype)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one account by its String id and returns null when nothing matches.
   */
  public override suspend fun findById(id: String): AccountEntity? {
    val _sql: String = "SELECT * FROM account WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder indices start at 1. Binding happens before the first step, since the query
        // only runs when step is called.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIconBackgroundColor: Int = getColumnIndexOrThrow(_stmt,
            "icon_background_color")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "icon_name")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCreditLimit: Int = getColumnIndexOrThrow(_stmt, "credit_limit")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfCurrencySymbol: Int = getColumnIndexOrThrow(_stmt, "currency_symbol")
        val _columnIndexOfCurrencyName: Int = getColumnIndexOrThrow(_stmt, "currency_name")
        val _columnIndexOfCurrencyPosition: Int = getColumnIndexOrThrow(_stmt, "currency_position")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currency_code")
        val _columnIndexOfSubtype: Int = getColumnIndexOrThrow(_stmt, "subtype")
        val _result: AccountEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: AccountType
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfType).toInt()
          }
          val _tmp_1: AccountType? = AccountTypeConverter.ordinalToAccountType(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountType', but it was NULL.")
          } else {
            _tmpType = _tmp_1
          }
          val _tmpIconBackgroundColor: String
          _tmpIconBackgroundColor = _stmt.getText(_columnIndexOfIconBackgroundColor)
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCreditLimit: Double
          _tmpCreditLimit = _stmt.getDouble(_columnIndexOfCreditLimit)
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          val _tmp_3: Date? = DateConverter.fromTimestamp(_tmp_2)
          if (_tmp_3 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreatedOn = _tmp_3
          }
          val _tmpUpdatedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          val _tmp_5: Date? = DateConverter.fromTimestamp(_tmp_4)
          if (_tmp_5 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpUpdatedOn = _tmp_5
          }
          val _tmpCurrencySymbol: String
          _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol)
          val _tmpCurrencyName: String
          _tmpCurrencyName = _stmt.getText(_columnIndexOfCurrencyName)
          val _tmpCurrencyPosition: Int
          _tmpCurrencyPosition = _stmt.getLong(_columnIndexOfCurrencyPosition).toInt()
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpSubtype: AccountSubtype
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfSubtype).toInt()
          }
          val _tmp_7: AccountSubtype? = AccountSubtypeConverter.ordinalToAccountSubtype(_tmp_6)
          if (_tmp_7 == null) {
            error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountSubtype', but it was NULL.")
          } else {
            _tmpSubtype = _tmp_7
          }
          _result =
              AccountEntity(_tmpId,_tmpName,_tmpType,_tmpIconBackgroundColor,_tmpIconName,_tmpAmount,_tmpCreditLimit,_tmpSequence,_tmpCreatedOn,_tmpUpdatedOn,_tmpCurrencySymbol,_tmpCurrencyName,_tmpCurrencyPosition,_tmpCurrencyCode,_tmpSubtype)
        } else {
          // No matching row yields null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every account whose currency_code equals currencyCode. The number of deleted rows is
   * not reported, and a code with no accounts deletes nothing.
   */
  public override suspend fun deleteAccountsByCurrency(currencyCode: String): Unit {
    val _sql: String = "DELETE FROM account WHERE currency_code = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, currencyCode)
        // A single step runs the DELETE to completion; nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rewrites symbol, name and position on every account using the given currency code, leaving
   * amounts, updated_on and the code itself unchanged; a code with no accounts changes nothing.
   */
  public override suspend fun updateCurrencyForAccounts(
    code: String,
    symbol: String,
    name: String,
    position: Int,
  ): Unit {
    val _sql: String =
        "UPDATE account SET currency_symbol = ?, currency_name = ?, currency_position = ? WHERE currency_code = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind order follows the SQL, not the parameter list: code comes first in the signature
        // but binds to placeholder 4 because it belongs to the WHERE clause after the three SET
        // values. For example, code "USD", symbol "$", name "Dollar" and position 0 bind "$" to 1,
        // "Dollar" to 2, 0 to 3 and "USD" to 4.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, symbol)
        _argIndex = 2
        _stmt.bindText(_argIndex, name)
        _argIndex = 3
        // position is widened to Long for bindLong and narrowed back with toInt when accounts are
        // read.
        _stmt.bindLong(_argIndex, position.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, code)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No converter classes are reported as required; every converter call in this file goes through
   * the converter names directly.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * Placeholders 1..15 follow the column list in order. OR REPLACE, as BaseDao.insert asks, makes an
 * insert with an existing id replace the stored account.
 */
private class AccountInsertAdapter : EntityInsertAdapter<AccountEntity>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `account` (`id`,`name`,`type`,`icon_background_color`,`icon_name`,`amount`,`credit_limit`,`sequence`,`created_on`,`updated_on`,`currency_symbol`,`currency_name`,`currency_position`,`currency_code`,`subtype`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
    // bindAccount fills exactly the fifteen placeholders of the VALUES list, nothing more.
    bindAccount(statement, entity)
  }
}

/**
 * Only entity.id is bound, so the other fields do not affect which row is deleted.
 */
private class AccountDeleteAdapter : EntityDeleteOrUpdateAdapter<AccountEntity>() {
  protected override fun createQuery(): String = "DELETE FROM `account` WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
    // Index 1 is the only placeholder, the id in the WHERE clause.
    statement.bindText(1, entity.id)
  }
}

/**
 * Parameters 1..15 fill SET and 16 is the WHERE id, both from entity.id.
 */
private class AccountUpdateAdapter : EntityDeleteOrUpdateAdapter<AccountEntity>() {
  /**
   * With OR ABORT, a constraint violation throws and undoes this statement. When no row has the
   * id, the UPDATE matches nothing and handle returns 0. The id column is rewritten with the same
   * value it is matched on, so it never changes through this path.
   */
  protected override fun createQuery(): String = "UPDATE OR ABORT `account` SET `id` = ?,`name` = ?,`type` = ?,`icon_background_color` = ?,`icon_name` = ?,`amount` = ?,`credit_limit` = ?,`sequence` = ?,`created_on` = ?,`updated_on` = ?,`currency_symbol` = ?,`currency_name` = ?,`currency_position` = ?,`currency_code` = ?,`subtype` = ? WHERE `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
    bindAccount(statement, entity)
    // bindAccount stops at 15, so index 16 has to be set here. An unbound parameter is NULL in
    // SQLite, and id = NULL would match no row.
    statement.bindText(16, entity.id)
  }
}

/**
 * Binds the fifteen account columns at 1..15 in the order both adapters list them.
 */
private fun bindAccount(statement: SQLiteStatement, entity: AccountEntity) {
  statement.bindText(1, entity.id)
  statement.bindText(2, entity.name)
  // Type is stored as an integer through AccountTypeConverter, which the read paths reverse with
  // ordinalToAccountType.
  statement.bindLong(3, AccountTypeConverter.accountTypeToOrdinal(entity.type).toLong())
  statement.bindText(4, entity.iconBackgroundColor)
  statement.bindText(5, entity.iconName)
  statement.bindDouble(6, entity.amount)
  statement.bindDouble(7, entity.creditLimit)
  // sequence is the column getAccounts sorts on, so it sets the order in which accounts are
  // emitted.
  statement.bindLong(8, entity.sequence.toLong())
  val _tmp: Long? = DateConverter.dateToTimestamp(entity.createdOn)
  // A null timestamp binds SQL NULL. The read paths treat a null Date as an error, so readers need
  // dateToTimestamp to return a value here.
  if (_tmp == null) {
    statement.bindNull(9)
  } else {
    statement.bindLong(9, _tmp)
  }
  val _tmp_1: Long? = DateConverter.dateToTimestamp(entity.updatedOn)
  // Same null handling for updated_on at placeholder 10.
  if (_tmp_1 == null) {
    statement.bindNull(10)
  } else {
    statement.bindLong(10, _tmp_1)
  }
  statement.bindText(11, entity.currencySymbol)
  statement.bindText(12, entity.currencyName)
  // currencyPosition is widened to Long here and narrowed with toInt on read.
  statement.bindLong(13, entity.currencyPosition.toLong())
  statement.bindText(14, entity.currencyCode)
  // Subtype mirrors type, stored as an integer through AccountSubtypeConverter and read back with
  // ordinalToAccountSubtype.
  statement.bindLong(15, AccountSubtypeConverter.accountSubtypeToOrdinal(entity.subtype).toLong())
}
