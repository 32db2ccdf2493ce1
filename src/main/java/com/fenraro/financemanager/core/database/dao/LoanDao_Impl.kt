/*
 * Implements LoanDao on top of a RoomDatabase, storing loans in `loans` and their links to
 * transactions in `loan_transactions`. Four statement adapters are built once in init and reused.
 * Each adapter pairs a SQL string with a bind function that copies entity fields into positional
 * parameters. The suspending write methods pass one of these adapters, or a one-off DELETE,
 * through performSuspending, which runs it on a writable connection inside a transaction. The Flow
 * reads use createFlow on a named table, so each collector gets a fresh result whenever that table
 * changes. Every read maps rows back into entities by column name, converting stored Long dates
 * through DateConverter, and closes its statement in a finally block.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.LoanEntity
import com.fenraro.financemanager.core.database.entity.LoanTransactionEntity
import com.fenraro.financemanager.core.database.utils.DateConverter

import java.util.Date

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * The suppressed warnings cover the double-underscore names used for the database field,
 * constructor parameter and locals, and the casts; suppressing them changes no runtime behaviour.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class LoanDao_Impl(
  __db: RoomDatabase,
) : LoanDao {
  /**
   * Shared by every method below; each call asks this database for a connection, so the DAO itself
   * holds no connection or statement between calls.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insertLoan; because its SQL is INSERT OR REPLACE, inserting a loan whose id
   * already has a row overwrites that row instead of failing.
   */
  private val __insertAdapterOfLoanEntity: EntityInsertAdapter<LoanEntity>

  /**
   * Used only by insertLoanTransaction; with INSERT OR REPLACE, a link that collides with an
   * existing row on a uniqueness constraint replaces it.
   */
  private val __insertAdapterOfLoanTransactionEntity: EntityInsertAdapter<LoanTransactionEntity>

  /**
   * Used only by deleteLoan; it matches on id alone, so the other fields of the passed entity have
   * no effect on which row is removed.
   */
  private val __deleteAdapterOfLoanEntity: EntityDeleteOrUpdateAdapter<LoanEntity>

  /**
   * Used only by updateLoan; it rewrites every column of the row whose id matches the entity's id.
   */
  private val __updateAdapterOfLoanEntity: EntityDeleteOrUpdateAdapter<LoanEntity>
  /**
   * The adapters are created here once, not per call, so each write method only binds values and
   * executes.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLoanEntity = object : EntityInsertAdapter<LoanEntity>() {
      // The column order in this list fixes the parameter positions used by bind below: id is 1,
      // creationDate is 6, notes is 17. Adding or reordering a column means changing both the SQL
      // and every index in bind.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `loans` (`id`,`type`,`amount`,`currencyCode`,`status`,`creationDate`,`deadline`,`interestAmount`,`personId`,`groupId`,`sequence`,`accountId`,`startDate`,`interestType`,`interestValue`,`interestPeriod`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Non-null fields are bound directly. Nullable fields and dates are checked first and bound
      // as SQL NULL when absent, because the typed bind calls take non-null values.
      protected override fun bind(statement: SQLiteStatement, entity: LoanEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindDouble(3, entity.amount)
        statement.bindText(4, entity.currencyCode)
        statement.bindText(5, entity.status)
        // A NULL written here makes every later read of this row throw, because all the mapping
        // loops below call error() when creationDate comes back null.
        val _tmp: Long? = DateConverter.dateToTimestamp(entity.creationDate)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp)
        }
        // deadline may be null; readers turn a NULL back into a null Date without failing, unlike
        // creationDate and startDate.
        val _tmp_1: Long? = DateConverter.dateToTimestamp(entity.deadline)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_1)
        }
        statement.bindDouble(8, entity.interestAmount)
        val _tmpPersonId: String? = entity.personId
        if (_tmpPersonId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPersonId)
        }
        val _tmpGroupId: String? = entity.groupId
        if (_tmpGroupId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpGroupId)
        }
        // sequence is stored as an integer column through the Long binder; the readers narrow it
        // back with toInt(), so a value of 7 goes out as 7L and comes back as 7.
        statement.bindLong(11, entity.sequence.toLong())
        statement.bindText(12, entity.accountId)
        // startDate has the same rule as creationDate: a stored NULL makes every later read of the
        // row throw.
        val _tmp_2: Long? = DateConverter.dateToTimestamp(entity.startDate)
        if (_tmp_2 == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmp_2)
        }
        statement.bindText(14, entity.interestType)
        statement.bindDouble(15, entity.interestValue)
        statement.bindText(16, entity.interestPeriod)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpNotes)
        }
      }
    }
    this.__insertAdapterOfLoanTransactionEntity = object :
        EntityInsertAdapter<LoanTransactionEntity>() {
      // Writes one link row per call; the three values are bound in the order loanId,
      // transactionId, type.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `loan_transactions` (`loanId`,`transactionId`,`type`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoanTransactionEntity) {
        statement.bindText(1, entity.loanId)
        statement.bindText(2, entity.transactionId)
        statement.bindText(3, entity.type)
      }
    }
    this.__deleteAdapterOfLoanEntity = object : EntityDeleteOrUpdateAdapter<LoanEntity>() {
      // Only the primary key is needed to delete, so bind uses a single parameter.
      protected override fun createQuery(): String = "DELETE FROM `loans` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LoanEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfLoanEntity = object : EntityDeleteOrUpdateAdapter<LoanEntity>() {
      // Both SET `id` and WHERE `id` take entity.id, at positions 1 and 18, so this update never
      // changes a loan's key. OR ABORT means a constraint violation throws and rolls back this
      // statement. An entity whose id has no row updates nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `loans` SET `id` = ?,`type` = ?,`amount` = ?,`currencyCode` = ?,`status` = ?,`creationDate` = ?,`deadline` = ?,`interestAmount` = ?,`personId` = ?,`groupId` = ?,`sequence` = ?,`accountId` = ?,`startDate` = ?,`interestType` = ?,`interestValue` = ?,`interestPeriod` = ?,`notes` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LoanEntity) {
        // Positions 1 to 17 follow the same order as the insert adapter, so the two bind functions
        // must be kept in step when columns change.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindDouble(3, entity.amount)
        statement.bindText(4, entity.currencyCode)
        statement.bindText(5, entity.status)
        val _tmp: Long? = DateConverter.dateToTimestamp(entity.creationDate)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp)
        }
        val _tmp_1: Long? = DateConverter.dateToTimestamp(entity.deadline)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_1)
        }
        statement.bindDouble(8, entity.interestAmount)
        val _tmpPersonId: String? = entity.personId
        if (_tmpPersonId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPersonId)
        }
        val _tmpGroupId: String? = entity.groupId
        if (_tmpGroupId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpGroupId)
        }
        statement.bindLong(11, entity.sequence.toLong())
        statement.bindText(12, entity.accountId)
        val _tmp_2: Long? = DateConverter.dateToTimestamp(entity.startDate)
        if (_tmp_2 == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmp_2)
        }
        statement.bindText(14, entity.interestType)
        statement.bindDouble(15, entity.interestValue)
        statement.bindText(16, entity.interestPeriod)
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpNotes)
        }
        // Position 18 is the WHERE parameter; it must stay last because it follows the 17 SET
        // placeholders in the SQL.
        statement.bindText(18, entity.id)
      }
    }
  }

  /**
   * performSuspending(__db, false, true) runs the insert on a writable connection inside a
   * transaction and suspends the caller until it commits. Any Flow watching `loans` then re-emits.
   */
  public override suspend fun insertLoan(loan: LoanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLoanEntity.insert(_connection, loan)
  }

  /**
   * Same write path as insertLoan, but on `loan_transactions`; only flows registered on that
   * table, such as getLoanTransactions, are refreshed.
   */
  public override suspend fun insertLoanTransaction(loanTransaction: LoanTransactionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLoanTransactionEntity.insert(_connection, loanTransaction)
  }

  /**
   * handle returns the number of rows affected, which this method ignores; deleting a loan that
   * has no row finishes without error.
   */
  public override suspend fun deleteLoan(loan: LoanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfLoanEntity.handle(_connection, loan)
  }

  /**
   * The affected-row count from handle is ignored here too, so the caller cannot tell whether an
   * update matched a row.
   */
  public override suspend fun updateLoan(loan: LoanEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfLoanEntity.handle(_connection, loan)
  }

  /**
   * Returns every loan, newest creationDate first; the date is stored as a Long, so the DESC order
   * is numeric. Rows with equal creationDate come back in an order SQLite does not fix.
   */
  public override fun getAllLoans(): Flow<List<LoanEntity>> {
    val _sql: String = "SELECT * FROM loans ORDER BY creationDate DESC"
    // The false argument means the query does not open its own transaction. The table list
    // ("loans") tells Room which changes should re-run this block and push a new list to
    // collectors.
    return createFlow(__db, false, arrayOf("loans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per query, not once per row. If the table
        // lacks any of these columns, the lookup throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfDeadline: Int = getColumnIndexOrThrow(_stmt, "deadline")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interestAmount")
        val _columnIndexOfPersonId: Int = getColumnIndexOrThrow(_stmt, "personId")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfInterestType: Int = getColumnIndexOrThrow(_stmt, "interestType")
        val _columnIndexOfInterestValue: Int = getColumnIndexOrThrow(_stmt, "interestValue")
        val _columnIndexOfInterestPeriod: Int = getColumnIndexOrThrow(_stmt, "interestPeriod")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<LoanEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, so an empty
        // table yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: LoanEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreationDate: Date
          // The nullable Long is read first because DateConverter.fromTimestamp takes Long?; the
          // null check then makes creationDate mandatory.
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = DateConverter.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            // error() throws IllegalStateException. Inside createFlow this fails the whole
            // emission, so one row with a NULL creationDate makes the entire list unavailable to
            // collectors.
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpDeadline: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDeadline)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDeadline)
          }
          // No null check follows, because LoanEntity accepts a null deadline.
          _tmpDeadline = DateConverter.fromTimestamp(_tmp_2)
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpPersonId: String?
          if (_stmt.isNull(_columnIndexOfPersonId)) {
            _tmpPersonId = null
          } else {
            _tmpPersonId = _stmt.getText(_columnIndexOfPersonId)
          }
          val _tmpGroupId: String?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          }
          val _tmpSequence: Int
          // toInt() keeps only the low 32 bits, so a stored 4294967297 would be read back as 1.
          // Values written through the adapters come from an Int and round-trip unchanged.
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpStartDate: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmp_4: Date? = DateConverter.fromTimestamp(_tmp_3)
          if (_tmp_4 == null) {
            // As with creationDate, a NULL startDate aborts the whole result with
            // IllegalStateException.
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_4
          }
          val _tmpInterestType: String
          _tmpInterestType = _stmt.getText(_columnIndexOfInterestType)
          val _tmpInterestValue: Double
          _tmpInterestValue = _stmt.getDouble(_columnIndexOfInterestValue)
          val _tmpInterestPeriod: String
          _tmpInterestPeriod = _stmt.getText(_columnIndexOfInterestPeriod)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          // The constructor is called positionally, so this argument order must match LoanEntity's
          // parameter order exactly.
          _item =
              LoanEntity(_tmpId,_tmpType,_tmpAmount,_tmpCurrencyCode,_tmpStatus,_tmpCreationDate,_tmpDeadline,_tmpInterestAmount,_tmpPersonId,_tmpGroupId,_tmpSequence,_tmpAccountId,_tmpStartDate,_tmpInterestType,_tmpInterestValue,_tmpInterestPeriod,_tmpNotes)
          _result.add(_item)
        }
        // The finished list is the block's result, and createFlow emits it as the next value of
        // the Flow.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or error()
        // throws partway through.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the matching loan, or null when no row has this id. It re-emits on any change to
   * `loans`, so it also fires after edits to other loans.
   */
  public override fun getLoanById(id: String): Flow<LoanEntity?> {
    val _sql: String = "SELECT * FROM loans WHERE id = ?"
    return createFlow(__db, false, arrayOf("loans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters are 1-based; the id is bound before the column lookups, and the placeholder
        // in the WHERE clause is its only parameter.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfDeadline: Int = getColumnIndexOrThrow(_stmt, "deadline")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interestAmount")
        val _columnIndexOfPersonId: Int = getColumnIndexOrThrow(_stmt, "personId")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfInterestType: Int = getColumnIndexOrThrow(_stmt, "interestType")
        val _columnIndexOfInterestValue: Int = getColumnIndexOrThrow(_stmt, "interestValue")
        val _columnIndexOfInterestPeriod: Int = getColumnIndexOrThrow(_stmt, "interestPeriod")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: LoanEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = DateConverter.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpDeadline: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDeadline)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDeadline)
          }
          _tmpDeadline = DateConverter.fromTimestamp(_tmp_2)
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpPersonId: String?
          if (_stmt.isNull(_columnIndexOfPersonId)) {
            _tmpPersonId = null
          } else {
            _tmpPersonId = _stmt.getText(_columnIndexOfPersonId)
          }
          val _tmpGroupId: String?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          }
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpStartDate: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmp_4: Date? = DateConverter.fromTimestamp(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_4
          }
          val _tmpInterestType: String
          _tmpInterestType = _stmt.getText(_columnIndexOfInterestType)
          val _tmpInterestValue: Double
          _tmpInterestValue = _stmt.getDouble(_columnIndexOfInterestValue)
          val _tmpInterestPeriod: String
          _tmpInterestPeriod = _stmt.getText(_columnIndexOfInterestPeriod)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _result =
              LoanEntity(_tmpId,_tmpType,_tmpAmount,_tmpCurrencyCode,_tmpStatus,_tmpCreationDate,_tmpDeadline,_tmpInterestAmount,_tmpPersonId,_tmpGroupId,_tmpSequence,_tmpAccountId,_tmpStartDate,_tmpInterestType,_tmpInterestValue,_tmpInterestPeriod,_tmpNotes)
        } else {
          // An empty result is not an error here: the Flow emits null, for example after the loan
          // is deleted.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists one person's loans, newest first. Because personId is bound as text, a loan with a NULL
   * personId never matches: a comparison with NULL is never true in SQL.
   */
  public override fun getLoansByPerson(personId: String): Flow<List<LoanEntity>> {
    val _sql: String = "SELECT * FROM loans WHERE personId = ? ORDER BY creationDate DESC"
    return createFlow(__db, false, arrayOf("loans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // bindText takes a non-null String, so this method cannot be used to ask for loans that
        // have no person.
        _stmt.bindText(_argIndex, personId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfDeadline: Int = getColumnIndexOrThrow(_stmt, "deadline")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interestAmount")
        val _columnIndexOfPersonId: Int = getColumnIndexOrThrow(_stmt, "personId")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfInterestType: Int = getColumnIndexOrThrow(_stmt, "interestType")
        val _columnIndexOfInterestValue: Int = getColumnIndexOrThrow(_stmt, "interestValue")
        val _columnIndexOfInterestPeriod: Int = getColumnIndexOrThrow(_stmt, "interestPeriod")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<LoanEntity> = mutableListOf()
        // The row mapping is the same as in getAllLoans, including the error() on a NULL
        // creationDate or startDate.
        while (_stmt.step()) {
          val _item: LoanEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = DateConverter.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpDeadline: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDeadline)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDeadline)
          }
          _tmpDeadline = DateConverter.fromTimestamp(_tmp_2)
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpPersonId: String?
          if (_stmt.isNull(_columnIndexOfPersonId)) {
            _tmpPersonId = null
          } else {
            _tmpPersonId = _stmt.getText(_columnIndexOfPersonId)
          }
          val _tmpGroupId: String?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          }
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpStartDate: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmp_4: Date? = DateConverter.fromTimestamp(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_4
          }
          val _tmpInterestType: String
          _tmpInterestType = _stmt.getText(_columnIndexOfInterestType)
          val _tmpInterestValue: Double
          _tmpInterestValue = _stmt.getDouble(_columnIndexOfInterestValue)
          val _tmpInterestPeriod: String
          _tmpInterestPeriod = _stmt.getText(_columnIndexOfInterestPeriod)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item =
              LoanEntity(_tmpId,_tmpType,_tmpAmount,_tmpCurrencyCode,_tmpStatus,_tmpCreationDate,_tmpDeadline,_tmpInterestAmount,_tmpPersonId,_tmpGroupId,_tmpSequence,_tmpAccountId,_tmpStartDate,_tmpInterestType,_tmpInterestValue,_tmpInterestPeriod,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists one group's loans, newest first. Loans whose groupId is NULL are never returned, for the
   * same reason as in getLoansByPerson.
   */
  public override fun getLoansByGroup(groupId: String): Flow<List<LoanEntity>> {
    val _sql: String = "SELECT * FROM loans WHERE groupId = ? ORDER BY creationDate DESC"
    return createFlow(__db, false, arrayOf("loans")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfDeadline: Int = getColumnIndexOrThrow(_stmt, "deadline")
        val _columnIndexOfInterestAmount: Int = getColumnIndexOrThrow(_stmt, "interestAmount")
        val _columnIndexOfPersonId: Int = getColumnIndexOrThrow(_stmt, "personId")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfInterestType: Int = getColumnIndexOrThrow(_stmt, "interestType")
        val _columnIndexOfInterestValue: Int = getColumnIndexOrThrow(_stmt, "interestValue")
        val _columnIndexOfInterestPeriod: Int = getColumnIndexOrThrow(_stmt, "interestPeriod")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<LoanEntity> = mutableListOf()
        // The mapping is the same as in the other list queries, so a schema change to `loans` must
        // be made in all four row loops.
        while (_stmt.step()) {
          val _item: LoanEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreationDate: Date
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreationDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreationDate)
          }
          val _tmp_1: Date? = DateConverter.fromTimestamp(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpCreationDate = _tmp_1
          }
          val _tmpDeadline: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfDeadline)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfDeadline)
          }
          _tmpDeadline = DateConverter.fromTimestamp(_tmp_2)
          val _tmpInterestAmount: Double
          _tmpInterestAmount = _stmt.getDouble(_columnIndexOfInterestAmount)
          val _tmpPersonId: String?
          if (_stmt.isNull(_columnIndexOfPersonId)) {
            _tmpPersonId = null
          } else {
            _tmpPersonId = _stmt.getText(_columnIndexOfPersonId)
          }
          val _tmpGroupId: String?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          }
          val _tmpSequence: Int
          _tmpSequence = _stmt.getLong(_columnIndexOfSequence).toInt()
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpStartDate: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmp_4: Date? = DateConverter.fromTimestamp(_tmp_3)
          if (_tmp_4 == null) {
            error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          } else {
            _tmpStartDate = _tmp_4
          }
          val _tmpInterestType: String
          _tmpInterestType = _stmt.getText(_columnIndexOfInterestType)
          val _tmpInterestValue: Double
          _tmpInterestValue = _stmt.getDouble(_columnIndexOfInterestValue)
          val _tmpInterestPeriod: String
          _tmpInterestPeriod = _stmt.getText(_columnIndexOfInterestPeriod)
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item =
              LoanEntity(_tmpId,_tmpType,_tmpAmount,_tmpCurrencyCode,_tmpStatus,_tmpCreationDate,_tmpDeadline,_tmpInterestAmount,_tmpPersonId,_tmpGroupId,_tmpSequence,_tmpAccountId,_tmpStartDate,_tmpInterestType,_tmpInterestValue,_tmpInterestPeriod,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches only `loan_transactions`, so changes to `loans` alone do not re-run it. The query has
   * no ORDER BY, so the order of links is whatever SQLite returns.
   */
  public override fun getLoanTransactions(loanId: String): Flow<List<LoanTransactionEntity>> {
    val _sql: String = "SELECT * FROM loan_transactions WHERE loanId = ?"
    return createFlow(__db, false, arrayOf("loan_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, loanId)
        // Only three columns are mapped, matching the three values that the insert adapter writes
        // for each link.
        val _columnIndexOfLoanId: Int = getColumnIndexOrThrow(_stmt, "loanId")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transactionId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<LoanTransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LoanTransactionEntity
          val _tmpLoanId: String
          _tmpLoanId = _stmt.getText(_columnIndexOfLoanId)
          val _tmpTransactionId: String
          _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _item =
              LoanTransactionEntity(_tmpLoanId,_tmpTransactionId,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read rather than a Flow: performSuspending(__db, true, false) uses a read-only
   * connection without a transaction and returns a single value.
   */
  public override suspend fun getLoanIdByTransactionId(transactionId: String): String? {
    // LIMIT 1 means that if one transactionId is linked to several loans, only the first row
    // SQLite finds is returned, and the choice is not ordered.
    val _sql: String = "SELECT loanId FROM loan_transactions WHERE transactionId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, transactionId)
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every loan with this currency code in one statement, inside a write transaction. The
   * statement itself only deletes from `loans`; it does not delete from `loan_transactions`.
   */
  public override suspend fun deleteLoansByCurrency(currencyCode: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM loans WHERE currencyCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, currencyCode)
      // A single step() runs the DELETE to completion; no rows are returned, so the result is not
      // checked. Flows on `loans` re-emit afterwards.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list; the date conversions in this class call DateConverter's functions
     * directly, with no converter instance needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
