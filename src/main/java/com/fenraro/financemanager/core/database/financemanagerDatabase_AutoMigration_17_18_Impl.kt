/*
 * Moves the schema from version 17 to 18 by rebuilding the transaction table: edit_count is added
 * in place, then _new_transaction is created with the full column and foreign key layout, the rows
 * are copied, the old table is dropped and the new one renamed. Foreign keys are checked after
 * that, and the Migration17To18 spec runs last.
 */
package com.fenraro.financemanager.core.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.foreignKeyCheck
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("ClassName", "RemoveEmptyClass", "UNCHECKED_CAST", "LocalVariableName")
public class financemanagerDatabase_AutoMigration_17_18_Impl : Migration {
  private val callback: AutoMigrationSpec

  public constructor() : super(17, 18) {
    this.callback = financemanagerDatabase.Migration17To18()
  }

  override fun migrate(_connection: SQLiteConnection) {
    // Existing rows get edit_count 0 from the DEFAULT, because NOT NULL would otherwise reject the
    // new column.
    _connection.execSQL("ALTER TABLE `transaction` ADD COLUMN `edit_count` INTEGER NOT NULL DEFAULT 0")
    _connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_transaction` (`id` TEXT NOT NULL, `notes` TEXT NOT NULL, `category_id` TEXT NOT NULL, `from_account_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `amount` REAL NOT NULL, `destination_amount` REAL, `image_path` TEXT NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, `to_account_id` TEXT, `is_interest` INTEGER NOT NULL, `interest_amount` REAL NOT NULL, `tax_amount` REAL NOT NULL, `balance_at_interest` REAL NOT NULL, `companion_transaction_id` TEXT, `edit_count` INTEGER NOT NULL DEFAULT 0, `tr_status` TEXT, `update_note` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`from_account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`to_account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    // edit_count is left out of the copy, so each copied row takes the new table's DEFAULT of 0.
    _connection.execSQL("INSERT INTO `_new_transaction` (`id`,`notes`,`category_id`,`from_account_id`,`type`,`amount`,`destination_amount`,`image_path`,`created_on`,`updated_on`,`to_account_id`,`is_interest`,`interest_amount`,`tax_amount`,`balance_at_interest`,`companion_transaction_id`,`tr_status`,`update_note`) SELECT `id`,`notes`,`category_id`,`from_account_id`,`type`,`amount`,`destination_amount`,`image_path`,`created_on`,`updated_on`,`to_account_id`,`is_interest`,`interest_amount`,`tax_amount`,`balance_at_interest`,`companion_transaction_id`,`tr_status`,`update_note` FROM `transaction`")
    _connection.execSQL("DROP TABLE `transaction`")
    _connection.execSQL("ALTER TABLE `_new_transaction` RENAME TO `transaction`")
    // foreignKeyCheck throws if any copied row references a missing account or category, and that
    // aborts the migration.
    foreignKeyCheck(_connection, "transaction")
    callback.onPostMigrate(_connection)
  }
}
