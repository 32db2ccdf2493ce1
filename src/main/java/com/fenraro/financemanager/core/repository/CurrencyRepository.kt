package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Currency
import kotlinx.coroutines.flow.Flow

interface CurrencyRepository {
    /**
     * The selected currency as stored now, USD when none was saved.
     */
    fun getDefaultCurrency(): Currency

    suspend fun saveCurrency(currency: Currency): Boolean

    fun getSelectedCurrency(): Flow<Currency>

    fun getAddedCurrencies(): Flow<List<Currency>>

    suspend fun saveAddedCurrencies(currencies: List<Currency>): Boolean

    /**
     * With [deleteAssociatedData] the currency's accounts, budgets and loans, and all persons and
     * groups, go with it.
     */
    suspend fun removeCurrency(currency: Currency, deleteAssociatedData: Boolean)

    /**
     * The same amount with amountString filled in, in its own currency or the selected one.
     */
    fun getFormattedCurrency(amount: Amount): Amount

    suspend fun switchToPreviousCurrency(): Boolean
}
