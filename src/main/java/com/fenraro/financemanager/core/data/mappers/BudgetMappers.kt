package com.fenraro.financemanager.core.data.mappers

import com.fenraro.financemanager.core.database.entity.BudgetEntity
import com.fenraro.financemanager.core.model.Budget

/**
 * The Budget's categories and accounts lists are not carried into the result, so they have to be
 * stored by some other means.
 */
fun Budget.toEntityModel(): BudgetEntity = BudgetEntity(
    id = id,
    name = name,
    amount = amount,
    selectedMonth = selectedMonth,
    periodType = periodType,
    periodIdentifier = periodIdentifier,
    isPercentage = isPercentage,
    percentageValue = percentageValue,
    percentageBaseType = percentageBaseType,
    percentageBaseCategoryId = percentageBaseCategoryId,
    isAllAccountsSelected = isAllAccountsSelected,
    isAllCategoriesSelected = isAllCategoriesSelected,
    currencyCode = currencyCode,
    createdOn = createdOn,
    updatedOn = updatedOn
)

/**
 * The lists are used as given, and isAllAccountsSelected and isAllCategoriesSelected are copied
 * from the row independently of them, so nothing here reconciles an "all" flag with the list
 * contents.
 */
fun BudgetEntity.toDomainModel(
    categories: List<String>,
    accounts: List<String>
): Budget = Budget(
    id = id,
    name = name,
    amount = amount,
    selectedMonth = selectedMonth,
    periodType = periodType,
    periodIdentifier = periodIdentifier,
    isPercentage = isPercentage,
    percentageValue = percentageValue,
    percentageBaseType = percentageBaseType,
    percentageBaseCategoryId = percentageBaseCategoryId,
    categories = categories,
    accounts = accounts,
    isAllAccountsSelected = isAllAccountsSelected,
    isAllCategoriesSelected = isAllCategoriesSelected,
    currencyCode = currencyCode,
    createdOn = createdOn,
    updatedOn = updatedOn
)
