/*
 * Maps transactions and their linked categories and accounts between Kotlin entities and SQLite
 * through a Room database. Writes go through adapters built once at construction: each pairs a
 * fixed SQL string with a bind method that fills its numbered placeholders from an entity. Reads
 * prepare a statement, turn each row back into an entity, and close the statement in a finally
 * block. The list queries return Flows that re-run when their tables change; each run walks its
 * rows twice, bulk-loading the referenced categories and accounts between the passes, and builds
 * one TransactionRelation per row. Enum and date columns go through the converter objects in both
 * directions, so the integer form a bind method writes must be the form the read paths decode.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.AccountEntity
import com.fenraro.financemanager.core.database.entity.CategoryEntity
import com.fenraro.financemanager.core.database.entity.TransactionEntity
import com.fenraro.financemanager.core.database.entity.TransactionRelation
import com.fenraro.financemanager.core.database.utils.AccountSubtypeConverter
import com.fenraro.financemanager.core.database.utils.AccountTypeConverter
import com.fenraro.financemanager.core.database.utils.CategoryTypeConverter
import com.fenraro.financemanager.core.database.utils.DateConverter
import com.fenraro.financemanager.core.database.utils.TransactionTypeConverter
import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.TransactionType

import java.util.Date

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class TransactionDao_Impl(
  __db: RoomDatabase,
) : TransactionDao {
  /**
   * The one database handle behind every operation. Each call borrows a connection through
   * performSuspending, performBlocking, performInTransactionSuspending or createFlow for that call
   * only; no connection is kept between calls.
   */
  private val __db: RoomDatabase

  /**
   * Prepared insert for a full transaction row. It is built once in init and reused by every
   * insert call.
   */
  private val __insertAdapterOfTransactionEntity: EntityInsertAdapter<TransactionEntity>

  /**
   * Delete keyed by id alone, so the other fields of the entity passed in play no part in which
   * row is removed.
   */
  private val __deleteAdapterOfTransactionEntity: EntityDeleteOrUpdateAdapter<TransactionEntity>

  /**
   * Full-row update for a transaction. Every column is rewritten from the entity, not just the
   * fields a caller changed.
   */
  private val __updateAdapterOfTransactionEntity: EntityDeleteOrUpdateAdapter<TransactionEntity>

  /**
   * Lets this transaction DAO also rewrite a whole account row. updateAccount uses it, and the
   * compound operations can reach it through that method.
   */
  private val __updateAdapterOfAccountEntity: EntityDeleteOrUpdateAdapter<AccountEntity>
  /**
   * Each adapter's bind method must line up with its own SQL string: position N in bind fills the
   * Nth question mark. If a column is added to one without the other, values shift into the wrong
   * columns or a placeholder is left unbound.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfTransactionEntity = object : EntityInsertAdapter<TransactionEntity>() {
      // With OR ABORT, a constraint conflict stops this statement and the insert throws; earlier
      // changes in the same transaction stay unless the caller rolls back. The column list sets
      // the meaning of bind positions 1 to 19 below.
      override fun createQuery(): String = "INSERT OR ABORT INTO `transaction` (`id`,`notes`,`category_id`,`from_account_id`,`type`,`amount`,`destination_amount`,`image_path`,`created_on`,`updated_on`,`to_account_id`,`is_interest`,`interest_amount`,`tax_amount`,`balance_at_interest`,`companion_transaction_id`,`edit_count`,`tr_status`,`update_note`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills positions 1 to 19 in column-list order. Non-null fields are bound directly, nullable
      // ones through an explicit null check.
      override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.notes)
        statement.bindText(3, entity.categoryId)
        statement.bindText(4, entity.fromAccountId)
        // The type is stored as the integer TransactionTypeConverter returns. Every read path
        // turns it back with ordinalToTransactionType and throws if that gives null, so both
        // converter methods must stay inverse to each other.
        statement.bindLong(5, TransactionTypeConverter.transactionTypeToOrdinal(entity.type).toLong())
        statement.bindDouble(6, entity.amount)
        // A null destinationAmount becomes SQL NULL in column 7, and the read paths give back null
        // rather than 0.0. That keeps "no destination amount" distinct from a zero amount.
        val _tmpDestinationAmount: Double? = entity.destinationAmount
        if (_tmpDestinationAmount == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpDestinationAmount)
        }
        statement.bindText(8, entity.imagePath)
        // A Date becomes a Long through DateConverter, and a null result is stored as NULL. Every
        // read path in this class requires created_on and updated_on to decode to a non-null Date
        // and throws otherwise.
        val _tmp: Long? = DateConverter.dateToTimestamp(entity.createdOn)
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp)
        }
        // Same conversion as created_on, for updated_on at position 10.
        val _tmp_1: Long? = DateConverter.dateToTimestamp(entity.updatedOn)
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_1)
        }
        // A null toAccountId is stored as NULL. The list queries treat that as a row with no
        // destination account: they leave it out of the account lookup and give the relation a
        // null to-account.
        val _tmpToAccountId: String? = entity.toAccountId
        if (_tmpToAccountId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpToAccountId)
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read paths treat
        // any non-zero value as true.
        val _tmp_2: Int = if (entity.isInterest) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        statement.bindDouble(13, entity.interestAmount)
        statement.bindDouble(14, entity.taxAmount)
        statement.bindDouble(15, entity.balanceAtInterest)
        // The companion transaction id is optional text; null is stored as NULL in column 16.
        val _tmpCompanionTransactionId: String? = entity.companionTransactionId
        if (_tmpCompanionTransactionId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpCompanionTransactionId)
        }
        // editCount is an Int widened to Long for binding. The read paths narrow it back with
        // toInt, so values within Int range round-trip unchanged.
        statement.bindLong(17, entity.editCount.toLong())
        // trStatus and updateNote are optional text, bound at 18 and 19 with the same null
        // handling as the other nullable fields.
        val _tmpTrStatus: String? = entity.trStatus
        if (_tmpTrStatus == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpTrStatus)
        }
        // The last insert column. Position 19 here must match the nineteenth column named in the
        // insert SQL.
        val _tmpUpdateNote: String? = entity.updateNote
        if (_tmpUpdateNote == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpUpdateNote)
        }
      }
    }
    this.__deleteAdapterOfTransactionEntity = object : EntityDeleteOrUpdateAdapter<TransactionEntity>() {
      // Because only the id is matched, a caller holding an out-of-date copy of the entity still
      // deletes the current row with that id.
      override fun createQuery(): String = "DELETE FROM `transaction` WHERE `id` = ?"

      override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        // The single placeholder is the primary selector; handle reports how many rows the
        // statement removed.
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfTransactionEntity = object : EntityDeleteOrUpdateAdapter<TransactionEntity>() {
      // SET lists all 19 columns, id included, and WHERE matches the id again. Both come from the
      // same entity.id (positions 1 and 20), so this statement cannot move a row to a new id. When
      // no row has that id, nothing changes and nothing throws.
      override fun createQuery(): String = "UPDATE OR ABORT `transaction` SET `id` = ?,`notes` = ?,`category_id` = ?,`from_account_id` = ?,`type` = ?,`amount` = ?,`destination_amount` = ?,`image_path` = ?,`created_on` = ?,`updated_on` = ?,`to_account_id` = ?,`is_interest` = ?,`interest_amount` = ?,`tax_amount` = ?,`balance_at_interest` = ?,`companion_transaction_id` = ?,`edit_count` = ?,`tr_status` = ?,`update_note` = ? WHERE `id` = ?"

      // Positions 1 to 19 mirror the insert bind exactly; only the extra WHERE placeholder at 20
      // differs.
      override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.notes)
        statement.bindText(3, entity.categoryId)
        statement.bindText(4, entity.fromAccountId)
        // Same integer type encoding as the insert, so an updated row reads back the same way as
        // an inserted one.
        statement.bindLong(5, TransactionTypeConverter.transactionTypeToOrdinal(entity.type).toLong())
        statement.bindDouble(6, entity.amount)
        val _tmpDestinationAmount: Double? = entity.destinationAmount
        if (_tmpDestinationAmount == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpDestinationAmount)
        }
        statement.bindText(8, entity.imagePath)
        // Dates are converted here as on insert. A null conversion result writes NULL, which the
        // read paths will then refuse.
        val _tmp: Long? = DateConverter.dateToTimestamp(entity.createdOn)
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp)
        }
        val _tmp_1: Long? = DateConverter.dateToTimestamp(entity.updatedOn)
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_1)
        }
        val _tmpToAccountId: String? = entity.toAccountId
        if (_tmpToAccountId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpToAccountId)
        }
        // Boolean stored as 1 or 0, as on insert.
        val _tmp_2: Int = if (entity.isInterest) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        statement.bindDouble(13, entity.interestAmount)
        statement.bindDouble(14, entity.taxAmount)
        statement.bindDouble(15, entity.balanceAtInterest)
        val _tmpCompanionTransactionId: String? = entity.companionTransactionId
        if (_tmpCompanionTransactionId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpCompanionTransactionId)
        }
        // editCount is written exactly as given; nothing in this adapter increments it.
        statement.bindLong(17, entity.editCount.toLong())
        val _tmpTrStatus: String? = entity.trStatus
        if (_tmpTrStatus == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpTrStatus)
        }
        val _tmpUpdateNote: String? = entity.updateNote
        if (_tmpUpdateNote == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpUpdateNote)
        }
        // The WHERE id takes entity.id again. With the SET id at position 1 equal to it, the row
        // keeps its key.
        statement.bindText(20, entity.id)
      }
    }
    this.__updateAdapterOfAccountEntity = object : EntityDeleteOrUpdateAdapter<AccountEntity>() {
      // Rewrites all 15 account columns and matches on the id bound again at position 16. The
      // column order here fixes the bind positions below.
      override fun createQuery(): String = "UPDATE OR ABORT `account` SET `id` = ?,`name` = ?,`type` = ?,`icon_background_color` = ?,`icon_name` = ?,`amount` = ?,`credit_limit` = ?,`sequence` = ?,`created_on` = ?,`updated_on` = ?,`currency_symbol` = ?,`currency_name` = ?,`currency_position` = ?,`currency_code` = ?,`subtype` = ? WHERE `id` = ?"

      // Fills positions 1 to 16 for an account. Non-null fields are bound directly and dates
      // through DateConverter.
      override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        // Account type is stored as the integer from AccountTypeConverter; findAccountById and the
        // account relation helper decode it with ordinalToAccountType.
        statement.bindLong(3, AccountTypeConverter.accountTypeToOrdinal(entity.type).toLong())
        statement.bindText(4, entity.iconBackgroundColor)
        statement.bindText(5, entity.iconName)
        statement.bindDouble(6, entity.amount)
        // creditLimit and amount are stored as REAL doubles, so fractional currency values keep
        // floating-point precision and nothing more.
        statement.bindDouble(7, entity.creditLimit)
        statement.bindLong(8, entity.sequence.toLong())
        // A null timestamp is written as NULL, but every account read here throws on a NULL
        // created_on or updated_on.
        val _tmp: Long? = DateConverter.dateToTimestamp(entity.createdOn)
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp)
        }
        val _tmp_1: Long? = DateConverter.dateToTimestamp(entity.updatedOn)
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_1)
        }
        statement.bindText(11, entity.currencySymbol)
        statement.bindText(12, entity.currencyName)
        // currencyPosition is an Int widened to Long. The reads narrow it back with toInt.
        statement.bindLong(13, entity.currencyPosition.toLong())
        statement.bindText(14, entity.currencyCode)
        // The subtype uses AccountSubtypeConverter; reads throw if the stored integer does not
        // convert back to a subtype.
        statement.bindLong(15, AccountSubtypeConverter.accountSubtypeToOrdinal(entity.subtype).toLong())
        // The WHERE id placeholder, filled from the same entity.id as the SET id at position 1.
        statement.bindText(16, entity.id)
      }
    }
  }

  /**
   * Runs the interface's own default body directly. Unlike insertTransaction and
   * updateTransaction, it is not wrapped in a database transaction here, so any statements that
   * body issues each run on their own.
   */
  public override suspend fun removePreviousEnteredAmount(transactionEntity: TransactionEntity): Unit = super@TransactionDao_Impl.removePreviousEnteredAmount(transactionEntity)

  /**
   * Runs as a write (read-only false) inside a transaction (true) and returns the value from
   * insertAndReturnId. That value is SQLite's internal rowid for the new row, not the text id
   * column.
   */
  public override suspend fun insert(value: TransactionEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfTransactionEntity.insertAndReturnId(_connection, value)
    _result
  }

  /**
   * Returns the number of rows removed: 1 when a row with the entity's id existed, 0 when none
   * did.
   */
  public override suspend fun delete(value: TransactionEntity): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    // handle gives the affected-row count for this one entity, added to the starting 0.
    _result += __deleteAdapterOfTransactionEntity.handle(_connection, value)
    _result
  }

  /**
   * The affected-row count from handle is dropped, so updating an id that is not in the table is
   * silently a no-op.
   */
  public override suspend fun update(value: TransactionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTransactionEntity.handle(_connection, value)
  }

  /**
   * handleMultiple runs the update statement once per list element, all inside the transaction
   * opened for this call. If one element aborts on a constraint, the exception leaves the call and
   * the transaction does not complete. An empty list issues no statements.
   */
  public override suspend fun updateAll(`value`: List<TransactionEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTransactionEntity.handleMultiple(_connection, value)
  }

  /**
   * Rewrites one account row by id in its own write transaction. A missing id changes nothing and
   * reports nothing.
   */
  public override suspend fun updateAccount(accountEntity: AccountEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAccountEntity.handle(_connection, accountEntity)
  }

  /**
   * Wraps the interface's default insertTransaction in one database transaction. Every DAO call
   * that body makes joins the same transaction, and an exception rolls them all back together.
   */
  public override suspend fun insertTransaction(
    transactionEntity: TransactionEntity,
    amountToDetect: Double,
    isTransfer: Boolean,
  ): Long = performInTransactionSuspending(__db) {
    // Delegates to the interface body; the value it returns is passed back as this method's
    // result.
    super@TransactionDao_Impl.insertTransaction(transactionEntity, amountToDetect, isTransfer)
  }

  /**
   * Same wrapping as insertTransaction. An exception part way through the interface's update logic
   * leaves none of its writes in place.
   */
  public override suspend fun updateTransaction(
    transactionEntity: TransactionEntity,
    amountToDetect: Double,
    isTransfer: Boolean,
  ): Unit = performInTransactionSuspending(__db) {
    // Delegates to the interface's updateTransaction; the transaction boundary is all this
    // override adds.
    super@TransactionDao_Impl.updateTransaction(transactionEntity, amountToDetect, isTransfer)
  }

  /**
   * Not a suspend function: performBlocking runs the query on the calling thread as a read-only
   * operation (true) without a transaction (false). The result is the matching entity or null.
   */
  public override fun findById(id: String): TransactionEntity? {
    // The id is bound as text at position 1 below.
    val _sql: String = "SELECT * from `transaction` WHERE id=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Index of the next placeholder to bind; only one is needed here.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Column positions are looked up by name in the SELECT * result and the call throws if a
        // name is missing. Mapping therefore does not depend on the table's physical column order,
        // but it does require every one of these columns to exist.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfFromAccountId: Int = getColumnIndexOrThrow(_stmt, "from_account_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDestinationAmount: Int = getColumnIndexOrThrow(_stmt, "destination_amount")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfToAccountId: Int = getColumnIndexOrThrow(_stmt, "to_account_id")
        val _columnIndexOfIsInterest: Int = getColumnIndexOrThrow(_stmt, "is_interest")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interest_amount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "tax_amount")
        val _columnIndexOfBalanceAtInterest: Int = getColumnIndexOrThrow(_stmt, "balance_at_interest")
        val _columnIndexOfCompanionTransactionId: Int = getColumnIndexOrThrow(_stmt, "companion_transaction_id")
        val _columnIndexOfEditCount: Int = getColumnIndexOrThrow(_stmt, "edit_count")
        val _columnIndexOfTrStatus: Int = getColumnIndexOrThrow(_stmt, "tr_status")
        val _columnIndexOfUpdateNote: Int = getColumnIndexOrThrow(_stmt, "update_note")
        val _result: TransactionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpFromAccountId: String
          _tmpFromAccountId = _stmt.getText(_columnIndexOfFromAccountId)
          val _tmpType: TransactionType
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // A stored integer the converter does not recognise also gives null here and throws the
          // same way.
          _tmpType = TransactionTypeConverter.ordinalToTransactionType(_tmp) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.TransactionType', but it was NULL.")
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDestinationAmount: Double?
          if (_stmt.isNull(_columnIndexOfDestinationAmount)) {
            _tmpDestinationAmount = null
          } else {
            _tmpDestinationAmount = _stmt.getDouble(_columnIndexOfDestinationAmount)
          }
          val _tmpImagePath: String
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          val _tmpCreatedOn: Date
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_1) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpUpdatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_2) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpToAccountId: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpToAccountId = null
          } else {
            _tmpToAccountId = _stmt.getText(_columnIndexOfToAccountId)
          }
          val _tmpIsInterest: Boolean
          val _tmp_3: Int
          // The integer is narrowed to Int and compared with zero, so a stored 2 would also read
          // as true.
          _tmp_3 = _stmt.getLong(_columnIndexOfIsInterest).toInt()
          _tmpIsInterest = _tmp_3 != 0
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpBalanceAtInterest: Double
          _tmpBalanceAtInterest = _stmt.getDouble(_columnIndexOfBalanceAtInterest)
          val _tmpCompanionTransactionId: String?
          if (_stmt.isNull(_columnIndexOfCompanionTransactionId)) {
            _tmpCompanionTransactionId = null
          } else {
            _tmpCompanionTransactionId = _stmt.getText(_columnIndexOfCompanionTransactionId)
          }
          val _tmpEditCount: Int
          // edit_count is narrowed from Long with toInt; values outside Int range would wrap.
          _tmpEditCount = _stmt.getLong(_columnIndexOfEditCount).toInt()
          val _tmpTrStatus: String?
          if (_stmt.isNull(_columnIndexOfTrStatus)) {
            _tmpTrStatus = null
          } else {
            _tmpTrStatus = _stmt.getText(_columnIndexOfTrStatus)
          }
          val _tmpUpdateNote: String?
          if (_stmt.isNull(_columnIndexOfUpdateNote)) {
            _tmpUpdateNote = null
          } else {
            _tmpUpdateNote = _stmt.getText(_columnIndexOfUpdateNote)
          }
          // The arguments are positional, so their order must match TransactionEntity's
          // constructor parameters one for one.
          _result = TransactionEntity(_tmpId,_tmpNotes,_tmpCategoryId,_tmpFromAccountId,_tmpType,_tmpAmount,_tmpDestinationAmount,_tmpImagePath,_tmpCreatedOn,_tmpUpdatedOn,_tmpToAccountId,_tmpIsInterest,_tmpInterestAmount,_tmpTaxAmount,_tmpBalanceAtInterest,_tmpCompanionTransactionId,_tmpEditCount,_tmpTrStatus,_tmpUpdateNote)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed even when a conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full transaction list with relations through createFlow, with no transaction around
   * the read (false). The block re-runs and emits a new list whenever category, account or
   * transaction changes; category and account are watched because the relation lookups read them.
   */
  public override fun getAllTransaction(): Flow<List<TransactionRelation>> {
    // There is no ORDER BY, so the list comes in whatever order SQLite returns the rows.
    val _sql: String = "SELECT * FROM `transaction`"
    return createFlow(__db, false, arrayOf("category", "account", "transaction")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfFromAccountId: Int = getColumnIndexOrThrow(_stmt, "from_account_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDestinationAmount: Int = getColumnIndexOrThrow(_stmt, "destination_amount")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfToAccountId: Int = getColumnIndexOrThrow(_stmt, "to_account_id")
        val _columnIndexOfIsInterest: Int = getColumnIndexOrThrow(_stmt, "is_interest")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interest_amount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "tax_amount")
        val _columnIndexOfBalanceAtInterest: Int = getColumnIndexOrThrow(_stmt, "balance_at_interest")
        val _columnIndexOfCompanionTransactionId: Int = getColumnIndexOrThrow(_stmt, "companion_transaction_id")
        val _columnIndexOfEditCount: Int = getColumnIndexOrThrow(_stmt, "edit_count")
        val _columnIndexOfTrStatus: Int = getColumnIndexOrThrow(_stmt, "tr_status")
        val _columnIndexOfUpdateNote: Int = getColumnIndexOrThrow(_stmt, "update_note")
        // Each map is keyed by id with values starting as null, and an ArrayMap holds each key
        // once. For example, 50 transactions spread over 2 categories give 2 keys, and one
        // category query with 2 placeholders.
        val _collectionCategoryEntity: ArrayMap<String, CategoryEntity?> = ArrayMap<String, CategoryEntity?>()
        val _collectionFromAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        val _collectionToAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        // The first pass reads only the three foreign-key columns to fill the maps; entities are
        // built in the second pass.
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfCategoryId)
          _collectionCategoryEntity.put(_tmpKey, null)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfFromAccountId)
          _collectionFromAccountEntity.put(_tmpKey_1, null)
          // A NULL to_account_id is left out, so no NULL ever goes into the account IN list and
          // such rows later get a null to-account.
          val _tmpKey_2: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_2 != null) {
            _collectionToAccountEntity.put(_tmpKey_2, null)
          }
        }
        // reset rewinds the prepared statement so the next loop walks the same rows again from the
        // first. The relation queries in between run as separate statements on the same
        // connection.
        _stmt.reset()
        // Fills _collectionCategoryEntity in place. A key with no matching category row keeps its
        // null value.
        __fetchRelationshipcategoryAscomFenraroFinancemanagerCoreDatabaseEntityCategoryEntity(_connection, _collectionCategoryEntity)
        // Looks up source accounts. A separate call for destination accounts follows, so an
        // account that appears in both roles is read twice.
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionFromAccountEntity)
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionToAccountEntity)
        // Built up row by row in the second pass, in the same order as the first.
        val _result: MutableList<TransactionRelation> = mutableListOf()
        // Second pass: each step rebuilds the transaction from every column and then looks up its
        // related rows in the filled maps.
        while (_stmt.step()) {
          // Declared lateinit because it is assigned only after all columns have been decoded
          // below.
          lateinit var _tmpTransactionEntity: TransactionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpFromAccountId: String
          _tmpFromAccountId = _stmt.getText(_columnIndexOfFromAccountId)
          val _tmpType: TransactionType
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // Any row with a missing or unconvertible type throws and ends this emission of the
          // Flow.
          _tmpType = TransactionTypeConverter.ordinalToTransactionType(_tmp) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.TransactionType', but it was NULL.")
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDestinationAmount: Double?
          if (_stmt.isNull(_columnIndexOfDestinationAmount)) {
            _tmpDestinationAmount = null
          } else {
            _tmpDestinationAmount = _stmt.getDouble(_columnIndexOfDestinationAmount)
          }
          val _tmpImagePath: String
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          val _tmpCreatedOn: Date
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          // Row dates decode exactly as in findById, with the same throw on null.
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_1) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpUpdatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_2) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpToAccountId: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpToAccountId = null
          } else {
            _tmpToAccountId = _stmt.getText(_columnIndexOfToAccountId)
          }
          val _tmpIsInterest: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsInterest).toInt()
          _tmpIsInterest = _tmp_3 != 0
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpBalanceAtInterest: Double
          _tmpBalanceAtInterest = _stmt.getDouble(_columnIndexOfBalanceAtInterest)
          val _tmpCompanionTransactionId: String?
          if (_stmt.isNull(_columnIndexOfCompanionTransactionId)) {
            _tmpCompanionTransactionId = null
          } else {
            _tmpCompanionTransactionId = _stmt.getText(_columnIndexOfCompanionTransactionId)
          }
          val _tmpEditCount: Int
          _tmpEditCount = _stmt.getLong(_columnIndexOfEditCount).toInt()
          val _tmpTrStatus: String?
          if (_stmt.isNull(_columnIndexOfTrStatus)) {
            _tmpTrStatus = null
          } else {
            _tmpTrStatus = _stmt.getText(_columnIndexOfTrStatus)
          }
          val _tmpUpdateNote: String?
          if (_stmt.isNull(_columnIndexOfUpdateNote)) {
            _tmpUpdateNote = null
          } else {
            _tmpUpdateNote = _stmt.getText(_columnIndexOfUpdateNote)
          }
          // Positional constructor call; the argument order mirrors findById.
          _tmpTransactionEntity = TransactionEntity(_tmpId,_tmpNotes,_tmpCategoryId,_tmpFromAccountId,_tmpType,_tmpAmount,_tmpDestinationAmount,_tmpImagePath,_tmpCreatedOn,_tmpUpdatedOn,_tmpToAccountId,_tmpIsInterest,_tmpInterestAmount,_tmpTaxAmount,_tmpBalanceAtInterest,_tmpCompanionTransactionId,_tmpEditCount,_tmpTrStatus,_tmpUpdateNote)
          val _tmpCategoryEntity: CategoryEntity?
          val _tmpKey_3: String
          // The category id is read again from the current row and used as the map key. The value
          // is a CategoryEntity, or null when no category with that id exists.
          _tmpKey_3 = _stmt.getText(_columnIndexOfCategoryId)
          _tmpCategoryEntity = _collectionCategoryEntity.get(_tmpKey_3)
          val _tmpFromAccountEntity: AccountEntity?
          val _tmpKey_4: String
          _tmpKey_4 = _stmt.getText(_columnIndexOfFromAccountId)
          // The source account comes from the map filled by the from-account fetch.
          _tmpFromAccountEntity = _collectionFromAccountEntity.get(_tmpKey_4)
          val _tmpToAccountEntity: AccountEntity?
          val _tmpKey_5: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_5 = null
          } else {
            _tmpKey_5 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_5 != null) {
            _tmpToAccountEntity = _collectionToAccountEntity.get(_tmpKey_5)
          } else {
            _tmpToAccountEntity = null
          }
          // Pairs the transaction with its category, source account and destination account, in
          // that order.
          val _item = TransactionRelation(_tmpTransactionEntity,_tmpCategoryEntity,_tmpFromAccountEntity,_tmpToAccountEntity)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists only transactions whose id appears in loan_transactions.transactionId, newest created_on
   * first. createFlow is told to run the block inside a transaction (true), so both passes and the
   * relation fetches read within one transaction.
   */
  public override fun getAllLoanTransactions(): Flow<List<TransactionRelation>> {
    // trimMargin removes everything up to each "|"; the leading and trailing blank lines that
    // remain do not affect the SQL.
    val _sql: String = """
        |
        |        SELECT * FROM `transaction`
        |        WHERE `transaction`.id IN (SELECT transactionId FROM loan_transactions)
        |        ORDER BY `transaction`.created_on DESC
        |        
        """.trimMargin()
    // loan_transactions is watched as well, so linking or unlinking a loan re-emits the list even
    // when the transaction row itself is unchanged.
    return createFlow(__db, true, arrayOf("category", "account", "transaction", "loan_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfFromAccountId: Int = getColumnIndexOrThrow(_stmt, "from_account_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDestinationAmount: Int = getColumnIndexOrThrow(_stmt, "destination_amount")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfToAccountId: Int = getColumnIndexOrThrow(_stmt, "to_account_id")
        val _columnIndexOfIsInterest: Int = getColumnIndexOrThrow(_stmt, "is_interest")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interest_amount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "tax_amount")
        val _columnIndexOfBalanceAtInterest: Int = getColumnIndexOrThrow(_stmt, "balance_at_interest")
        val _columnIndexOfCompanionTransactionId: Int = getColumnIndexOrThrow(_stmt, "companion_transaction_id")
        val _columnIndexOfEditCount: Int = getColumnIndexOrThrow(_stmt, "edit_count")
        val _columnIndexOfTrStatus: Int = getColumnIndexOrThrow(_stmt, "tr_status")
        val _columnIndexOfUpdateNote: Int = getColumnIndexOrThrow(_stmt, "update_note")
        // Key maps for the relation fetches, filled exactly as in getAllTransaction.
        val _collectionCategoryEntity: ArrayMap<String, CategoryEntity?> = ArrayMap<String, CategoryEntity?>()
        val _collectionFromAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        val _collectionToAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        // The first pass collects only the ids of this query's rows, so the lookups cover just the
        // loan transactions returned.
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfCategoryId)
          _collectionCategoryEntity.put(_tmpKey, null)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfFromAccountId)
          _collectionFromAccountEntity.put(_tmpKey_1, null)
          val _tmpKey_2: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_2 != null) {
            _collectionToAccountEntity.put(_tmpKey_2, null)
          }
        }
        // Rewinds the statement so the second pass sees the same rows in the same created_on
        // order.
        _stmt.reset()
        // Loads the categories, then the source and destination accounts, for the collected keys
        // only.
        __fetchRelationshipcategoryAscomFenraroFinancemanagerCoreDatabaseEntityCategoryEntity(_connection, _collectionCategoryEntity)
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionFromAccountEntity)
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionToAccountEntity)
        val _result: MutableList<TransactionRelation> = mutableListOf()
        // The second pass builds the relations; the created_on DESC order from the SQL carries
        // through to the list.
        while (_stmt.step()) {
          lateinit var _tmpTransactionEntity: TransactionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpFromAccountId: String
          _tmpFromAccountId = _stmt.getText(_columnIndexOfFromAccountId)
          val _tmpType: TransactionType
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // A row whose type does not decode ends this emission with an exception, as in the other
          // list queries.
          _tmpType = TransactionTypeConverter.ordinalToTransactionType(_tmp) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.TransactionType', but it was NULL.")
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDestinationAmount: Double?
          if (_stmt.isNull(_columnIndexOfDestinationAmount)) {
            _tmpDestinationAmount = null
          } else {
            _tmpDestinationAmount = _stmt.getDouble(_columnIndexOfDestinationAmount)
          }
          val _tmpImagePath: String
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          val _tmpCreatedOn: Date
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_1) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpUpdatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_2) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpToAccountId: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpToAccountId = null
          } else {
            _tmpToAccountId = _stmt.getText(_columnIndexOfToAccountId)
          }
          val _tmpIsInterest: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsInterest).toInt()
          _tmpIsInterest = _tmp_3 != 0
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpBalanceAtInterest: Double
          _tmpBalanceAtInterest = _stmt.getDouble(_columnIndexOfBalanceAtInterest)
          val _tmpCompanionTransactionId: String?
          if (_stmt.isNull(_columnIndexOfCompanionTransactionId)) {
            _tmpCompanionTransactionId = null
          } else {
            _tmpCompanionTransactionId = _stmt.getText(_columnIndexOfCompanionTransactionId)
          }
          val _tmpEditCount: Int
          _tmpEditCount = _stmt.getLong(_columnIndexOfEditCount).toInt()
          val _tmpTrStatus: String?
          if (_stmt.isNull(_columnIndexOfTrStatus)) {
            _tmpTrStatus = null
          } else {
            _tmpTrStatus = _stmt.getText(_columnIndexOfTrStatus)
          }
          val _tmpUpdateNote: String?
          if (_stmt.isNull(_columnIndexOfUpdateNote)) {
            _tmpUpdateNote = null
          } else {
            _tmpUpdateNote = _stmt.getText(_columnIndexOfUpdateNote)
          }
          _tmpTransactionEntity = TransactionEntity(_tmpId,_tmpNotes,_tmpCategoryId,_tmpFromAccountId,_tmpType,_tmpAmount,_tmpDestinationAmount,_tmpImagePath,_tmpCreatedOn,_tmpUpdatedOn,_tmpToAccountId,_tmpIsInterest,_tmpInterestAmount,_tmpTaxAmount,_tmpBalanceAtInterest,_tmpCompanionTransactionId,_tmpEditCount,_tmpTrStatus,_tmpUpdateNote)
          val _tmpCategoryEntity: CategoryEntity?
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfCategoryId)
          // A category id with no category row gives a null category in the relation; the
          // transaction is still listed.
          _tmpCategoryEntity = _collectionCategoryEntity.get(_tmpKey_3)
          val _tmpFromAccountEntity: AccountEntity?
          val _tmpKey_4: String
          _tmpKey_4 = _stmt.getText(_columnIndexOfFromAccountId)
          _tmpFromAccountEntity = _collectionFromAccountEntity.get(_tmpKey_4)
          val _tmpToAccountEntity: AccountEntity?
          val _tmpKey_5: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_5 = null
          } else {
            _tmpKey_5 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_5 != null) {
            // Rows with a NULL to_account_id skip the lookup and keep a null destination account.
            _tmpToAccountEntity = _collectionToAccountEntity.get(_tmpKey_5)
          } else {
            _tmpToAccountEntity = null
          }
          // The list holds one relation per returned row; with no loan rows it is empty.
          val _item = TransactionRelation(_tmpTransactionEntity,_tmpCategoryEntity,_tmpFromAccountEntity,_tmpToAccountEntity)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds its SQL on each call because the IN lists vary in length. The string is built once per
   * call and reused every time the Flow re-runs. A row is returned when either its from or to
   * account is in accounts, its category is in categories, and either its type is in
   * transactionTypes or loans are included and the row is a loan transaction.
   */
  public override fun getAllFilteredTransaction(
    accounts: List<String>,
    categories: List<String>,
    transactionTypes: List<Int>,
    includeLoanTransactions: Boolean,
  ): Flow<List<TransactionRelation>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    // The WHERE clauses are joined with AND, so every clause must hold for a row to appear.
    _stringBuilder.append("        SELECT * FROM `transaction`")
    _stringBuilder.append("\n")
    // accounts is tested against both from_account_id and to_account_id, which is why its
    // placeholders are written twice and it is bound twice below.
    _stringBuilder.append("        WHERE (`transaction`.from_account_id IN(")
    val _inputSize: Int = accounts.size
    // appendPlaceholders writes n comma-separated question marks; for n = 3 it writes "?,?,?". For
    // n = 0 nothing is written and the clause becomes IN(), which SQLite evaluates as false. An
    // empty categories list therefore gives an empty result, and an empty transactionTypes list
    // leaves only the loan branch able to match.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") OR `transaction`.to_account_id IN(")
    val _inputSize_1: Int = accounts.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(")) ")
    _stringBuilder.append("\n")
    // Categories are a plain IN match, with no OR branch around them.
    _stringBuilder.append("        AND `transaction`.category_id IN(")
    val _inputSize_2: Int = categories.size
    appendPlaceholders(_stringBuilder, _inputSize_2)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    // The type test and the loan test are joined by OR inside parentheses. A loan transaction can
    // therefore pass even when its type is not in the list, though it must still pass the account
    // and category clauses.
    _stringBuilder.append("        AND (`transaction`.type IN(")
    val _inputSize_3: Int = transactionTypes.size
    appendPlaceholders(_stringBuilder, _inputSize_3)
    _stringBuilder.append(") OR (")
    // One placeholder for the includeLoanTransactions flag. It is compared with 1, so binding 0
    // turns the loan branch off.
    _stringBuilder.append("?")
    // Loan membership is a subquery on loan_transactions.transactionId against this row's id.
    _stringBuilder.append(" = 1 AND `transaction`.id IN (SELECT transactionId FROM loan_transactions)))")
    _stringBuilder.append("\n")
    // Rows come newest created_on first.
    _stringBuilder.append("        ORDER BY `transaction`.created_on DESC")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // Runs without a wrapping transaction (false) and re-runs on changes to category, account,
    // transaction or loan_transactions.
    return createFlow(__db, false, arrayOf("category", "account", "transaction", "loan_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding must follow placeholder order. For example, with accounts ["a","b"], 3
        // categories and types [1]: from accounts fill 1–2, to accounts 3–4, categories 5–7, the
        // type 8, and the loan flag 9.
        var _argIndex: Int = 1
        for (_item: String in accounts) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // The start index is recomputed from list sizes rather than taken from the running
        // counter. Both give the same value, since the previous loop advanced once per element.
        _argIndex = 1 + _inputSize
        for (_item_1: String in accounts) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        // Categories start after both copies of the account list, at 1 + 2 × accounts.size.
        _argIndex = 1 + _inputSize + _inputSize
        for (_item_2: String in categories) {
          _stmt.bindText(_argIndex, _item_2)
          _argIndex++
        }
        // Type codes are bound as integers, to be compared with the stored type integers written
        // through TransactionTypeConverter.
        _argIndex = 1 + _inputSize + _inputSize + _inputSize_2
        for (_item_3: Int in transactionTypes) {
          _stmt.bindLong(_argIndex, _item_3.toLong())
          _argIndex++
        }
        // The flag's index is the last one: 1 plus the sizes of all four lists.
        _argIndex = 1 + _inputSize + _inputSize + _inputSize_2 + _inputSize_3
        // The flag is bound as 1 or 0 to match the "= 1" test in the SQL.
        val _tmp: Int = if (includeLoanTransactions) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // Column indexes are resolved after binding and before the first step, by name, as in the
        // other queries.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfFromAccountId: Int = getColumnIndexOrThrow(_stmt, "from_account_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDestinationAmount: Int = getColumnIndexOrThrow(_stmt, "destination_amount")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfToAccountId: Int = getColumnIndexOrThrow(_stmt, "to_account_id")
        val _columnIndexOfIsInterest: Int = getColumnIndexOrThrow(_stmt, "is_interest")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interest_amount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "tax_amount")
        val _columnIndexOfBalanceAtInterest: Int = getColumnIndexOrThrow(_stmt, "balance_at_interest")
        val _columnIndexOfCompanionTransactionId: Int = getColumnIndexOrThrow(_stmt, "companion_transaction_id")
        val _columnIndexOfEditCount: Int = getColumnIndexOrThrow(_stmt, "edit_count")
        val _columnIndexOfTrStatus: Int = getColumnIndexOrThrow(_stmt, "tr_status")
        val _columnIndexOfUpdateNote: Int = getColumnIndexOrThrow(_stmt, "update_note")
        // Key maps start empty for every run of the Flow, so entities from an earlier emission are
        // never reused.
        val _collectionCategoryEntity: ArrayMap<String, CategoryEntity?> = ArrayMap<String, CategoryEntity?>()
        val _collectionFromAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        val _collectionToAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        // First pass over the filtered rows, collecting the distinct foreign keys.
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfCategoryId)
          _collectionCategoryEntity.put(_tmpKey, null)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfFromAccountId)
          _collectionFromAccountEntity.put(_tmpKey_1, null)
          val _tmpKey_2: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_2 != null) {
            _collectionToAccountEntity.put(_tmpKey_2, null)
          }
        }
        // reset keeps the bound values, so the second pass sees the same filtered rows without
        // binding again.
        _stmt.reset()
        // The related rows are fetched only for ids that passed the filter.
        __fetchRelationshipcategoryAscomFenraroFinancemanagerCoreDatabaseEntityCategoryEntity(_connection, _collectionCategoryEntity)
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionFromAccountEntity)
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionToAccountEntity)
        val _result: MutableList<TransactionRelation> = mutableListOf()
        while (_stmt.step()) {
          lateinit var _tmpTransactionEntity: TransactionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpFromAccountId: String
          _tmpFromAccountId = _stmt.getText(_columnIndexOfFromAccountId)
          val _tmpType: TransactionType
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // An unknown stored type throws here, ending this emission.
          _tmpType = TransactionTypeConverter.ordinalToTransactionType(_tmp_1) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.TransactionType', but it was NULL.")
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDestinationAmount: Double?
          if (_stmt.isNull(_columnIndexOfDestinationAmount)) {
            _tmpDestinationAmount = null
          } else {
            _tmpDestinationAmount = _stmt.getDouble(_columnIndexOfDestinationAmount)
          }
          val _tmpImagePath: String
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          val _tmpCreatedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          // Both dates must decode to non-null, as in every read path here.
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_3) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpUpdatedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_4) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpToAccountId: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpToAccountId = null
          } else {
            _tmpToAccountId = _stmt.getText(_columnIndexOfToAccountId)
          }
          val _tmpIsInterest: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsInterest).toInt()
          _tmpIsInterest = _tmp_5 != 0
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpBalanceAtInterest: Double
          _tmpBalanceAtInterest = _stmt.getDouble(_columnIndexOfBalanceAtInterest)
          val _tmpCompanionTransactionId: String?
          if (_stmt.isNull(_columnIndexOfCompanionTransactionId)) {
            _tmpCompanionTransactionId = null
          } else {
            _tmpCompanionTransactionId = _stmt.getText(_columnIndexOfCompanionTransactionId)
          }
          val _tmpEditCount: Int
          _tmpEditCount = _stmt.getLong(_columnIndexOfEditCount).toInt()
          val _tmpTrStatus: String?
          if (_stmt.isNull(_columnIndexOfTrStatus)) {
            _tmpTrStatus = null
          } else {
            _tmpTrStatus = _stmt.getText(_columnIndexOfTrStatus)
          }
          val _tmpUpdateNote: String?
          if (_stmt.isNull(_columnIndexOfUpdateNote)) {
            _tmpUpdateNote = null
          } else {
            _tmpUpdateNote = _stmt.getText(_columnIndexOfUpdateNote)
          }
          // The same positional mapping as the other queries builds the transaction.
          _tmpTransactionEntity = TransactionEntity(_tmpId,_tmpNotes,_tmpCategoryId,_tmpFromAccountId,_tmpType,_tmpAmount,_tmpDestinationAmount,_tmpImagePath,_tmpCreatedOn,_tmpUpdatedOn,_tmpToAccountId,_tmpIsInterest,_tmpInterestAmount,_tmpTaxAmount,_tmpBalanceAtInterest,_tmpCompanionTransactionId,_tmpEditCount,_tmpTrStatus,_tmpUpdateNote)
          val _tmpCategoryEntity: CategoryEntity?
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfCategoryId)
          _tmpCategoryEntity = _collectionCategoryEntity.get(_tmpKey_3)
          val _tmpFromAccountEntity: AccountEntity?
          val _tmpKey_4: String
          _tmpKey_4 = _stmt.getText(_columnIndexOfFromAccountId)
          _tmpFromAccountEntity = _collectionFromAccountEntity.get(_tmpKey_4)
          val _tmpToAccountEntity: AccountEntity?
          val _tmpKey_5: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_5 = null
          } else {
            _tmpKey_5 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_5 != null) {
            // A destination account is looked up only when to_account_id is non-null.
            _tmpToAccountEntity = _collectionToAccountEntity.get(_tmpKey_5)
          } else {
            _tmpToAccountEntity = null
          }
          // One relation per filtered row, kept in created_on DESC order.
          val _item_4 = TransactionRelation(_tmpTransactionEntity,_tmpCategoryEntity,_tmpFromAccountEntity,_tmpToAccountEntity)
          _result.add(_item_4)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds a created_on range to the same filter as getAllFilteredTransaction. BETWEEN includes both
   * ends, so fromDate and toDate rows match, and fromDate greater than toDate gives an empty list.
   */
  public override fun getFilteredTransaction(
    accounts: List<String>,
    categories: List<String>,
    transactionTypes: List<Int>,
    fromDate: Long,
    toDate: Long,
    includeLoanTransactions: Boolean,
  ): Flow<List<TransactionRelation>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM `transaction`")
    _stringBuilder.append("\n")
    // Placeholder layout matches getAllFilteredTransaction, with two more at the end for the date
    // range.
    _stringBuilder.append("        WHERE (`transaction`.from_account_id IN(")
    val _inputSize: Int = accounts.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") OR `transaction`.to_account_id IN(")
    val _inputSize_1: Int = accounts.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(")) ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND `transaction`.category_id IN(")
    val _inputSize_2: Int = categories.size
    appendPlaceholders(_stringBuilder, _inputSize_2)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (`transaction`.type IN(")
    val _inputSize_3: Int = transactionTypes.size
    appendPlaceholders(_stringBuilder, _inputSize_3)
    // Loan rows still have to fall inside the date range, because the date clause is ANDed after
    // this group.
    _stringBuilder.append(") OR (")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 AND `transaction`.id IN (SELECT transactionId FROM loan_transactions)))")
    _stringBuilder.append("\n")
    // The date range is the last filter before ordering, and its two placeholders follow the loan
    // flag.
    _stringBuilder.append("        AND `transaction`.created_on BETWEEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ORDER BY `transaction`.created_on DESC")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // Watches the same four tables as getAllFilteredTransaction, so the list refreshes when loan
    // links or related rows change.
    return createFlow(__db, false, arrayOf("category", "account", "transaction", "loan_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in accounts) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        for (_item_1: String in accounts) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        _argIndex = 1 + _inputSize + _inputSize
        for (_item_2: String in categories) {
          _stmt.bindText(_argIndex, _item_2)
          _argIndex++
        }
        _argIndex = 1 + _inputSize + _inputSize + _inputSize_2
        for (_item_3: Int in transactionTypes) {
          _stmt.bindLong(_argIndex, _item_3.toLong())
          _argIndex++
        }
        // With 2 accounts, 3 categories and 1 type, the loan flag takes index 9, fromDate 10 and
        // toDate 11.
        _argIndex = 1 + _inputSize + _inputSize + _inputSize_2 + _inputSize_3
        val _tmp: Int = if (includeLoanTransactions) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // fromDate sits one past the flag, which is why the leading constant here is 2.
        _argIndex = 2 + _inputSize + _inputSize + _inputSize_2 + _inputSize_3
        // created_on is compared directly with these Longs, so fromDate and toDate must be in the
        // same form DateConverter.dateToTimestamp writes for created_on.
        _stmt.bindLong(_argIndex, fromDate)
        // toDate is the final placeholder, one past fromDate.
        _argIndex = 3 + _inputSize + _inputSize + _inputSize_2 + _inputSize_3
        _stmt.bindLong(_argIndex, toDate)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfFromAccountId: Int = getColumnIndexOrThrow(_stmt, "from_account_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDestinationAmount: Int = getColumnIndexOrThrow(_stmt, "destination_amount")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "image_path")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _columnIndexOfToAccountId: Int = getColumnIndexOrThrow(_stmt, "to_account_id")
        val _columnIndexOfIsInterest: Int = getColumnIndexOrThrow(_stmt, "is_interest")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interest_amount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "tax_amount")
        val _columnIndexOfBalanceAtInterest: Int = getColumnIndexOrThrow(_stmt, "balance_at_interest")
        val _columnIndexOfCompanionTransactionId: Int = getColumnIndexOrThrow(_stmt, "companion_transaction_id")
        val _columnIndexOfEditCount: Int = getColumnIndexOrThrow(_stmt, "edit_count")
        val _columnIndexOfTrStatus: Int = getColumnIndexOrThrow(_stmt, "tr_status")
        val _columnIndexOfUpdateNote: Int = getColumnIndexOrThrow(_stmt, "update_note")
        val _collectionCategoryEntity: ArrayMap<String, CategoryEntity?> = ArrayMap<String, CategoryEntity?>()
        val _collectionFromAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        val _collectionToAccountEntity: ArrayMap<String, AccountEntity?> = ArrayMap<String, AccountEntity?>()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfCategoryId)
          _collectionCategoryEntity.put(_tmpKey, null)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfFromAccountId)
          _collectionFromAccountEntity.put(_tmpKey_1, null)
          val _tmpKey_2: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_2 = null
          } else {
            _tmpKey_2 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_2 != null) {
            _collectionToAccountEntity.put(_tmpKey_2, null)
          }
        }
        // Rewinds the range-filtered statement with its bindings intact for the second pass.
        _stmt.reset()
        // Relation fetches run for just the ids collected from rows in range.
        __fetchRelationshipcategoryAscomFenraroFinancemanagerCoreDatabaseEntityCategoryEntity(_connection, _collectionCategoryEntity)
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionFromAccountEntity)
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _collectionToAccountEntity)
        val _result: MutableList<TransactionRelation> = mutableListOf()
        while (_stmt.step()) {
          lateinit var _tmpTransactionEntity: TransactionEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpFromAccountId: String
          _tmpFromAccountId = _stmt.getText(_columnIndexOfFromAccountId)
          val _tmpType: TransactionType
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // Type decoding throws on null, as in every list query.
          _tmpType = TransactionTypeConverter.ordinalToTransactionType(_tmp_1) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.TransactionType', but it was NULL.")
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDestinationAmount: Double?
          if (_stmt.isNull(_columnIndexOfDestinationAmount)) {
            _tmpDestinationAmount = null
          } else {
            _tmpDestinationAmount = _stmt.getDouble(_columnIndexOfDestinationAmount)
          }
          val _tmpImagePath: String
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          val _tmpCreatedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_3) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpUpdatedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_4) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpToAccountId: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpToAccountId = null
          } else {
            _tmpToAccountId = _stmt.getText(_columnIndexOfToAccountId)
          }
          val _tmpIsInterest: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsInterest).toInt()
          _tmpIsInterest = _tmp_5 != 0
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpBalanceAtInterest: Double
          _tmpBalanceAtInterest = _stmt.getDouble(_columnIndexOfBalanceAtInterest)
          val _tmpCompanionTransactionId: String?
          if (_stmt.isNull(_columnIndexOfCompanionTransactionId)) {
            _tmpCompanionTransactionId = null
          } else {
            _tmpCompanionTransactionId = _stmt.getText(_columnIndexOfCompanionTransactionId)
          }
          val _tmpEditCount: Int
          _tmpEditCount = _stmt.getLong(_columnIndexOfEditCount).toInt()
          val _tmpTrStatus: String?
          if (_stmt.isNull(_columnIndexOfTrStatus)) {
            _tmpTrStatus = null
          } else {
            _tmpTrStatus = _stmt.getText(_columnIndexOfTrStatus)
          }
          val _tmpUpdateNote: String?
          if (_stmt.isNull(_columnIndexOfUpdateNote)) {
            _tmpUpdateNote = null
          } else {
            _tmpUpdateNote = _stmt.getText(_columnIndexOfUpdateNote)
          }
          _tmpTransactionEntity = TransactionEntity(_tmpId,_tmpNotes,_tmpCategoryId,_tmpFromAccountId,_tmpType,_tmpAmount,_tmpDestinationAmount,_tmpImagePath,_tmpCreatedOn,_tmpUpdatedOn,_tmpToAccountId,_tmpIsInterest,_tmpInterestAmount,_tmpTaxAmount,_tmpBalanceAtInterest,_tmpCompanionTransactionId,_tmpEditCount,_tmpTrStatus,_tmpUpdateNote)
          val _tmpCategoryEntity: CategoryEntity?
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfCategoryId)
          // A missing category leaves the relation's category null while the transaction stays in
          // the list.
          _tmpCategoryEntity = _collectionCategoryEntity.get(_tmpKey_3)
          val _tmpFromAccountEntity: AccountEntity?
          val _tmpKey_4: String
          _tmpKey_4 = _stmt.getText(_columnIndexOfFromAccountId)
          _tmpFromAccountEntity = _collectionFromAccountEntity.get(_tmpKey_4)
          val _tmpToAccountEntity: AccountEntity?
          val _tmpKey_5: String?
          if (_stmt.isNull(_columnIndexOfToAccountId)) {
            _tmpKey_5 = null
          } else {
            _tmpKey_5 = _stmt.getText(_columnIndexOfToAccountId)
          }
          if (_tmpKey_5 != null) {
            _tmpToAccountEntity = _collectionToAccountEntity.get(_tmpKey_5)
          } else {
            _tmpToAccountEntity = null
          }
          // Each relation keeps the row order produced by created_on DESC.
          val _item_4 = TransactionRelation(_tmpTransactionEntity,_tmpCategoryEntity,_tmpFromAccountEntity,_tmpToAccountEntity)
          _result.add(_item_4)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A suspend lookup that runs read-only (true) without a transaction (false). It returns the
   * account with the given id, or null when none exists.
   */
  public override suspend fun findAccountById(id: String): AccountEntity? {
    // The id is bound as text at position 1.
    val _sql: String = "SELECT * FROM account WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // The account columns are located by name, so a missing column throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIconBackgroundColor: Int = getColumnIndexOrThrow(_stmt, "icon_background_color")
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
          // A NULL or unknown account type throws instead of building an entity.
          _tmpType = AccountTypeConverter.ordinalToAccountType(_tmp) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountType', but it was NULL.")
          val _tmpIconBackgroundColor: String
          _tmpIconBackgroundColor = _stmt.getText(_columnIndexOfIconBackgroundColor)
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCreditLimit: Double
          _tmpCreditLimit = _stmt.getDouble(_columnIndexOfCreditLimit)
          val _tmpSequence: Int
          // sequence is narrowed from Long with toInt.
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpCreatedOn: Date
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          // Account dates must both be present and convertible, or the lookup throws.
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_1) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpUpdatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_2) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpCurrencySymbol: String
          _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol)
          val _tmpCurrencyName: String
          _tmpCurrencyName = _stmt.getText(_columnIndexOfCurrencyName)
          val _tmpCurrencyPosition: Int
          // currencyPosition comes back as the Int the update adapter wrote.
          _tmpCurrencyPosition = _stmt.getLong(_columnIndexOfCurrencyPosition).toInt()
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpSubtype: AccountSubtype
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfSubtype).toInt()
          }
          // The subtype must decode to a non-null AccountSubtype, or the read throws.
          _tmpSubtype = AccountSubtypeConverter.ordinalToAccountSubtype(_tmp_3) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountSubtype', but it was NULL.")
          // Positional constructor: the argument order must match AccountEntity's parameters.
          _result = AccountEntity(_tmpId,_tmpName,_tmpType,_tmpIconBackgroundColor,_tmpIconName,_tmpAmount,_tmpCreditLimit,_tmpSequence,_tmpCreatedOn,_tmpUpdatedOn,_tmpCurrencySymbol,_tmpCurrencyName,_tmpCurrencyPosition,_tmpCurrencyCode,_tmpSubtype)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed whether mapping succeeds or throws.
        _stmt.close()
      }
    }
  }

  /**
   * Fills the given map in place: each key that matches a category row gets that CategoryEntity,
   * and keys with no match stay null. An empty map returns at once, without a query.
   */
  private fun __fetchRelationshipcategoryAscomFenraroFinancemanagerCoreDatabaseEntityCategoryEntity(_connection: SQLiteConnection, _map: ArrayMap<String, CategoryEntity?>) {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Above 999 keys, recursiveFetchArrayMap splits the map into smaller maps, calls this method
    // on each, and copies the results back. Each IN list therefore stays within the
    // bound-parameter count SQLite allows in one statement.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipcategoryAscomFenraroFinancemanagerCoreDatabaseEntityCategoryEntity(_connection, _tmpMap)
      }
      return
    }
    // Columns are named explicitly, so their positions are fixed and can be read by index below.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`name`,`type`,`icon_background_color`,`icon_name`,`updated_on`,`created_on` FROM `category` WHERE `id` IN (")
    val _inputSize: Int = __mapKeySet.size
    // One placeholder per distinct key; for example, 4 keys give "IN (?,?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in key-set iteration order. Order does not matter for IN.
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is located by name. If it were absent, the method would return with every
      // value still null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed indexes follow the SELECT list. updated_on is at 5 and created_on at 6, the same
      // order the CategoryEntity constructor takes them in below.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfName: Int = 1
      val _columnIndexOfType: Int = 2
      val _columnIndexOfIconBackgroundColor: Int = 3
      val _columnIndexOfIconName: Int = 4
      val _columnIndexOfUpdatedOn: Int = 5
      val _columnIndexOfCreatedOn: Int = 6
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Only rows whose id is one of the requested keys are stored.
        if (_map.containsKey(_tmpKey)) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: CategoryType
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // A category with a NULL or unknown type throws, ending the caller's whole query.
          _tmpType = CategoryTypeConverter.ordinalToCategoryType(_tmp) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.CategoryType', but it was NULL.")
          val _tmpIconBackgroundColor: String
          _tmpIconBackgroundColor = _stmt.getText(_columnIndexOfIconBackgroundColor)
          val _tmpIconName: String
          _tmpIconName = _stmt.getText(_columnIndexOfIconName)
          val _tmpUpdatedOn: Date
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          // Category dates follow the same non-null rule as transaction dates.
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_1) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_2) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          // updatedOn comes before createdOn here, matching the SELECT order and this
          // constructor's parameter order.
          val _item_1 = CategoryEntity(_tmpId,_tmpName,_tmpType,_tmpIconBackgroundColor,_tmpIconName,_tmpUpdatedOn,_tmpCreatedOn)
          // Replaces the null placeholder value for this key with the loaded category.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same shape as the category helper, for accounts. Each list query calls it twice, once with
   * source-account keys and once with destination-account keys. Keys with no account row stay
   * null.
   */
  private fun __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection: SQLiteConnection, _map: ArrayMap<String, AccountEntity?>) {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Maps with more than 999 keys are split and processed in batches, as in the category helper.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipaccountAscomFenraroFinancemanagerCoreDatabaseEntityAccountEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Fifteen explicit columns in AccountEntity constructor order, which lets the fixed indexes
    // below stand in for name lookups.
    _stringBuilder.append("SELECT `id`,`name`,`type`,`icon_background_color`,`icon_name`,`amount`,`credit_limit`,`sequence`,`created_on`,`updated_on`,`currency_symbol`,`currency_name`,`currency_position`,`currency_code`,`subtype` FROM `account` WHERE `id` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the id column cannot be found, the method returns with the map unchanged.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Indexes 0 to 14 follow the SELECT list exactly; changing that list means changing these
      // constants.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfName: Int = 1
      val _columnIndexOfType: Int = 2
      val _columnIndexOfIconBackgroundColor: Int = 3
      val _columnIndexOfIconName: Int = 4
      val _columnIndexOfAmount: Int = 5
      val _columnIndexOfCreditLimit: Int = 6
      val _columnIndexOfSequence: Int = 7
      val _columnIndexOfCreatedOn: Int = 8
      val _columnIndexOfUpdatedOn: Int = 9
      val _columnIndexOfCurrencySymbol: Int = 10
      val _columnIndexOfCurrencyName: Int = 11
      val _columnIndexOfCurrencyPosition: Int = 12
      val _columnIndexOfCurrencyCode: Int = 13
      val _columnIndexOfSubtype: Int = 14
      // Each returned row whose id is a requested key replaces that key's null value.
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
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
          // An unknown account type throws and ends the caller's list emission.
          _tmpType = AccountTypeConverter.ordinalToAccountType(_tmp) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountType', but it was NULL.")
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
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          // Account dates must decode to non-null, as in findAccountById.
          _tmpCreatedOn = DateConverter.fromTimestamp(_tmp_1) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpUpdatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdatedOn)
          }
          _tmpUpdatedOn = DateConverter.fromTimestamp(_tmp_2) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmpCurrencySymbol: String
          _tmpCurrencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol)
          val _tmpCurrencyName: String
          _tmpCurrencyName = _stmt.getText(_columnIndexOfCurrencyName)
          val _tmpCurrencyPosition: Int
          _tmpCurrencyPosition = _stmt.getLong(_columnIndexOfCurrencyPosition).toInt()
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpSubtype: AccountSubtype
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfSubtype)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfSubtype).toInt()
          }
          // Subtype decoding throws on null here as well.
          _tmpSubtype = AccountSubtypeConverter.ordinalToAccountSubtype(_tmp_3) ?:
              error("Expected NON-NULL 'com.fenraro.financemanager.core.model.AccountSubtype', but it was NULL.")
          // Built with the same positional order as in findAccountById.
          val _item_1 = AccountEntity(_tmpId,_tmpName,_tmpType,_tmpIconBackgroundColor,_tmpIconName,_tmpAmount,_tmpCreditLimit,_tmpSequence,_tmpCreatedOn,_tmpUpdatedOn,_tmpCurrencySymbol,_tmpCurrencyName,_tmpCurrencyPosition,_tmpCurrencyCode,_tmpSubtype)
          // The map is updated in place, and the caller reads the accounts from it in its second
          // pass.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // The statement is closed even when mapping throws.
      _stmt.close()
    }
  }

  /**
   * Reports no converter classes that the database must be given; every converter this class uses
   * is called directly.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
