package com.fenraro.financemanager.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.test.core.app.ApplicationProvider
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ExpenseWidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun refreshComputesIncomeExpenseBalanceAndSavingsRateFromTheTransactions() = runBlocking {
        val koin = GlobalContext.get()
        koin.get<AddAccountUseCase>()(Account("wallet", "Wallet", AccountType.REGULAR, StoredIcon("wallet", "#4CAF50"), Date(), Date()))
        listOf(2000.0 to TransactionType.INCOME, 1500.0 to TransactionType.EXPENSE).forEachIndexed { index, (amount, type) ->
            koin.get<AddTransactionUseCase>()(
                Transaction("t$index", "Entry $index", "", "wallet", null, Amount(amount), imagePath = "", type = type, createdOn = Date(), updatedOn = Date())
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
        val views = ExpenseWidget().compose(context, glanceId, size = DpSize(300.dp, 200.dp))
        val shown = texts(views.apply(context, FrameLayout(context)))
        assertTrue(shown.toString(), "Savings 25.0%" in shown && "Entry 1" in shown)
    }
}
