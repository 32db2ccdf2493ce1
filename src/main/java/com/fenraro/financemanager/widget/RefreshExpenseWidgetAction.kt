package com.fenraro.financemanager.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetTransactionWithFilterUseCase
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.first
import org.koin.core.context.GlobalContext

/**
 * Reloads the widget through [refreshExpenseWidget].
 */
class RefreshExpenseWidgetAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        refreshExpenseWidget(context, glanceId)
    }
}

/**
 * Stores in the widget's state the figures of the transactions of the saved filter in the selected
 * currency: income and expense as numbers and as text, the balance, and the five latest
 * transactions. Then redraws the widget, which also has a running session read the new state.
 */
internal suspend fun refreshExpenseWidget(context: Context, glanceId: GlanceId) {
    val koin = GlobalContext.get()
    val currency = koin.get<GetCurrencyUseCase>()().first()
    val format = koin.get<GetFormattedAmountUseCase>()
    val transactions = koin.get<GetTransactionWithFilterUseCase>()().first()
        .filter { it.fromAccount.currency.code == currency.code }
    val income = transactions.filter { it.type == TransactionType.INCOME }.sumOf { it.amount.amount }
    val expense = transactions.filter { it.type == TransactionType.EXPENSE }.sumOf { it.amount.amount }
    // Entries joined by \u0002, fields by \u0001, as the widget content splits them.
    val recent = transactions.take(5).joinToString("\u0002") {
        listOf(
            it.notes.ifBlank { it.category.name },
            format(it.amount.amount, currency).amountString.orEmpty(),
            it.category.name,
            it.category.storedIcon.name,
            (it.type == TransactionType.INCOME).toString(),
        ).joinToString("\u0001")
    }
    updateAppWidgetState(context, glanceId) { prefs: MutablePreferences ->
        prefs[ExpenseWidget.PREF_INCOME] = income.toString()
        prefs[ExpenseWidget.PREF_EXPENSE] = expense.toString()
        prefs[ExpenseWidget.PREF_INCOME_STR] = format(income, currency).amountString.orEmpty()
        prefs[ExpenseWidget.PREF_EXPENSE_STR] = format(expense, currency).amountString.orEmpty()
        prefs[ExpenseWidget.PREF_BALANCE_STR] = format(income - expense, currency).amountString.orEmpty()
        prefs[ExpenseWidget.PREF_RECENT_TXN] = recent
    }
    ExpenseWidget().update(context, glanceId)
}
