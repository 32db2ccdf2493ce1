/*
 * Maps persons rows to and from PersonEntity. Insert and update both bind through __bindPerson, so
 * their eight column positions cannot drift apart, and every read goes through __readPersons.
 * Writes run inside performSuspending on a writable transaction. Reads are createFlow Flows that
 * re-run when the persons table is written, and the three adapters are built once in init and
 * reused.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.fenraro.financemanager.core.database.entity.PersonEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of PersonDao on the `persons` table. PersonEntity.secondPhone is stored in
 * the `whatsapp` column.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class PersonDao_Impl(
  __db: RoomDatabase,
) : PersonDao {
  /**
   * The database that every write wrapper and Flow below runs against.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfPersonEntity: EntityInsertAdapter<PersonEntity>

  private val __deleteAdapterOfPersonEntity: EntityDeleteOrUpdateAdapter<PersonEntity>

  private val __updateAdapterOfPersonEntity: EntityDeleteOrUpdateAdapter<PersonEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPersonEntity = object : EntityInsertAdapter<PersonEntity>() {
      // OR REPLACE: inserting an existing id overwrites the whole row; this column list fixes the
      // positions __bindPerson fills.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `persons` (`id`,`name`,`email`,`whatsapp`,`phone`,`company`,`description`,`sequence`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PersonEntity) {
        __bindPerson(statement, entity)
      }
    }
    // Only entity.id is bound. A person still in a group cannot be deleted (RESTRICT).
    this.__deleteAdapterOfPersonEntity = object : EntityDeleteOrUpdateAdapter<PersonEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `persons` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PersonEntity) {
        statement.bindText(1, entity.id)
      }
    }
    // Parameters 1..8 fill SET and 9 is the WHERE id, both from entity.id.
    this.__updateAdapterOfPersonEntity = object : EntityDeleteOrUpdateAdapter<PersonEntity>() {
      // OR ABORT: a constraint violation aborts the statement and throws. Because SET id equals
      // the WHERE id, an update cannot change a person's id, and an unknown id updates no row.
      protected override fun createQuery(): String = "UPDATE OR ABORT `persons` SET `id` = ?,`name` = ?,`email` = ?,`whatsapp` = ?,`phone` = ?,`company` = ?,`description` = ?,`sequence` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PersonEntity) {
        __bindPerson(statement, entity)
        statement.bindText(9, entity.id)
      }
    }
  }

  /**
   * Read-only false, in-transaction true: a throwing write rolls back and the exception reaches
   * the caller.
   */
  public override suspend fun insertPerson(person: PersonEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPersonEntity.insert(_connection, person)
  }

  public override suspend fun updatePerson(person: PersonEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPersonEntity.handle(_connection, person)
  }

  /**
   * A delete that fails a constraint rolls back its transaction and throws to the caller.
   */
  public override suspend fun deletePerson(person: PersonEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPersonEntity.handle(_connection, person)
  }

  public override fun getAllPersons(): Flow<List<PersonEntity>> {
    val _sql: String = "SELECT * FROM persons"
    // Any write to persons re-runs the query and emits a fresh list.
    return createFlow(__db, false, arrayOf("persons")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        __readPersons(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits null when no person has this id.
   */
  public override fun getPersonById(id: String): Flow<PersonEntity?> {
    val _sql: String = "SELECT * FROM persons WHERE id = ?"
    // Watches the whole persons table, so a write to any person re-runs this lookup.
    return createFlow(__db, false, arrayOf("persons")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        __readPersons(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There is no WHERE clause, so this one statement deletes every persons row.
   */
  public override suspend fun deleteAllPersons(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM persons"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Binds the eight columns at 1..8 in table order; absent contact fields are stored as NULL.
   */
  private fun __bindPerson(statement: SQLiteStatement, entity: PersonEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    // Nullable contact fields need an explicit bindNull: email null with phone set binds NULL at 3
    // and the text at 5.
    val _tmpEmail: String? = entity.email
    if (_tmpEmail == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpEmail)
    }
    val _tmpSecondPhone: String? = entity.secondPhone
    if (_tmpSecondPhone == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpSecondPhone)
    }
    val _tmpPhone: String? = entity.phone
    if (_tmpPhone == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpPhone)
    }
    // company and description are non-null in the entity and are bound as text directly.
    statement.bindText(6, entity.company)
    statement.bindText(7, entity.description)
    // Widened to Long; __readPersons narrows it back with toInt.
    statement.bindLong(8, entity.sequence.toLong())
  }

  /**
   * Resolves each column index by name once, then steps through every row; no rows yields an empty
   * list, and a missing column throws.
   */
  private fun __readPersons(_stmt: SQLiteStatement): MutableList<PersonEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
    // secondPhone is read from whatsapp, the same column that bind position 4 writes.
    val _columnIndexOfSecondPhone: Int = getColumnIndexOrThrow(_stmt, "whatsapp")
    val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
    val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
    val _columnIndexOfSequence: Int = getColumnIndexOrThrow(_stmt, "sequence")
    val _result: MutableList<PersonEntity> = mutableListOf()
    while (_stmt.step()) {
      val _tmpId: String = _stmt.getText(_columnIndexOfId)
      val _tmpName: String = _stmt.getText(_columnIndexOfName)
      // isNull is checked first, so a NULL column becomes null in the entity.
      val _tmpEmail: String? = if (_stmt.isNull(_columnIndexOfEmail)) null else _stmt.getText(_columnIndexOfEmail)
      val _tmpSecondPhone: String? = if (_stmt.isNull(_columnIndexOfSecondPhone)) null else _stmt.getText(_columnIndexOfSecondPhone)
      val _tmpPhone: String? = if (_stmt.isNull(_columnIndexOfPhone)) null else _stmt.getText(_columnIndexOfPhone)
      val _tmpCompany: String = _stmt.getText(_columnIndexOfCompany)
      val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
      val _tmpSequence: Int = _stmt.getLong(_columnIndexOfSequence).toInt()
      // The three nullable contact strings share a type, so the compiler does not check their
      // positions here.
      _result.add(PersonEntity(_tmpId,_tmpName,_tmpEmail,_tmpSecondPhone,_tmpPhone,_tmpCompany,_tmpDescription,_tmpSequence))
    }
    return _result
  }

  public companion object {
    /**
     * Empty, because every column is text or integer and needs no TypeConverter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
