/*
 * Keeps the selected currency in a preferences data store and the added currencies in a database
 * table, and copies currency fields onto account rows whenever a currency is saved or emitted as
 * selected. Formatting joins the number formatter's text with the currency symbol on the side
 * given by its position. Switching currency reads the added list and the stored previous code,
 * then goes through saveCurrency, so the store, the table and the accounts change together.
 * getDefaultCurrency blocks its calling thread until the data store emits.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.database.dao.AccountDao
import com.fenraro.financemanager.core.database.dao.BudgetDao
import com.fenraro.financemanager.core.database.dao.CurrencyDao
import com.fenraro.financemanager.core.database.dao.GroupDao
import com.fenraro.financemanager.core.database.dao.LoanDao
import com.fenraro.financemanager.core.database.dao.PersonDao
import com.fenraro.financemanager.core.database.entity.CurrencyEntity
import com.fenraro.financemanager.core.datastore.CurrencyDataStore
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.CurrencyPosition
import com.fenraro.financemanager.core.model.isPrefix
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

private const val DEFAULT_CURRENCY_SYMBOL = "$"
private const val DEFAULT_CURRENCY_NAME: String = "US Dollars"
private const val DEFAULT_CURRENCY_CODE = "USD"
private const val MINUS_SYMBOL = "-"


/**
 * Passed to the data store read as the fallback, and used as the sole entry when no currencies
 * have been added; SUFFIX puts the symbol after the number.
 */
val defaultCurrency = Currency(
    symbol = DEFAULT_CURRENCY_SYMBOL,
    name = DEFAULT_CURRENCY_NAME,
    position = CurrencyPosition.SUFFIX,
    code = DEFAULT_CURRENCY_CODE,
)

class CurrencyRepositoryImpl(
    private val dataStore: CurrencyDataStore,
    private val dispatchers: AppCoroutineDispatchers,
    private val numberFormatRepository: NumberFormatRepository,
    private val accountDao: AccountDao,
    private val budgetDao: BudgetDao,
    private val currencyDao: CurrencyDao,
    private val loanDao: LoanDao,
    private val personDao: PersonDao,
    private val groupDao: GroupDao,
) : CurrencyRepository {

    // runBlocking waits for the first emission, so this blocks whichever thread calls it,
    // including getSelectedCurrency's caller.
    override fun getDefaultCurrency(): Currency = runBlocking {
        dataStore.getCurrency(defaultCurrency).first()
    }

    // Writes in a fixed order: data store first, then the currency table, then the account rows;
    // it returns true whenever no call throws.
    override suspend fun saveCurrency(currency: Currency): Boolean = withContext(dispatchers.io) {
        dataStore.setCurrency(currency.name, currency.symbol, currency.code, currency.position.ordinal)
        currencyDao.insert(
            CurrencyEntity(currency.code, currency.name, currency.symbol, currency.position.ordinal)
        )
        accountDao.updateCurrencyForAccounts(
            currency.code, currency.symbol, currency.name, currency.position.ordinal
        )
        true
    }

    // getDefaultCurrency runs when this method is called, not when the flow is collected; every
    // emission then rewrites account rows on the IO dispatcher before the collector receives it.
    override fun getSelectedCurrency(): Flow<Currency> =
        dataStore.getCurrency(getDefaultCurrency()).onEach { currency ->
            withContext(dispatchers.io) {
                accountDao.updateCurrencyForAccounts(
                    currency.code, currency.symbol, currency.name, currency.position.ordinal
                )
            }
        }

    // An empty table yields a one-element list holding the default, so callers never get an empty
    // list; an out-of-range stored ordinal such as 7 falls back to SUFFIX.
    override fun getAddedCurrencies(): Flow<List<Currency>> =
        currencyDao.getCurrencies().map { entities ->
            if (entities.isEmpty()) listOf(getDefaultCurrency())
            else entities.map { entity ->
                Currency(
                    symbol = entity.symbol,
                    name = entity.name,
                    position = CurrencyPosition.entries.getOrNull(entity.position)
                        ?: CurrencyPosition.SUFFIX,
                    code = entity.code,
                )
            }
        }

    // One batch insert for the table, then one account update per currency in list order.
    override suspend fun saveAddedCurrencies(currencies: List<Currency>): Boolean =
        withContext(dispatchers.io) {
            currencyDao.insertAll(
                currencies.map {
                    CurrencyEntity(it.code, it.name, it.symbol, it.position.ordinal)
                }
            )
            currencies.forEach { currency ->
                accountDao.updateCurrencyForAccounts(
                    currency.code, currency.symbol, currency.name, currency.position.ordinal
                )
            }
            true
        }

    // The account, budget and loan deletes match the currency code, but all groups and persons are
    // deleted whatever their currency; the selected currency in the data store is left unchanged.
    override suspend fun removeCurrency(currency: Currency, deleteAssociatedData: Boolean) {
        withContext(dispatchers.io) {
            if (deleteAssociatedData) {
                accountDao.deleteAccountsByCurrency(currency.code)
                budgetDao.deleteBudgetsByCurrency(currency.code)
                loanDao.deleteLoansByCurrency(currency.code)
                // Groups go first: their members still point at the persons.
                groupDao.deleteAllGroups()
                personDao.deleteAllPersons()
            }
            currencyDao.deleteByCode(currency.code)
        }
    }

    // Example with prefix "$" and formatter output "-5.00": getCurrency gives "$-5.00", then every
    // "-" is stripped and one is put in front, giving "-$5.00".
    override fun getFormattedCurrency(amount: Amount): Amount {
        val currency = amount.currency ?: getDefaultCurrency()
        // For prefixed symbols the minus sign goes in front of the symbol
        val formatted = getCurrency(currency, amount.amount).let { result ->
            if (currency.position.isPrefix() && result.contains("-")) {
                "-" + result.replace("-", "")
            } else {
                result
            }
        }
        return amount.copy(amountString = formatted)
    }

    // The symbol is joined with no space, so suffix gives "5.00$".
    private fun getCurrency(currency: Currency, amount: Double): String {
        val currencyFormatted = numberFormatRepository.formatForDisplay(amount)
        return when (currency.position) {
            CurrencyPosition.PREFIX -> "${currency.symbol}$currencyFormatted"
            CurrencyPosition.SUFFIX -> "$currencyFormatted${currency.symbol}"
        }
    }

    // Returns false with fewer than two added currencies; an empty table counts as one, the
    // default.
    override suspend fun switchToPreviousCurrency(): Boolean = withContext(dispatchers.io) {
        val addedCurrencies = getAddedCurrencies().first()
        if (addedCurrencies.size <= 1) return@withContext false

        // The stored previous code wins only if that currency is still in the added list.
        val previousCode = dataStore.getPreviousCurrencyCode().first()
        if (previousCode != null) {
            val previousCurrency = addedCurrencies.firstOrNull { it.code == previousCode }
            if (previousCurrency != null) {
                return@withContext saveCurrency(previousCurrency)
            }
        }

        // Fallback: the first added currency whose code differs from the current one.
        val currentCurrency = getSelectedCurrency().first()
        val nextCurrency = addedCurrencies.firstOrNull { it.code != currentCurrency.code }
            ?: return@withContext false
        saveCurrency(nextCurrency)
    }
}
