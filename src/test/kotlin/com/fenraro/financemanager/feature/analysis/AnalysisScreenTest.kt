/*
 * Seeds one wallet, two categories and three transactions through the use cases, then opens the
 * Analysis screen in the full MainActivity. The test passes once each expected total appears on
 * screen as text. Every total is formatted by the app's own formatter in the currency read at the
 * start, so the expected strings match the screen's formatting exactly.
 */
package com.fenraro.financemanager.feature.analysis

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.open
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class, qualifiers = "w411dp-h891dp-xxhdpi")
class AnalysisScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads whatever Koin context is current at that moment.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun analysisShowsTheTotalsOfTheEnteredRows() {
        // Reads the selected currency before anything is added, so the account and the formatted
        // totals both use it.
        val currency = runBlocking { koin.get<GetCurrencyUseCase>()().first() }
        runBlocking {
            val now = Date()
            koin.get<AddAccountUseCase>()(
                Account("Wallet", "Wallet", AccountType.REGULAR, StoredIcon("savings", "#4CAF50"), now, now, currency = currency)
            )
            // One category per side, so the single income and the two expenses each land in a
            // matching category type.
            koin.get<AddCategoryUseCase>()(Category("Bonus", "Bonus", CategoryType.INCOME, StoredIcon("payments", "#4CAF50"), now, now))
            koin.get<AddCategoryUseCase>()(Category("Rent", "Rent", CategoryType.EXPENSE, StoredIcon("store", "#F44336"), now, now))
            // The expected totals follow from these rows: income 200, expense 30 + 20 = 50,
            // balance 200 - 50 = 150.
            listOf(Triple(TransactionType.INCOME, 200.0, "Bonus"), Triple(TransactionType.EXPENSE, 30.0, "Rent"), Triple(TransactionType.EXPENSE, 20.0, "Rent"))
                .forEachIndexed { index, (type, amount, category) ->
                    koin.get<AddTransactionUseCase>()(
                        Transaction("t$index", "", category, "Wallet", null, Amount(amount), imagePath = "", type = type, createdOn = now, updatedOn = now)
                    )
                }
        }
        rule.open(financemanagerScreens.AnalysisScreen)

        val format = koin.get<GetFormattedAmountUseCase>()
        // Income, expense and balance (this month's average per month is the expense total too).
        listOf(200.0, 50.0, 150.0).forEach { amount ->
            rule.waitUntil(10_000) { rule.onAllNodesWithText(format(amount, currency).amountString!!).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
