/*
 * Stores, changes, deletes and reads rows of the SQLite table `reminders` through Room, turning
 * each row into a ReminderEntity and back. Writes go through two statement adapters built once in
 * the constructor. One binds all 18 columns for an insert-or-replace; the other binds the same 18
 * plus the id again for the WHERE clause of an update. Suspending calls get a connection from
 * performSuspending: writes run inside a transaction, and reads run on a read-only connection. The
 * two Flow methods re-run their query each time Room marks `reminders` as changed, and every
 * prepared statement is closed in a finally block.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.fenraro.financemanager.core.database.entity.ReminderEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements ReminderDao against the RoomDatabase passed in. The two suppressions only silence
 * unchecked-cast and deprecation warnings and change no behavior.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ReminderDao_Impl(
  __db: RoomDatabase,
) : ReminderDao {
  /**
   * The single database given at construction. Every method gets its connection from it, either
   * through performSuspending or through createFlow.
   */
  private val db: RoomDatabase

  /**
   * Built once in init and reused by every insertReminder call. Its bind order must match the
   * column list in its query string, slot 1 through 18.
   */
  private val insertAdapter: EntityInsertAdapter<ReminderEntity>

  /**
   * Used by updateReminder. It binds 19 slots, and the last slot is the id that selects which row
   * changes.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<ReminderEntity>
  /**
   * Runs once per instance, so both adapter objects and their query strings are shared by all
   * later calls on this DAO.
   */
  init {
    this.db = __db
    this.insertAdapter = object : EntityInsertAdapter<ReminderEntity>() {
      // An id of 0 is written as NULL so SQLite assigns a new row id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `reminders` (`id`,`name`,`description`,`is_enabled`,`is_deletable`,`schedule_type`,`hour`,`minute`,`is_24_hour`,`week_days`,`month_day`,`year_month`,`year_day`,`year`,`advance_notice_value`,`advance_notice_unit`,`advance_notice_exact_date`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the slots in the same order as the column list in createQuery. A nullable field goes
      // through bindNull, so SQL NULL is stored rather than a default value.
      protected override fun bind(statement: SQLiteStatement, entity: ReminderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpDescription: String? = entity.description
        // A null description becomes SQL NULL. The read methods turn it back into null by testing
        // isNull before reading.
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        // Booleans are stored as 1 for true and 0 for false. The read methods treat any nonzero
        // value as true.
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeletable) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        // name and scheduleType are non-null and are bound directly. The stored scheduleType is
        // the text that getReminderCount compares against 'ONE_TIME'.
        statement.bindText(6, entity.scheduleType)
        // hour and minute are widened from Int to Long with no range check, so any Int the entity
        // holds is stored as it is.
        statement.bindLong(7, entity.hour.toLong())
        statement.bindLong(8, entity.minute.toLong())
        val _tmp_2: Int = if (entity.is24Hour) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        val _tmpWeekDays: String? = entity.weekDays
        if (_tmpWeekDays == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpWeekDays)
        }
        // The nullable Int fields from monthDay through advanceNoticeValue all follow this
        // pattern: null binds NULL, and anything else binds the value widened to Long. A stored 0
        // therefore stays distinct from a missing value.
        val _tmpMonthDay: Int? = entity.monthDay
        if (_tmpMonthDay == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpMonthDay.toLong())
        }
        val _tmpYearMonth: Int? = entity.yearMonth
        if (_tmpYearMonth == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpYearMonth.toLong())
        }
        val _tmpYearDay: Int? = entity.yearDay
        if (_tmpYearDay == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpYearDay.toLong())
        }
        val _tmpYear: Int? = entity.year
        if (_tmpYear == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpYear.toLong())
        }
        val _tmpAdvanceNoticeValue: Int? = entity.advanceNoticeValue
        if (_tmpAdvanceNoticeValue == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpAdvanceNoticeValue.toLong())
        }
        val _tmpAdvanceNoticeUnit: String? = entity.advanceNoticeUnit
        if (_tmpAdvanceNoticeUnit == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAdvanceNoticeUnit)
        }
        // Already a Long, so it is bound without widening when it is not null.
        val _tmpAdvanceNoticeExactDate: Long? = entity.advanceNoticeExactDate
        if (_tmpAdvanceNoticeExactDate == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpAdvanceNoticeExactDate)
        }
        // createdAt fills the last column. getAllReminders sorts on this column.
        statement.bindLong(18, entity.createdAt)
      }
    }
    // UPDATE OR ABORT stops the statement and undoes its own changes if it breaks a constraint. If
    // no row has the entity's id, no row changes and no error is raised.
    this.updateAdapter = object : EntityDeleteOrUpdateAdapter<ReminderEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `reminders` SET `id` = ?,`name` = ?,`description` = ?,`is_enabled` = ?,`is_deletable` = ?,`schedule_type` = ?,`hour` = ?,`minute` = ?,`is_24_hour` = ?,`week_days` = ?,`month_day` = ?,`year_month` = ?,`year_day` = ?,`year` = ?,`advance_notice_value` = ?,`advance_notice_unit` = ?,`advance_notice_exact_date` = ?,`created_at` = ? WHERE `id` = ?"

      // Binds slots 1 to 18 exactly as the insert adapter does. A column change therefore has to
      // be made in both bind methods and in both query strings.
      protected override fun bind(statement: SQLiteStatement, entity: ReminderEntity) {
        // The id is written into SET as well as into WHERE. Both slots get entity.id, so the row
        // keeps its id: an entity with id 5 sets id = 5 where id = 5.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isDeletable) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        statement.bindText(6, entity.scheduleType)
        statement.bindLong(7, entity.hour.toLong())
        statement.bindLong(8, entity.minute.toLong())
        val _tmp_2: Int = if (entity.is24Hour) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        val _tmpWeekDays: String? = entity.weekDays
        if (_tmpWeekDays == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpWeekDays)
        }
        val _tmpMonthDay: Int? = entity.monthDay
        if (_tmpMonthDay == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpMonthDay.toLong())
        }
        val _tmpYearMonth: Int? = entity.yearMonth
        if (_tmpYearMonth == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpYearMonth.toLong())
        }
        val _tmpYearDay: Int? = entity.yearDay
        if (_tmpYearDay == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpYearDay.toLong())
        }
        val _tmpYear: Int? = entity.year
        if (_tmpYear == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpYear.toLong())
        }
        val _tmpAdvanceNoticeValue: Int? = entity.advanceNoticeValue
        if (_tmpAdvanceNoticeValue == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpAdvanceNoticeValue.toLong())
        }
        val _tmpAdvanceNoticeUnit: String? = entity.advanceNoticeUnit
        if (_tmpAdvanceNoticeUnit == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAdvanceNoticeUnit)
        }
        val _tmpAdvanceNoticeExactDate: Long? = entity.advanceNoticeExactDate
        if (_tmpAdvanceNoticeExactDate == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, _tmpAdvanceNoticeExactDate)
        }
        statement.bindLong(18, entity.createdAt)
        // Slot 19 fills the WHERE clause. An entity whose id is not in the table changes no row.
        statement.bindLong(19, entity.id)
      }
    }
  }

  /**
   * Runs the insert in a write transaction and returns the row id from insertAndReturnId. An
   * entity with id 0 gets a fresh id. If a row with the entity's id already exists, OR REPLACE
   * removes it and writes the new values under the same id instead of failing.
   */
  public override suspend fun insertReminder(reminder: ReminderEntity): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = insertAdapter.insertAndReturnId(_connection, reminder)
    _result
  }

  /**
   * Runs the update in a write transaction. The changed-row count from handle is not passed on, so
   * the call returns normally whether or not a row with that id exists.
   */
  public override suspend fun updateReminder(reminder: ReminderEntity): Unit = performSuspending(db, false, true) { _connection ->
    updateAdapter.handle(_connection, reminder)
  }

  /**
   * Returns a Flow that runs the query when collected and again each time Room marks `reminders`
   * as changed, emitting a new list each time. An empty table gives an empty list. Rows come
   * oldest first by created_at, and rows with equal created_at have no fixed order.
   */
  public override fun getAllReminders(): Flow<List<ReminderEntity>> {
    val _sql: String = "SELECT * FROM reminders ORDER BY created_at ASC"
    // The table-name array ties invalidation to this Flow. Writes through insertReminder,
    // updateReminder and deleteReminder all touch `reminders`, so each of them can trigger a new
    // emission.
    return createFlow(db, false, arrayOf("reminders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before the row loop, because SELECT
        // * does not fix the column order. A missing column throws here instead of reading the
        // wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "is_enabled")
        val _columnIndexOfIsDeletable: Int = getColumnIndexOrThrow(_stmt, "is_deletable")
        val _columnIndexOfScheduleType: Int = getColumnIndexOrThrow(_stmt, "schedule_type")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfIs24Hour: Int = getColumnIndexOrThrow(_stmt, "is_24_hour")
        val _columnIndexOfWeekDays: Int = getColumnIndexOrThrow(_stmt, "week_days")
        val _columnIndexOfMonthDay: Int = getColumnIndexOrThrow(_stmt, "month_day")
        val _columnIndexOfYearMonth: Int = getColumnIndexOrThrow(_stmt, "year_month")
        val _columnIndexOfYearDay: Int = getColumnIndexOrThrow(_stmt, "year_day")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfAdvanceNoticeValue: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_value")
        val _columnIndexOfAdvanceNoticeUnit: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_unit")
        val _columnIndexOfAdvanceNoticeExactDate: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_exact_date")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // step returns false after the last row, which ends the loop. Each row becomes a new
        // ReminderEntity.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          // Any nonzero stored value reads as true: 1 gives true, 0 gives false and 2 also gives
          // true.
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpIsDeletable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeletable).toInt()
          _tmpIsDeletable = _tmp_1 != 0
          val _tmpScheduleType: String
          _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType)
          val _tmpHour: Int
          // toInt keeps only the low 32 bits of the stored Long. Values written by the adapters
          // came from Int fields, so they come back unchanged.
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpIs24Hour: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIs24Hour).toInt()
          _tmpIs24Hour = _tmp_2 != 0
          val _tmpWeekDays: String?
          if (_stmt.isNull(_columnIndexOfWeekDays)) {
            _tmpWeekDays = null
          } else {
            _tmpWeekDays = _stmt.getText(_columnIndexOfWeekDays)
          }
          val _tmpMonthDay: Int?
          if (_stmt.isNull(_columnIndexOfMonthDay)) {
            _tmpMonthDay = null
          } else {
            _tmpMonthDay = _stmt.getLong(_columnIndexOfMonthDay).toInt()
          }
          val _tmpYearMonth: Int?
          if (_stmt.isNull(_columnIndexOfYearMonth)) {
            _tmpYearMonth = null
          } else {
            _tmpYearMonth = _stmt.getLong(_columnIndexOfYearMonth).toInt()
          }
          val _tmpYearDay: Int?
          if (_stmt.isNull(_columnIndexOfYearDay)) {
            _tmpYearDay = null
          } else {
            _tmpYearDay = _stmt.getLong(_columnIndexOfYearDay).toInt()
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          }
          val _tmpAdvanceNoticeValue: Int?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeValue)) {
            _tmpAdvanceNoticeValue = null
          } else {
            _tmpAdvanceNoticeValue = _stmt.getLong(_columnIndexOfAdvanceNoticeValue).toInt()
          }
          val _tmpAdvanceNoticeUnit: String?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeUnit)) {
            _tmpAdvanceNoticeUnit = null
          } else {
            _tmpAdvanceNoticeUnit = _stmt.getText(_columnIndexOfAdvanceNoticeUnit)
          }
          val _tmpAdvanceNoticeExactDate: Long?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeExactDate)) {
            _tmpAdvanceNoticeExactDate = null
          } else {
            _tmpAdvanceNoticeExactDate = _stmt.getLong(_columnIndexOfAdvanceNoticeExactDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Arguments are passed by position, so their order must match the parameter order of
          // ReminderEntity's constructor.
          _item =
              ReminderEntity(_tmpId,_tmpName,_tmpDescription,_tmpIsEnabled,_tmpIsDeletable,_tmpScheduleType,_tmpHour,_tmpMinute,_tmpIs24Hour,_tmpWeekDays,_tmpMonthDay,_tmpYearMonth,_tmpYearDay,_tmpYear,_tmpAdvanceNoticeValue,_tmpAdvanceNoticeUnit,_tmpAdvanceNoticeExactDate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one reminder by primary key on a read-only connection outside any transaction. It
   * returns null when no row has that id.
   */
  public override suspend fun getReminderById(id: Long): ReminderEntity? {
    val _sql: String = "SELECT * FROM reminders WHERE id = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The query's single placeholder takes index 1, because SQLite counts placeholders from 1.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "is_enabled")
        val _columnIndexOfIsDeletable: Int = getColumnIndexOrThrow(_stmt, "is_deletable")
        val _columnIndexOfScheduleType: Int = getColumnIndexOrThrow(_stmt, "schedule_type")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfIs24Hour: Int = getColumnIndexOrThrow(_stmt, "is_24_hour")
        val _columnIndexOfWeekDays: Int = getColumnIndexOrThrow(_stmt, "week_days")
        val _columnIndexOfMonthDay: Int = getColumnIndexOrThrow(_stmt, "month_day")
        val _columnIndexOfYearMonth: Int = getColumnIndexOrThrow(_stmt, "year_month")
        val _columnIndexOfYearDay: Int = getColumnIndexOrThrow(_stmt, "year_day")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfAdvanceNoticeValue: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_value")
        val _columnIndexOfAdvanceNoticeUnit: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_unit")
        val _columnIndexOfAdvanceNoticeExactDate: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_exact_date")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _result: ReminderEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpIsDeletable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeletable).toInt()
          _tmpIsDeletable = _tmp_1 != 0
          val _tmpScheduleType: String
          _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpIs24Hour: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIs24Hour).toInt()
          _tmpIs24Hour = _tmp_2 != 0
          val _tmpWeekDays: String?
          if (_stmt.isNull(_columnIndexOfWeekDays)) {
            _tmpWeekDays = null
          } else {
            _tmpWeekDays = _stmt.getText(_columnIndexOfWeekDays)
          }
          val _tmpMonthDay: Int?
          if (_stmt.isNull(_columnIndexOfMonthDay)) {
            _tmpMonthDay = null
          } else {
            _tmpMonthDay = _stmt.getLong(_columnIndexOfMonthDay).toInt()
          }
          val _tmpYearMonth: Int?
          if (_stmt.isNull(_columnIndexOfYearMonth)) {
            _tmpYearMonth = null
          } else {
            _tmpYearMonth = _stmt.getLong(_columnIndexOfYearMonth).toInt()
          }
          val _tmpYearDay: Int?
          if (_stmt.isNull(_columnIndexOfYearDay)) {
            _tmpYearDay = null
          } else {
            _tmpYearDay = _stmt.getLong(_columnIndexOfYearDay).toInt()
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          }
          val _tmpAdvanceNoticeValue: Int?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeValue)) {
            _tmpAdvanceNoticeValue = null
          } else {
            _tmpAdvanceNoticeValue = _stmt.getLong(_columnIndexOfAdvanceNoticeValue).toInt()
          }
          val _tmpAdvanceNoticeUnit: String?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeUnit)) {
            _tmpAdvanceNoticeUnit = null
          } else {
            _tmpAdvanceNoticeUnit = _stmt.getText(_columnIndexOfAdvanceNoticeUnit)
          }
          val _tmpAdvanceNoticeExactDate: Long?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeExactDate)) {
            _tmpAdvanceNoticeExactDate = null
          } else {
            _tmpAdvanceNoticeExactDate = _stmt.getLong(_columnIndexOfAdvanceNoticeExactDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // This entity is the only value returned. The finally block closes the statement before
          // the value leaves performSuspending.
          _result =
              ReminderEntity(_tmpId,_tmpName,_tmpDescription,_tmpIsEnabled,_tmpIsDeletable,_tmpScheduleType,_tmpHour,_tmpMinute,_tmpIs24Hour,_tmpWeekDays,_tmpMonthDay,_tmpYearMonth,_tmpYearDay,_tmpYear,_tmpAdvanceNoticeValue,_tmpAdvanceNoticeUnit,_tmpAdvanceNoticeExactDate,_tmpCreatedAt)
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
   * Returns a one-time list rather than a Flow, so changes made after the call are not seen. The
   * adapters only ever write 1 or 0, so is_enabled = 1 matches exactly the rows whose isEnabled
   * was true. With no ORDER BY, the order of the list is not fixed.
   */
  public override suspend fun getEnabledReminders(): List<ReminderEntity> {
    val _sql: String = "SELECT * FROM reminders WHERE is_enabled = 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "is_enabled")
        val _columnIndexOfIsDeletable: Int = getColumnIndexOrThrow(_stmt, "is_deletable")
        val _columnIndexOfScheduleType: Int = getColumnIndexOrThrow(_stmt, "schedule_type")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfIs24Hour: Int = getColumnIndexOrThrow(_stmt, "is_24_hour")
        val _columnIndexOfWeekDays: Int = getColumnIndexOrThrow(_stmt, "week_days")
        val _columnIndexOfMonthDay: Int = getColumnIndexOrThrow(_stmt, "month_day")
        val _columnIndexOfYearMonth: Int = getColumnIndexOrThrow(_stmt, "year_month")
        val _columnIndexOfYearDay: Int = getColumnIndexOrThrow(_stmt, "year_day")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfAdvanceNoticeValue: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_value")
        val _columnIndexOfAdvanceNoticeUnit: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_unit")
        val _columnIndexOfAdvanceNoticeExactDate: Int = getColumnIndexOrThrow(_stmt,
            "advance_notice_exact_date")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // Each row is mapped the same way as in getAllReminders. With no enabled rows, the loop
        // never runs and an empty list is returned.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpIsDeletable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDeletable).toInt()
          _tmpIsDeletable = _tmp_1 != 0
          val _tmpScheduleType: String
          _tmpScheduleType = _stmt.getText(_columnIndexOfScheduleType)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpIs24Hour: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIs24Hour).toInt()
          _tmpIs24Hour = _tmp_2 != 0
          val _tmpWeekDays: String?
          if (_stmt.isNull(_columnIndexOfWeekDays)) {
            _tmpWeekDays = null
          } else {
            _tmpWeekDays = _stmt.getText(_columnIndexOfWeekDays)
          }
          val _tmpMonthDay: Int?
          if (_stmt.isNull(_columnIndexOfMonthDay)) {
            _tmpMonthDay = null
          } else {
            _tmpMonthDay = _stmt.getLong(_columnIndexOfMonthDay).toInt()
          }
          val _tmpYearMonth: Int?
          if (_stmt.isNull(_columnIndexOfYearMonth)) {
            _tmpYearMonth = null
          } else {
            _tmpYearMonth = _stmt.getLong(_columnIndexOfYearMonth).toInt()
          }
          val _tmpYearDay: Int?
          if (_stmt.isNull(_columnIndexOfYearDay)) {
            _tmpYearDay = null
          } else {
            _tmpYearDay = _stmt.getLong(_columnIndexOfYearDay).toInt()
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          }
          val _tmpAdvanceNoticeValue: Int?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeValue)) {
            _tmpAdvanceNoticeValue = null
          } else {
            _tmpAdvanceNoticeValue = _stmt.getLong(_columnIndexOfAdvanceNoticeValue).toInt()
          }
          val _tmpAdvanceNoticeUnit: String?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeUnit)) {
            _tmpAdvanceNoticeUnit = null
          } else {
            _tmpAdvanceNoticeUnit = _stmt.getText(_columnIndexOfAdvanceNoticeUnit)
          }
          val _tmpAdvanceNoticeExactDate: Long?
          if (_stmt.isNull(_columnIndexOfAdvanceNoticeExactDate)) {
            _tmpAdvanceNoticeExactDate = null
          } else {
            _tmpAdvanceNoticeExactDate = _stmt.getLong(_columnIndexOfAdvanceNoticeExactDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              ReminderEntity(_tmpId,_tmpName,_tmpDescription,_tmpIsEnabled,_tmpIsDeletable,_tmpScheduleType,_tmpHour,_tmpMinute,_tmpIs24Hour,_tmpWeekDays,_tmpMonthDay,_tmpYearMonth,_tmpYearDay,_tmpYear,_tmpAdvanceNoticeValue,_tmpAdvanceNoticeUnit,_tmpAdvanceNoticeExactDate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Re-runs on each change to `reminders`, like getAllReminders, and emits one Int per run.
   */
  public override fun getReminderCount(): Flow<Int> {
    // Reminders with schedule_type 'ONE_TIME' are left out of this count, so it can be lower than
    // the size of the list from getAllReminders.
    val _sql: String = "SELECT COUNT(*) FROM reminders WHERE schedule_type != 'ONE_TIME'"
    return createFlow(db, false, arrayOf("reminders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the 0 branch is only a fallback. An empty
        // table gives 0 through the count itself.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is the only column, at index 0, and is narrowed from Long to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row with this id only when its is_deletable is 1. A protected row or an unknown id
   * is left alone, and the call still returns normally because no changed-row count is read. When
   * a row is removed, collectors of getAllReminders and getReminderCount receive new values.
   */
  public override suspend fun deleteReminder(id: Long) {
    val _sql: String = "DELETE FROM reminders WHERE id = ? AND is_deletable = 1"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // A single step runs the DELETE. The statement returns no rows, so the result of step is
        // not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list because every column maps to a String, Long, Int
   * or Boolean that is bound and read directly above. No type converter classes are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
