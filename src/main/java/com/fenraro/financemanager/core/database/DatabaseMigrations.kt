package com.fenraro.financemanager.core.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/*
 * Steps from schema 14 to 17. Version 17 is the version 18 schema less `transaction.edit_count`,
 * which the 17 to 18 auto migration adds. Every step only adds tables or columns, so the rows of
 * an older file are kept. Added NOT NULL columns carry the same DEFAULT as the version 18 DDL, so
 * existing rows get that value and validation sees the expected default.
 */

/**
 * Version 15: a budget gets a name, a period, an optional percentage base and its own currency.
 */
val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `name` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `period_type` TEXT NOT NULL DEFAULT 'MONTHLY'")
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `period_identifier` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `is_percentage` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `percentage_value` REAL NOT NULL DEFAULT 0.0")
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `percentage_base_type` TEXT NOT NULL DEFAULT 'TOTAL_EXPENSE'")
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `percentage_base_category_id` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `budget` ADD COLUMN `currency_code` TEXT NOT NULL DEFAULT 'USD'")
    }
}

/**
 * Version 16: persons, groups with their members, loans and their transaction links.
 */
val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `persons` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT, `whatsapp` TEXT, `phone` TEXT, `company` TEXT NOT NULL, `description` TEXT NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`groupId` TEXT NOT NULL, `personId` TEXT NOT NULL, `sharePercentage` REAL, `fixedAmount` REAL, PRIMARY KEY(`groupId`, `personId`), FOREIGN KEY(`groupId`) REFERENCES `groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`personId`) REFERENCES `persons`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_groupId` ON `group_members` (`groupId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_group_members_personId` ON `group_members` (`personId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loans` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `amount` REAL NOT NULL, `currencyCode` TEXT NOT NULL, `status` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `deadline` INTEGER, `interestAmount` REAL NOT NULL, `personId` TEXT, `groupId` TEXT, `sequence` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `interestType` TEXT NOT NULL, `interestValue` REAL NOT NULL, `interestPeriod` TEXT NOT NULL, `notes` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loan_transactions` (`loanId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`loanId`, `transactionId`), FOREIGN KEY(`loanId`) REFERENCES `loans`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`transactionId`) REFERENCES `transaction`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_loan_transactions_loanId` ON `loan_transactions` (`loanId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_loan_transactions_transactionId` ON `loan_transactions` (`transactionId`)")
    }
}

/**
 * Version 17: reminders, and the status and change log of an edited transaction.
 */
val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `is_enabled` INTEGER NOT NULL, `is_deletable` INTEGER NOT NULL, `schedule_type` TEXT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `is_24_hour` INTEGER NOT NULL, `week_days` TEXT, `month_day` INTEGER, `year_month` INTEGER, `year_day` INTEGER, `year` INTEGER, `advance_notice_value` INTEGER, `advance_notice_unit` TEXT, `advance_notice_exact_date` INTEGER, `created_at` INTEGER NOT NULL)")
        connection.execSQL("ALTER TABLE `transaction` ADD COLUMN `tr_status` TEXT")
        connection.execSQL("ALTER TABLE `transaction` ADD COLUMN `update_note` TEXT")
    }
}
