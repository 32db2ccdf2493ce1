/*
 * Implements the budget DAO on Room's SQLite connection API. Three insert adapters write budget
 * rows and their category and account link rows with INSERT OR REPLACE. They share __bindDates for
 * the trailing timestamp pair, and insertBudget runs all three inside one writable transaction.
 * getBudgets is a Flow that re-runs its query whenever Room reports a change to the budget table.
 * It maps each row to a BudgetEntity, turning stored names back into enums and 0/1 integers into
 * Booleans. The two id lookups share __readIds, and the currency delete prepares its own
 * statement.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.BudgetAccountEntity
import com.fenraro.financemanager.core.database.entity.BudgetCategoryEntity
import com.fenraro.financemanager.core.database.entity.BudgetEntity
import com.fenraro.financemanager.core.database.utils.DateConverter
import com.fenraro.financemanager.core.model.BudgetPercentageBaseType
import com.fenraro.financemanager.core.model.BudgetPeriodType

import java.util.Date

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of BudgetDao on `budget` and its two link tables. The period and the
 * percentage base are stored as their enum names.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class BudgetDao_Impl(
  __db: RoomDatabase,
) : BudgetDao {
  /**
   * Every query, Flow and transaction in this class runs against this database.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused on every insertBudget call, so the SQL text is fixed for the
   * object's lifetime.
   */
  private val __insertAdapterOfBudgetEntity: EntityInsertAdapter<BudgetEntity>

  private val __insertAdapterOfBudgetCategoryEntity: EntityInsertAdapter<BudgetCategoryEntity>

  private val __insertAdapterOfBudgetAccountEntity: EntityInsertAdapter<BudgetAccountEntity>
  init {
    this.__db = __db
    // Placeholders 1..15 follow the column list in order.
    this.__insertAdapterOfBudgetEntity = object : EntityInsertAdapter<BudgetEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `budget` (`id`,`name`,`selected_month`,`amount`,`period_type`,`period_identifier`,`is_percentage`,`percentage_value`,`percentage_base_type`,`percentage_base_category_id`,`all_accounts_selected`,`all_categories_selected`,`currency_code`,`created_on`,`updated_on`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BudgetEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.selectedMonth)
        statement.bindDouble(4, entity.amount)
        // Because the enum name is stored, renaming a BudgetPeriodType constant makes older rows
        // fail valueOf in getBudgets.
        statement.bindText(5, entity.periodType.name)
        statement.bindText(6, entity.periodIdentifier)
        // Booleans go in as 1 or 0; getBudgets reads any non-zero value back as true.
        val _tmp: Int = if (entity.isPercentage) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindDouble(8, entity.percentageValue)
        statement.bindText(9, entity.percentageBaseType.name)
        statement.bindText(10, entity.percentageBaseCategoryId)
        val _tmp_1: Int = if (entity.isAllAccountsSelected) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isAllCategoriesSelected) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        statement.bindText(13, entity.currencyCode)
        // Placeholders 14 and 15 receive created_on and updated_on, the last two of the fifteen
        // columns.
        __bindDates(statement, 14, entity.createdOn, entity.updatedOn)
      }
    }
    // A link row whose id already exists is replaced, just as a budget is.
    this.__insertAdapterOfBudgetCategoryEntity = object : EntityInsertAdapter<BudgetCategoryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `budget_category_relation` (`id`,`budget_id`,`category_id`,`created_on`,`updated_on`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BudgetCategoryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.budgetId)
        statement.bindText(3, entity.categoryId)
        // The dates take placeholders 4 and 5, the last two of this table's five.
        __bindDates(statement, 4, entity.createdOn, entity.updatedOn)
      }
    }
    this.__insertAdapterOfBudgetAccountEntity = object : EntityInsertAdapter<BudgetAccountEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `budget_account_relation` (`id`,`budget_id`,`account_id`,`created_on`,`updated_on`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BudgetAccountEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.budgetId)
        statement.bindText(3, entity.accountId)
        __bindDates(statement, 4, entity.createdOn, entity.updatedOn)
      }
    }
  }

  /**
   * One writable transaction: the budget first, so the link rows' foreign keys find it.
   */
  public override suspend fun insertBudget(
    budget: BudgetEntity,
    categories: List<BudgetCategoryEntity>,
    accounts: List<BudgetAccountEntity>,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBudgetEntity.insert(_connection, budget)
    // Lists are written row by row; an empty list writes nothing and leaves the budget without
    // links of that kind.
    __insertAdapterOfBudgetCategoryEntity.insert(_connection, categories)
    __insertAdapterOfBudgetAccountEntity.insert(_connection, accounts)
  }

  public override fun getBudgets(): Flow<List<BudgetEntity>> {
    val _sql: String = "SELECT * FROM budget"
    // Only the budget table is observed, so a change that touches nothing but the link tables does
    // not re-emit.
    return createFlow(__db, false, arrayOf("budget")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by column name once per run, so the column order of SELECT * does
        // not matter, but a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSelectedMonth: Int = getColumnIndexOrThrow(_stmt, "selected_month")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPeriodType: Int = getColumnIndexOrThrow(_stmt, "period_type")
        val _columnIndexOfPeriodIdentifier: Int = getColumnIndexOrThrow(_stmt, "period_identifier")
        val _columnIndexOfIsPercentage: Int = getColumnIndexOrThrow(_stmt, "is_percentage")
        val _columnIndexOfPercentageValue: Int = getColumnIndexOrThrow(_stmt, "percentage_value")
        val _columnIndexOfPercentageBaseType: Int = getColumnIndexOrThrow(_stmt, "percentage_base_type")
        val _columnIndexOfPercentageBaseCategoryId: Int = getColumnIndexOrThrow(_stmt, "percentage_base_category_id")
        val _columnIndexOfIsAllAccountsSelected: Int = getColumnIndexOrThrow(_stmt, "all_accounts_selected")
        val _columnIndexOfIsAllCategoriesSelected: Int = getColumnIndexOrThrow(_stmt, "all_categories_selected")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currency_code")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "created_on")
        val _columnIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_stmt, "updated_on")
        val _result: MutableList<BudgetEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String = _stmt.getText(_columnIndexOfId)
          val _tmpName: String = _stmt.getText(_columnIndexOfName)
          val _tmpSelectedMonth: String = _stmt.getText(_columnIndexOfSelectedMonth)
          val _tmpAmount: Double = _stmt.getDouble(_columnIndexOfAmount)
          // valueOf throws IllegalArgumentException for a name that is not a BudgetPeriodType
          // constant, which fails the whole emission rather than skipping the row.
          val _tmpPeriodType: BudgetPeriodType = BudgetPeriodType.valueOf(_stmt.getText(_columnIndexOfPeriodType))
          val _tmpPeriodIdentifier: String = _stmt.getText(_columnIndexOfPeriodIdentifier)
          val _tmpIsPercentage: Boolean = _stmt.getLong(_columnIndexOfIsPercentage).toInt() != 0
          val _tmpPercentageValue: Double = _stmt.getDouble(_columnIndexOfPercentageValue)
          // Rows that existed before the percentage columns were added hold the migration default
          // 'TOTAL_EXPENSE' here.
          val _tmpPercentageBaseType: BudgetPercentageBaseType = BudgetPercentageBaseType.valueOf(_stmt.getText(_columnIndexOfPercentageBaseType))
          val _tmpPercentageBaseCategoryId: String = _stmt.getText(_columnIndexOfPercentageBaseCategoryId)
          val _tmpIsAllAccountsSelected: Boolean = _stmt.getLong(_columnIndexOfIsAllAccountsSelected).toInt() != 0
          val _tmpIsAllCategoriesSelected: Boolean = _stmt.getLong(_columnIndexOfIsAllCategoriesSelected).toInt() != 0
          val _tmpCurrencyCode: String = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmp: Long? = if (_stmt.isNull(_columnIndexOfCreatedOn)) null else _stmt.getLong(_columnIndexOfCreatedOn)
          // A NULL created_on, or a value the converter maps to null, ends the read with
          // IllegalStateException from error().
          val _tmpCreatedOn: Date = DateConverter.fromTimestamp(_tmp) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          val _tmp_1: Long? = if (_stmt.isNull(_columnIndexOfUpdatedOn)) null else _stmt.getLong(_columnIndexOfUpdatedOn)
          val _tmpUpdatedOn: Date = DateConverter.fromTimestamp(_tmp_1) ?:
              error("Expected NON-NULL 'java.util.Date', but it was NULL.")
          _result.add(BudgetEntity(_tmpId,_tmpName,_tmpSelectedMonth,_tmpAmount,_tmpPeriodType,_tmpPeriodIdentifier,_tmpIsPercentage,_tmpPercentageValue,_tmpPercentageBaseType,_tmpPercentageBaseCategoryId,_tmpIsAllAccountsSelected,_tmpIsAllCategoriesSelected,_tmpCurrencyCode,_tmpCreatedOn,_tmpUpdatedOn))
        }
        // An empty table emits an empty list.
        _result
      } finally {
        // The statement is closed even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Both id lookups reuse __readIds; a budgetId with no links yields an empty list.
   */
  public override suspend fun getBudgetCategoryIds(budgetId: String): List<String> =
      __readIds("SELECT category_id FROM budget_category_relation WHERE budget_id = ?", budgetId)

  public override suspend fun getBudgetAccountIds(budgetId: String): List<String> =
      __readIds("SELECT account_id FROM budget_account_relation WHERE budget_id = ?", budgetId)

  /**
   * Link rows go with their budgets through CASCADE.
   */
  public override suspend fun deleteBudgetsByCurrency(currencyCode: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM budget WHERE currency_code = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, currencyCode)
      // One step is enough: a DELETE returns no rows, and stepping once executes it.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Read-only, outside a transaction: the first column of every row whose budget_id matches.
   */
  private suspend fun __readIds(_sql: String, budgetId: String): List<String> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, budgetId)
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.step()) {
        // Column 0 is the only selected column, the requested id.
        _result.add(_stmt.getText(0))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Binds created_on at [index] and updated_on right after it.
   */
  private fun __bindDates(statement: SQLiteStatement, index: Int, createdOn: Date, updatedOn: Date) {
    // A null timestamp is bound as SQL NULL here without error; getBudgets would later reject such
    // a row.
    val _tmp: Long? = DateConverter.dateToTimestamp(createdOn)
    if (_tmp == null) {
      statement.bindNull(index)
    } else {
      statement.bindLong(index, _tmp)
    }
    val _tmp_1: Long? = DateConverter.dateToTimestamp(updatedOn)
    if (_tmp_1 == null) {
      statement.bindNull(index + 1)
    } else {
      statement.bindLong(index + 1, _tmp_1)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
