/*
 * Defines the categories and the account that seed the database on the first start. Each entry has
 * a fixed id and an icon name with a hex color, and all of them carry the same creation and update
 * time.
 */
package com.fenraro.financemanager.initializer

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.StoredIcon
import java.util.Date

/**
 * This is set once, when the file's top-level values are first initialised, so every seeded item
 * gets the identical timestamp.
 */
private val seededOn = Date()

/**
 * The same seededOn is passed as both the creation and the update time, so a seed starts out never
 * changed.
 */
private fun category(id: String, name: String, type: CategoryType, icon: String, color: String) =
    Category(id, name, type, StoredIcon(icon, color), seededOn, seededOn)

/**
 * The categories seeded on the first start.
 */
val BASE_CATEGORY_LIST: List<Category> = listOf(
    category("expense_food", "Food", CategoryType.EXPENSE, "dinner_dining", "#F44336"),
    category("expense_transport", "Transport", CategoryType.EXPENSE, "directions_bus", "#3F51B5"),
    category("expense_shopping", "Shopping", CategoryType.EXPENSE, "apparel", "#9C27B0"),
    category("expense_health", "Health", CategoryType.EXPENSE, "fluid_med", "#009688"),
    category("expense_travel", "Travel", CategoryType.EXPENSE, "flight", "#FF9800"),
    category("income_salary", "Salary", CategoryType.INCOME, "account_balance_wallet", "#4CAF50"),
    category("income_gifts", "Gifts", CategoryType.INCOME, "featured_seasonal_and_gifts", "#8BC34A"),
)

/**
 * The accounts seeded on the first start.
 */
val BASE_ACCOUNT_LIST: List<Account> = listOf(
    Account("account_cash", "Cash", AccountType.REGULAR, StoredIcon("account_balance_wallet", "#607D8B"), seededOn, seededOn),
)
