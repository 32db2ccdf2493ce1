/*
 * Defines the Room database for a finance app: thirteen tables covering categories, transactions,
 * accounts, budgets and their links, persons, groups and members, loans and their transactions,
 * currencies and reminders, plus one lazily built DAO per area. When the file is opened, Room
 * calls the open delegate, which either builds the schema from scratch or validates an existing
 * one table by table against expected column, foreign key and index descriptions. Every connection
 * turns on foreign keys in onOpen, and the schema's CASCADE and RESTRICT rules depend on that. The
 * invalidation tracker, clearAllTables and the schema checks all work from the same thirteen table
 * names, so adding a table means updating each list together.
 */
package com.fenraro.financemanager.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.fenraro.financemanager.core.database.dao.AccountDao
import com.fenraro.financemanager.core.database.dao.AccountDao_Impl
import com.fenraro.financemanager.core.database.dao.BudgetDao
import com.fenraro.financemanager.core.database.dao.BudgetDao_Impl
import com.fenraro.financemanager.core.database.dao.CategoryDao
import com.fenraro.financemanager.core.database.dao.CategoryDao_Impl
import com.fenraro.financemanager.core.database.dao.CurrencyDao
import com.fenraro.financemanager.core.database.dao.CurrencyDao_Impl
import com.fenraro.financemanager.core.database.dao.GroupDao
import com.fenraro.financemanager.core.database.dao.GroupDao_Impl
import com.fenraro.financemanager.core.database.dao.LoanDao
import com.fenraro.financemanager.core.database.dao.LoanDao_Impl
import com.fenraro.financemanager.core.database.dao.PersonDao
import com.fenraro.financemanager.core.database.dao.PersonDao_Impl
import com.fenraro.financemanager.core.database.dao.ReminderDao
import com.fenraro.financemanager.core.database.dao.ReminderDao_Impl
import com.fenraro.financemanager.core.database.dao.TransactionDao
import com.fenraro.financemanager.core.database.dao.TransactionDao_Impl

import kotlin.reflect.KClass

