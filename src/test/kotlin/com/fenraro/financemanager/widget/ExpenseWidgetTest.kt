package com.fenraro.financemanager.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.test.core.app.ApplicationProvider
import com.fenraro.financemanager.StartUpTestApp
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class)
class ExpenseWidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun refreshStoresIncomeExpenseBalanceAndRecentFromTheTransactions() = runBlocking {
        val koin = GlobalContext.get()
        koin.get<AddAccountUseCase>()(Account("wallet", "Wallet", AccountType.REGULAR, StoredIcon("wallet", "#4CAF50"), Date(), Date()))
        listOf(Triple(2000.0, TransactionType.INCOME, CategoryType.INCOME), Triple(1500.0, TransactionType.EXPENSE, CategoryType.EXPENSE))
            .forEachIndexed { index, (amount, type, categoryType) ->
                koin.get<AddCategoryUseCase>()(Category("c$index", "Category $index", categoryType, StoredIcon("payments", "#2196F3"), Date(), Date()))
                koin.get<AddTransactionUseCase>()(
                    Transaction("t$index", "Entry $index", "c$index", "wallet", null, Amount(amount), imagePath = "", type = type, createdOn = Date(), updatedOn = Date())
                )
            }
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(context, ExpenseWidgetReceiver::class.java) }
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(7, info)
        val glanceId = GlanceAppWidgetManager(context).getGlanceIdBy(7)

        RefreshExpenseWidgetAction().onAction(context, glanceId, actionParametersOf())

        val prefs = getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId)
        val currency = koin.get<GetCurrencyUseCase>()().first()
        val format = koin.get<GetFormattedAmountUseCase>()
        assertEquals(
            listOf("2000.0", "1500.0", format(2000.0, currency).amountString, format(1500.0, currency).amountString, format(500.0, currency).amountString),
            listOf(ExpenseWidget.PREF_INCOME, ExpenseWidget.PREF_EXPENSE, ExpenseWidget.PREF_INCOME_STR, ExpenseWidget.PREF_EXPENSE_STR, ExpenseWidget.PREF_BALANCE_STR).map { prefs[it] },
        )
        // "title, amount, category, icon, isIncome" per entry, as the widget content splits them
        assertEquals(
            setOf("Entry 0\u0001${format(2000.0, currency).amountString}\u0001Category 0\u0001payments\u0001true",
                "Entry 1\u0001${format(1500.0, currency).amountString}\u0001Category 1\u0001payments\u0001false"),
            prefs[ExpenseWidget.PREF_RECENT_TXN]!!.split("\u0002").toSet(),
        )
    }
}