/**
 * Silences unchecked-cast and deprecation warnings for the whole class, so new warnings raised
 * inside it will not show up either.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class financemanagerDatabase_Impl : financemanagerDatabase() {
  /**
   * Built on first access through categoryDao() and then reused. Kotlin's default lazy is
   * synchronized, so threads that race on first access still share one CategoryDao_Impl, which
   * runs its queries through this database instance.
   */
  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  /**
   * Same lazy single-instance pattern as the category DAO. transactionDao() hands out this
   * instance, bound to this database.
   */
  private val _transactionDao: Lazy<TransactionDao> = lazy {
    TransactionDao_Impl(this)
  }

  /**
   * Lazily creates the single AccountDao_Impl. Nothing is built until accountDao() is first
   * called, so the DAOs cost nothing before first use.
   */
  private val _accountDao: Lazy<AccountDao> = lazy {
    AccountDao_Impl(this)
  }

  /**
   * One lazily created BudgetDao_Impl serves every caller of budgetDao().
   */
  private val _budgetDao: Lazy<BudgetDao> = lazy {
    BudgetDao_Impl(this)
  }

  /**
   * Lazily created PersonDao_Impl. The persons table it works on is referenced by group_members
   * with RESTRICT, so deleting a person still in a group fails.
   */
  private val _personDao: Lazy<PersonDao> = lazy {
    PersonDao_Impl(this)
  }

  /**
   * Lazily created GroupDao_Impl. Deleting a group cascades to its group_members rows.
   */
  private val _groupDao: Lazy<GroupDao> = lazy {
    GroupDao_Impl(this)
  }

  /**
   * Lazily created LoanDao_Impl, shared by every call to loanDao().
   */
  private val _loanDao: Lazy<LoanDao> = lazy {
    LoanDao_Impl(this)
  }

  /**
   * Lazily created CurrencyDao_Impl over the currency table, which is keyed by code.
   */
  private val _currencyDao: Lazy<CurrencyDao> = lazy {
    CurrencyDao_Impl(this)
  }

  /**
   * Lazily created ReminderDao_Impl over the reminders table, the only table here with an
   * auto-assigned integer key.
   */
  private val _reminderDao: Lazy<ReminderDao> = lazy {
    ReminderDao_Impl(this)
  }

  /**
   * Builds the delegate Room uses while opening the database file: it creates tables on a fresh
   * file, runs the migration hooks and checks an existing schema. The result is one anonymous
   * object whose methods share no state beyond the connection passed in.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 18 is the schema version for this delegate. The first hash is the identity value that
    // createAllTables stores in room_master_table, so an existing file's stored value can be
    // compared against it. Both hash strings must stay exactly as they are.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(18, "1c86566da5ce2d04d767ee0b84f6960c", "bc368de3f7bea5493fe8fed801dfcb7a") {
      // Runs only on a brand-new file. IF NOT EXISTS makes a repeated run harmless. `transaction`
      // declares foreign keys to account before account exists, and SQLite allows this because it
      // resolves parent tables only when rows are written, not when tables are created.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Category rows use a text primary key. type is stored as an integer and both timestamps
        // as integers. No foreign keys, so it is a parent table only.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `icon_background_color` TEXT NOT NULL, `icon_name` TEXT NOT NULL, `updated_on` INTEGER NOT NULL, `created_on` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The name is backtick-quoted because TRANSACTION is an SQL keyword. All three foreign
        // keys cascade on delete: removing an account deletes the transactions that use it as
        // from_account_id or to_account_id, and removing a category deletes its transactions.
        // to_account_id and companion_transaction_id are nullable and have no foreign key.
        // edit_count defaults to 0 when an insert leaves it out.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transaction` (`id` TEXT NOT NULL, `notes` TEXT NOT NULL, `category_id` TEXT NOT NULL, `from_account_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `amount` REAL NOT NULL, `destination_amount` REAL, `image_path` TEXT NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, `to_account_id` TEXT, `is_interest` INTEGER NOT NULL, `interest_amount` REAL NOT NULL, `tax_amount` REAL NOT NULL, `balance_at_interest` REAL NOT NULL, `companion_transaction_id` TEXT, `edit_count` INTEGER NOT NULL DEFAULT 0, `tr_status` TEXT, `update_note` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`from_account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`to_account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Accounts hold their currency symbol, name, position and code as their own columns and
        // have no foreign key to currency, so a currency row can change without touching accounts.
        // Every column is NOT NULL with no default, so inserts must supply all of them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `account` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `icon_background_color` TEXT NOT NULL, `icon_name` TEXT NOT NULL, `amount` REAL NOT NULL, `credit_limit` REAL NOT NULL, `sequence` INTEGER NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, `currency_symbol` TEXT NOT NULL, `currency_name` TEXT NOT NULL, `currency_position` INTEGER NOT NULL, `currency_code` TEXT NOT NULL, `subtype` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Budgets carry defaults so that inserts leaving out newer columns still succeed. For
        // example, a row inserted with only the required columns gets name '', period_type
        // 'MONTHLY', is_percentage 0, percentage_value 0.0, percentage_base_type 'TOTAL_EXPENSE'
        // and currency_code 'USD'. These default texts must match the validation entries character
        // for character.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `budget` (`id` TEXT NOT NULL, `name` TEXT NOT NULL DEFAULT '', `selected_month` TEXT NOT NULL, `amount` REAL NOT NULL, `period_type` TEXT NOT NULL DEFAULT 'MONTHLY', `period_identifier` TEXT NOT NULL DEFAULT '', `is_percentage` INTEGER NOT NULL DEFAULT 0, `percentage_value` REAL NOT NULL DEFAULT 0.0, `percentage_base_type` TEXT NOT NULL DEFAULT 'TOTAL_EXPENSE', `percentage_base_category_id` TEXT NOT NULL DEFAULT '', `all_accounts_selected` INTEGER NOT NULL, `all_categories_selected` INTEGER NOT NULL, `currency_code` TEXT NOT NULL DEFAULT 'USD', `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Join table from budgets to categories with its own text id. Both keys cascade, so
        // deleting budget B, or a category it points at, removes the linking rows. Nothing here
        // stops the same budget/category pair from being stored twice.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `budget_category_relation` (`id` TEXT NOT NULL, `budget_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`budget_id`) REFERENCES `budget`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Same shape as the category join table, but linking budgets to accounts. Deleting an
        // account therefore removes its budget links as well as its transactions.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `budget_account_relation` (`id` TEXT NOT NULL, `budget_id` TEXT NOT NULL, `account_id` TEXT NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`budget_id`) REFERENCES `budget`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Persons have a text id. email, whatsapp and phone are nullable, while company and
        // description are NOT NULL without defaults, so callers must pass a value, even an empty
        // string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `persons` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT, `whatsapp` TEXT, `phone` TEXT, `company` TEXT NOT NULL, `description` TEXT NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Groups mirror persons' id, name, description and sequence layout and are parents of
        // group_members.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The composite primary key (groupId, personId) lets each person appear at most once per
        // group. Deleting a group cascades to its members, but personId uses RESTRICT: deleting a
        // person who is still a member of any group fails with a constraint error until those
        // memberships are removed.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`groupId` TEXT NOT NULL, `personId` TEXT NOT NULL, `sharePercentage` REAL, `fixedAmount` REAL, PRIMARY KEY(`groupId`, `personId`), FOREIGN KEY(`groupId`) REFERENCES `groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`personId`) REFERENCES `persons`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Index on the group side of membership, matching the Index entry expected by
        // onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_groupId` ON `group_members` (`groupId`)")
        // Index on personId. SQLite has to look up child rows by this column whenever a person is
        // deleted to apply the RESTRICT rule, and the index lets that lookup avoid a full scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_personId` ON `group_members` (`personId`)")
        // Loans keep type, status, currencyCode and the interest settings as TEXT and their dates
        // as integers. personId, groupId and deadline may be null. The table declares no foreign
        // keys, so accountId, personId and groupId are not checked by SQLite.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loans` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `amount` REAL NOT NULL, `currencyCode` TEXT NOT NULL, `status` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `deadline` INTEGER, `interestAmount` REAL NOT NULL, `personId` TEXT, `groupId` TEXT, `sequence` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `interestType` TEXT NOT NULL, `interestValue` REAL NOT NULL, `interestPeriod` TEXT NOT NULL, `notes` TEXT, PRIMARY KEY(`id`))")
        // Links loans to transactions with a composite key, so a pair is stored once. Both sides
        // cascade, which chains with the transaction table: deleting an account deletes its
        // transactions, and that in turn deletes their loan_transactions rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loan_transactions` (`loanId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`loanId`, `transactionId`), FOREIGN KEY(`loanId`) REFERENCES `loans`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`transactionId`) REFERENCES `transaction`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index for finding a loan's linked transactions, expected by the loan_transactions
        // validation.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_loan_transactions_loanId` ON `loan_transactions` (`loanId`)")
        // Index on transactionId, used when a transaction delete cascades into this table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_loan_transactions_transactionId` ON `loan_transactions` (`transactionId`)")
        // Currencies are keyed by their code text, so inserting a second row with an existing code
        // violates the primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `currency` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        // The only table with an integer AUTOINCREMENT key. SQLite then never reuses an id, even
        // after the highest row is deleted. Most scheduling fields are nullable, since each
        // schedule_type fills only some of week_days, month_day, year_month, year_day and year.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `is_enabled` INTEGER NOT NULL, `is_deletable` INTEGER NOT NULL, `schedule_type` TEXT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `is_24_hour` INTEGER NOT NULL, `week_days` TEXT, `month_day` INTEGER, `year_month` INTEGER, `year_day` INTEGER, `year` INTEGER, `advance_notice_value` INTEGER, `advance_notice_unit` TEXT, `advance_notice_exact_date` INTEGER, `created_at` INTEGER NOT NULL)")
        // Single-row bookkeeping table Room uses to hold the schema identity of this file.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id together with INSERT OR REPLACE keeps exactly one row. The stored hash is
        // the same string passed as the first hash to the delegate constructor, and the two must
        // change together.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1c86566da5ce2d04d767ee0b84f6960c')")
      }

      // Drops the thirteen entity tables. Their indices go with them, because SQLite removes a
      // table's indices when the table is dropped. room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `category`")
        connection.execSQL("DROP TABLE IF EXISTS `transaction`")
        connection.execSQL("DROP TABLE IF EXISTS `account`")
        connection.execSQL("DROP TABLE IF EXISTS `budget`")
        connection.execSQL("DROP TABLE IF EXISTS `budget_category_relation`")
        connection.execSQL("DROP TABLE IF EXISTS `budget_account_relation`")
        connection.execSQL("DROP TABLE IF EXISTS `persons`")
        connection.execSQL("DROP TABLE IF EXISTS `groups`")
        connection.execSQL("DROP TABLE IF EXISTS `group_members`")
        connection.execSQL("DROP TABLE IF EXISTS `loans`")
        connection.execSQL("DROP TABLE IF EXISTS `loan_transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `currency`")
        connection.execSQL("DROP TABLE IF EXISTS `reminders`")
      }

      // No rows are inserted when a file is first created, so every entity table, currency
      // included, starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // SQLite leaves foreign key enforcement off on each new connection, so it is switched on at
      // every open. Without it, none of the CASCADE or RESTRICT clauses run and, for example,
      // deleting an account would leave its transactions behind. The invalidation tracker is then
      // set up on the same connection.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Removes Room's FTS content-sync triggers before migrations run. This schema has no FTS
      // tables (the shadow-table map below is empty), so in practice there is nothing for it to
      // find.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing extra runs after migrations; schema validation takes over from here.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the live schema one table at a time, in the same order as createAllTables. For each
      // table it builds the expected TableInfo, reads the actual one from the connection and
      // returns failure at the first mismatch. Success is returned only after all thirteen tables
      // match, so a later table is never checked once an earlier one differs.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column takes the name, type affinity, NOT NULL flag, 1-based primary key position
        // (0 means not part of the key), the default value as SQL text or null, and where the
        // definition came from.
        val _columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is position 1 of a single-column primary key, matching PRIMARY KEY(`id`).
        _columnsCategory.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("icon_background_color", TableInfo.Column("icon_background_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("icon_name", TableInfo.Column("icon_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("updated_on", TableInfo.Column("updated_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("created_on", TableInfo.Column("created_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the expected category table has no foreign keys or indices.
        val _foreignKeysCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategory: TableInfo = TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory)
        // read inspects the table as it exists on disk, so a column renamed or retyped by a
        // migration shows up here as a difference.
        val _existingCategory: TableInfo = read(connection, "category")
        // Any difference in columns, foreign keys or indices sends back a failed result carrying
        // both descriptions, which Room reports as a schema mismatch.
        if (!_infoCategory.equals(_existingCategory)) {
          // trimMargin strips everything up to each '|', so the message reads as the table name
          // with its entity class, then "Expected:" and the expected TableInfo, then "Found:" and
          // the one read from disk.
          return RoomOpenDelegate.ValidationResult(false, """
              |category(com.fenraro.financemanager.core.database.entity.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategory + """
              |
              | Found:
              |""".trimMargin() + _existingCategory)
        }
        // Expected layout of `transaction`. The key string "transaction" carries no backticks
        // because read and the comparison use the bare table name.
        val _columnsTransaction: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransaction.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("category_id", TableInfo.Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("from_account_id", TableInfo.Column("from_account_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // destination_amount is the first nullable column here (NOT NULL flag false), in line with
        // the DDL, which lacks NOT NULL for it.
        _columnsTransaction.put("destination_amount", TableInfo.Column("destination_amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("image_path", TableInfo.Column("image_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("created_on", TableInfo.Column("created_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("updated_on", TableInfo.Column("updated_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("to_account_id", TableInfo.Column("to_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("is_interest", TableInfo.Column("is_interest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("interest_amount", TableInfo.Column("interest_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tax_amount", TableInfo.Column("tax_amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("balance_at_interest", TableInfo.Column("balance_at_interest", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("companion_transaction_id", TableInfo.Column("companion_transaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is stored as the SQL text "0", not a number. Changing the DDL default to
        // 0.0, for example, would make it "0.0" on disk and fail this check.
        _columnsTransaction.put("edit_count", TableInfo.Column("edit_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tr_status", TableInfo.Column("tr_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("update_note", TableInfo.Column("update_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransaction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns. Here that reads as CASCADE on delete and NO
        // ACTION on update from from_account_id to account.id.
        _foreignKeysTransaction.add(TableInfo.ForeignKey("account", "CASCADE", "NO ACTION", listOf("from_account_id"), listOf("id")))
        // A second, separate foreign key to the same parent table. Being a set, the collection
        // keeps both because their child columns differ.
        _foreignKeysTransaction.add(TableInfo.ForeignKey("account", "CASCADE", "NO ACTION", listOf("to_account_id"), listOf("id")))
        // Category link of a transaction, cascading when the category is deleted.
        _foreignKeysTransaction.add(TableInfo.ForeignKey("category", "CASCADE", "NO ACTION", listOf("category_id"), listOf("id")))
        val _indicesTransaction: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransaction: TableInfo = TableInfo("transaction", _columnsTransaction, _foreignKeysTransaction, _indicesTransaction)
        val _existingTransaction: TableInfo = read(connection, "transaction")
        if (!_infoTransaction.equals(_existingTransaction)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |transaction(com.fenraro.financemanager.core.database.entity.TransactionEntity).
              | Expected:
              |""".trimMargin() + _infoTransaction + """
              |
              | Found:
              |""".trimMargin() + _existingTransaction)
        }
        // Expected layout of account, with fifteen columns, all NOT NULL.
        val _columnsAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAccount.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("icon_background_color", TableInfo.Column("icon_background_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("icon_name", TableInfo.Column("icon_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("credit_limit", TableInfo.Column("credit_limit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("created_on", TableInfo.Column("created_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("updated_on", TableInfo.Column("updated_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("currency_symbol", TableInfo.Column("currency_symbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("currency_name", TableInfo.Column("currency_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("currency_position", TableInfo.Column("currency_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("currency_code", TableInfo.Column("currency_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccount.put("subtype", TableInfo.Column("subtype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccount: MutableSet<TableInfo.Index> = mutableSetOf()
        // No foreign keys or indices are expected on account, although other tables point at it.
        val _infoAccount: TableInfo = TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount)
        val _existingAccount: TableInfo = read(connection, "account")
        if (!_infoAccount.equals(_existingAccount)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |account(com.fenraro.financemanager.core.database.entity.AccountEntity).
              | Expected:
              |""".trimMargin() + _infoAccount + """
              |
              | Found:
              |""".trimMargin() + _existingAccount)
        }
        // Expected layout of budget, the table where defaults matter most for validation.
        val _columnsBudget: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBudget.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Text defaults keep their SQL quotes, so an empty-string default is written as two single
        // quotes inside the Kotlin string.
        _columnsBudget.put("name", TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("selected_month", TableInfo.Column("selected_month", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // 'MONTHLY' keeps its quotes here, just as in DDL; writing MONTHLY without quotes would
        // not match the value read from disk.
        _columnsBudget.put("period_type", TableInfo.Column("period_type", "TEXT", true, 0, "'MONTHLY'", TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("period_identifier", TableInfo.Column("period_identifier", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("is_percentage", TableInfo.Column("is_percentage", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // The REAL default is compared as the text "0.0", matching DEFAULT 0.0 in the DDL exactly.
        _columnsBudget.put("percentage_value", TableInfo.Column("percentage_value", "REAL", true, 0, "0.0", TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("percentage_base_type", TableInfo.Column("percentage_base_type", "TEXT", true, 0, "'TOTAL_EXPENSE'", TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("percentage_base_category_id", TableInfo.Column("percentage_base_category_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("all_accounts_selected", TableInfo.Column("all_accounts_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("all_categories_selected", TableInfo.Column("all_categories_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The currency code default 'USD' has to match the DDL literal exactly, quotes included.
        _columnsBudget.put("currency_code", TableInfo.Column("currency_code", "TEXT", true, 0, "'USD'", TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("created_on", TableInfo.Column("created_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudget.put("updated_on", TableInfo.Column("updated_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBudget: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBudget: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBudget: TableInfo = TableInfo("budget", _columnsBudget, _foreignKeysBudget, _indicesBudget)
        val _existingBudget: TableInfo = read(connection, "budget")
        if (!_infoBudget.equals(_existingBudget)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |budget(com.fenraro.financemanager.core.database.entity.BudgetEntity).
              | Expected:
              |""".trimMargin() + _infoBudget + """
              |
              | Found:
              |""".trimMargin() + _existingBudget)
        }
        // Expected layout of the budget-to-category join table, with two cascading foreign keys
        // and no indices.
        val _columnsBudgetCategoryRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBudgetCategoryRelation.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetCategoryRelation.put("budget_id", TableInfo.Column("budget_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetCategoryRelation.put("category_id", TableInfo.Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetCategoryRelation.put("created_on", TableInfo.Column("created_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetCategoryRelation.put("updated_on", TableInfo.Column("updated_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBudgetCategoryRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Deleting a budget cascades into its category links.
        _foreignKeysBudgetCategoryRelation.add(TableInfo.ForeignKey("budget", "CASCADE", "NO ACTION", listOf("budget_id"), listOf("id")))
        _foreignKeysBudgetCategoryRelation.add(TableInfo.ForeignKey("category", "CASCADE", "NO ACTION", listOf("category_id"), listOf("id")))
        val _indicesBudgetCategoryRelation: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBudgetCategoryRelation: TableInfo = TableInfo("budget_category_relation", _columnsBudgetCategoryRelation, _foreignKeysBudgetCategoryRelation, _indicesBudgetCategoryRelation)
        val _existingBudgetCategoryRelation: TableInfo = read(connection, "budget_category_relation")
        if (!_infoBudgetCategoryRelation.equals(_existingBudgetCategoryRelation)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |budget_category_relation(com.fenraro.financemanager.core.database.entity.BudgetCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoBudgetCategoryRelation + """
              |
              | Found:
              |""".trimMargin() + _existingBudgetCategoryRelation)
        }
        // Expected layout of the budget-to-account join table, which has the same shape as the
        // category join table.
        val _columnsBudgetAccountRelation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBudgetAccountRelation.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetAccountRelation.put("budget_id", TableInfo.Column("budget_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetAccountRelation.put("account_id", TableInfo.Column("account_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetAccountRelation.put("created_on", TableInfo.Column("created_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBudgetAccountRelation.put("updated_on", TableInfo.Column("updated_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBudgetAccountRelation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysBudgetAccountRelation.add(TableInfo.ForeignKey("budget", "CASCADE", "NO ACTION", listOf("budget_id"), listOf("id")))
        // The account side cascades too, so account deletion reaches budgets' account links.
        _foreignKeysBudgetAccountRelation.add(TableInfo.ForeignKey("account", "CASCADE", "NO ACTION", listOf("account_id"), listOf("id")))
        val _indicesBudgetAccountRelation: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBudgetAccountRelation: TableInfo = TableInfo("budget_account_relation", _columnsBudgetAccountRelation, _foreignKeysBudgetAccountRelation, _indicesBudgetAccountRelation)
        val _existingBudgetAccountRelation: TableInfo = read(connection, "budget_account_relation")
        if (!_infoBudgetAccountRelation.equals(_existingBudgetAccountRelation)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |budget_account_relation(com.fenraro.financemanager.core.database.entity.BudgetAccountEntity).
              | Expected:
              |""".trimMargin() + _infoBudgetAccountRelation + """
              |
              | Found:
              |""".trimMargin() + _existingBudgetAccountRelation)
        }
        // Expected layout of persons. The three contact columns have NOT NULL set to false.
        val _columnsPersons: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPersons.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersons.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersons.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersons.put("whatsapp", TableInfo.Column("whatsapp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersons.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersons.put("company", TableInfo.Column("company", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersons.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersons.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPersons: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersons: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPersons: TableInfo = TableInfo("persons", _columnsPersons, _foreignKeysPersons, _indicesPersons)
        val _existingPersons: TableInfo = read(connection, "persons")
        if (!_infoPersons.equals(_existingPersons)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |persons(com.fenraro.financemanager.core.database.entity.PersonEntity).
              | Expected:
              |""".trimMargin() + _infoPersons + """
              |
              | Found:
              |""".trimMargin() + _existingPersons)
        }
        // Expected layout of groups: four columns, no keys to other tables.
        val _columnsGroups: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGroups.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroups.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGroups: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGroups: TableInfo = TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups)
        val _existingGroups: TableInfo = read(connection, "groups")
        if (!_infoGroups.equals(_existingGroups)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |groups(com.fenraro.financemanager.core.database.entity.GroupEntity).
              | Expected:
              |""".trimMargin() + _infoGroups + """
              |
              | Found:
              |""".trimMargin() + _existingGroups)
        }
        // Expected layout of group_members, the only table besides loan_transactions with a
        // composite key and indices.
        val _columnsGroupMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGroupMembers.put("groupId", TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 2 makes personId the second column of the composite key, after groupId.
        // Swapping the positions would fail against PRIMARY KEY(`groupId`, `personId`).
        _columnsGroupMembers.put("personId", TableInfo.Column("personId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("sharePercentage", TableInfo.Column("sharePercentage", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGroupMembers.put("fixedAmount", TableInfo.Column("fixedAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGroupMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysGroupMembers.add(TableInfo.ForeignKey("groups", "CASCADE", "NO ACTION", listOf("groupId"), listOf("id")))
        // RESTRICT here must match the DDL; it is what blocks deleting a person who is still a
        // group member.
        _foreignKeysGroupMembers.add(TableInfo.ForeignKey("persons", "RESTRICT", "NO ACTION", listOf("personId"), listOf("id")))
        val _indicesGroupMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are the index name, whether it is unique (false), its columns and their
        // sort orders.
        _indicesGroupMembers.add(TableInfo.Index("index_group_members_groupId", false, listOf("groupId"), listOf("ASC")))
        _indicesGroupMembers.add(TableInfo.Index("index_group_members_personId", false, listOf("personId"), listOf("ASC")))
        val _infoGroupMembers: TableInfo = TableInfo("group_members", _columnsGroupMembers, _foreignKeysGroupMembers, _indicesGroupMembers)
        val _existingGroupMembers: TableInfo = read(connection, "group_members")
        if (!_infoGroupMembers.equals(_existingGroupMembers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |group_members(com.fenraro.financemanager.core.database.entity.GroupMemberEntity).
              | Expected:
              |""".trimMargin() + _infoGroupMembers + """
              |
              | Found:
              |""".trimMargin() + _existingGroupMembers)
        }
        // Expected layout of loans, with seventeen columns and empty foreign key and index sets.
        val _columnsLoans: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoans.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("currencyCode", TableInfo.Column("currencyCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("deadline", TableInfo.Column("deadline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("interestAmount", TableInfo.Column("interestAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // personId and groupId are expected nullable and unlinked, matching the DDL.
        _columnsLoans.put("personId", TableInfo.Column("personId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("groupId", TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("sequence", TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("accountId", TableInfo.Column("accountId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("startDate", TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("interestType", TableInfo.Column("interestType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("interestValue", TableInfo.Column("interestValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("interestPeriod", TableInfo.Column("interestPeriod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoans.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoans: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoans: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoans: TableInfo = TableInfo("loans", _columnsLoans, _foreignKeysLoans, _indicesLoans)
        val _existingLoans: TableInfo = read(connection, "loans")
        if (!_infoLoans.equals(_existingLoans)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |loans(com.fenraro.financemanager.core.database.entity.LoanEntity).
              | Expected:
              |""".trimMargin() + _infoLoans + """
              |
              | Found:
              |""".trimMargin() + _existingLoans)
        }
        // Expected layout of loan_transactions, with loanId at key position 1 and transactionId at
        // position 2.
        val _columnsLoanTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoanTransactions.put("loanId", TableInfo.Column("loanId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoanTransactions.put("transactionId", TableInfo.Column("transactionId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoanTransactions.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoanTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysLoanTransactions.add(TableInfo.ForeignKey("loans", "CASCADE", "NO ACTION", listOf("loanId"), listOf("id")))
        // The parent table name is the bare "transaction", and its cascade completes the
        // account-to-transaction-to-link delete chain.
        _foreignKeysLoanTransactions.add(TableInfo.ForeignKey("transaction", "CASCADE", "NO ACTION", listOf("transactionId"), listOf("id")))
        val _indicesLoanTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both join-table indices are non-unique and ascending, as created in the DDL.
        _indicesLoanTransactions.add(TableInfo.Index("index_loan_transactions_loanId", false, listOf("loanId"), listOf("ASC")))
        _indicesLoanTransactions.add(TableInfo.Index("index_loan_transactions_transactionId", false, listOf("transactionId"), listOf("ASC")))
        val _infoLoanTransactions: TableInfo = TableInfo("loan_transactions", _columnsLoanTransactions, _foreignKeysLoanTransactions, _indicesLoanTransactions)
        val _existingLoanTransactions: TableInfo = read(connection, "loan_transactions")
        if (!_infoLoanTransactions.equals(_existingLoanTransactions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |loan_transactions(com.fenraro.financemanager.core.database.entity.LoanTransactionEntity).
              | Expected:
              |""".trimMargin() + _infoLoanTransactions + """
              |
              | Found:
              |""".trimMargin() + _existingLoanTransactions)
        }
        // Expected layout of currency, keyed on code rather than id.
        val _columnsCurrency: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCurrency.put("code", TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrency.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrency.put("symbol", TableInfo.Column("symbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrency.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCurrency: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCurrency: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCurrency: TableInfo = TableInfo("currency", _columnsCurrency, _foreignKeysCurrency, _indicesCurrency)
        val _existingCurrency: TableInfo = read(connection, "currency")
        if (!_infoCurrency.equals(_existingCurrency)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |currency(com.fenraro.financemanager.core.database.entity.CurrencyEntity).
              | Expected:
              |""".trimMargin() + _infoCurrency + """
              |
              | Found:
              |""".trimMargin() + _existingCurrency)
        }
        // Expected layout of reminders, the last table checked.
        val _columnsReminders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The autoincrementing id is described only as an INTEGER column at key position 1.
        _columnsReminders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("is_enabled", TableInfo.Column("is_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("is_deletable", TableInfo.Column("is_deletable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("schedule_type", TableInfo.Column("schedule_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("hour", TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("minute", TableInfo.Column("minute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("is_24_hour", TableInfo.Column("is_24_hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("week_days", TableInfo.Column("week_days", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("month_day", TableInfo.Column("month_day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("year_month", TableInfo.Column("year_month", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("year_day", TableInfo.Column("year_day", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("advance_notice_value", TableInfo.Column("advance_notice_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("advance_notice_unit", TableInfo.Column("advance_notice_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("advance_notice_exact_date", TableInfo.Column("advance_notice_exact_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminders.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReminders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReminders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReminders: TableInfo = TableInfo("reminders", _columnsReminders, _foreignKeysReminders, _indicesReminders)
        val _existingReminders: TableInfo = read(connection, "reminders")
        if (!_infoReminders.equals(_existingReminders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |reminders(com.fenraro.financemanager.core.database.entity.ReminderEntity).
              | Expected:
              |""".trimMargin() + _infoReminders + """
              |
              | Found:
              |""".trimMargin() + _existingReminders)
        }
        // Reached only when every table matched; the null message means there is nothing to
        // report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // A new delegate is built on each call; it holds no fields, so nothing is shared between
    // instances.
    return _openDelegate
  }

  /**
   * Tells Room which tables to watch so that observable queries re-run when those tables change.
   * Both maps are empty because the schema has no FTS shadow tables and no views. A table left out
   * of this list would not notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "category", "transaction", "account", "budget", "budget_category_relation", "budget_account_relation", "persons", "groups", "group_members", "loans", "loan_transactions", "currency", "reminders")
  }

  /**
   * Deletes the rows of all thirteen tables but keeps the tables. Passing true tells Room the
   * schema has foreign keys so that enforcement is relaxed while clearing; otherwise, for example,
   * clearing persons before group_members could hit the RESTRICT rule.
   */
  public override fun clearAllTables() {
    super.performClear(true, "category", "transaction", "account", "budget", "budget_category_relation", "budget_account_relation", "persons", "groups", "group_members", "loans", "loan_transactions", "currency", "reminders")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs, so Room can check
   * that they were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TransactionDao::class, TransactionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BudgetDao::class, BudgetDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PersonDao::class, PersonDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GroupDao::class, GroupDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LoanDao::class, LoanDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CurrencyDao::class, CurrencyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReminderDao::class, ReminderDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration spec classes are required, so the returned set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The spec map is not read because no migration here needs a spec. The list holds one migration
   * object, which Room applies when it upgrades a file.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // A new migration instance is added on each call.
    _autoMigrations.add(financemanagerDatabase_AutoMigration_17_18_Impl())
    return _autoMigrations
  }

  /**
   * Returns the shared lazy instance; the first call constructs it.
   */
  public override fun categoryDao(): CategoryDao = _categoryDao.value

  /**
   * Shared TransactionDao instance, created on first call.
   */
  public override fun transactionDao(): TransactionDao = _transactionDao.value

  /**
   * Shared AccountDao instance, created on first call.
   */
  public override fun accountDao(): AccountDao = _accountDao.value

  /**
   * Shared BudgetDao instance, created on first call.
   */
  public override fun budgetDao(): BudgetDao = _budgetDao.value

  /**
   * Shared PersonDao instance, created on first call.
   */
  public override fun personDao(): PersonDao = _personDao.value

  /**
   * Shared GroupDao instance, created on first call.
   */
  public override fun groupDao(): GroupDao = _groupDao.value

  /**
   * Shared LoanDao instance, created on first call.
   */
  public override fun loanDao(): LoanDao = _loanDao.value

  /**
   * Shared CurrencyDao instance, created on first call.
   */
  public override fun currencyDao(): CurrencyDao = _currencyDao.value

  /**
   * Shared ReminderDao instance, created on first call.
   */
  public override fun reminderDao(): ReminderDao = _reminderDao.value
}
