/*
 * Checks the expense widget end to end without a launcher. It seeds an account, categories and
 * transactions through Koin use cases, and binds widget id 7 to ExpenseWidgetReceiver in the
 * shadow AppWidgetManager. It then triggers drawing, first by an update broadcast and later by the
 * refresh action. The check reads the last RemoteViews the shadow received through reflection,
 * applies them at 250 by 180 to get real views, and collects every TextView's text. Expected
 * amounts are formatted with the app's own use case and current currency, so they match the
 * widget's strings exactly.
 */
package com.fenraro.financemanager.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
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
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class)
class ExpenseWidgetTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The launcher's update draws the figures of the transactions already entered; after a new
     * transaction, the refresh action draws its row. The views are the widget's RemoteViews as
     * Robolectric's AppWidgetManager got them, applied at the wide size (the shadow's own view is
     * the smallest size, which shows no rows).
     */
    @Test
    fun updateDrawsTheTransactionsFiguresAndRefreshAddsANewRow() = runBlocking {
        val koin = GlobalContext.get()
        // Every seeded transaction is booked on the account with id "wallet".
        koin.get<AddAccountUseCase>()(Account("wallet", "Wallet", AccountType.REGULAR, StoredIcon("wallet", "#4CAF50"), Date(), Date()))
        suspend fun add(index: Int, amount: Double, type: TransactionType) {
            // Each index gets its own category, typed to match the transaction, with ids c{index}
            // and t{index}.
            val categoryType = if (type == TransactionType.INCOME) CategoryType.INCOME else CategoryType.EXPENSE
            koin.get<AddCategoryUseCase>()(Category("c$index", "Category $index", categoryType, StoredIcon("payments", "#2196F3"), Date(), Date()))
            koin.get<AddTransactionUseCase>()(
                Transaction("t$index", "Entry $index", "c$index", "wallet", null, Amount(amount), imagePath = "", type = type, createdOn = Date(), updatedOn = Date())
            )
        }
        add(0, 2000.0, TransactionType.INCOME)
        // Income of 2000 against expenses of 1500 leaves 500, so savings are 500 / 2000 = 25.0%.
        add(1, 1500.0, TransactionType.EXPENSE)
        val receiver = ComponentName(context, ExpenseWidgetReceiver::class.java)
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Binding id 7 to the receiver lets both the update broadcast and the Glance id lookup
        // find this widget.
        widgets.addBoundWidget(7, AppWidgetProviderInfo().apply { provider = receiver })
        val currency = koin.get<GetCurrencyUseCase>()().first()
        val format = koin.get<GetFormattedAmountUseCase>()
        fun money(amount: Double) = format(amount, currency).amountString!!
        // Collects the text of every TextView depth first, in child order.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun awaitWidgetShows(vararg expected: String) = StartUpTestApp.awaitUntil {
            // Glance's session runs on the main thread and waits for its frames with delay()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // what Glance caught while drawing (it would show "Can't show content")
            ShadowLog.getLogsForTag("GlanceAppWidget").firstNotNullOfOrNull { it.throwable }?.let { throw it }
            // Reads private fields of the shadow and its widget info by name. The !! fails the
            // wait if widget 7 is not bound.
            val infos = widgets.javaClass.getDeclaredField("widgetInfos").apply { isAccessible = true }.get(widgets) as Map<*, *>
            val info = infos[7]!!
            val views = info.javaClass.getDeclaredField("lastRemoteViews").apply { isAccessible = true }.get(info) as RemoteViews?
            views != null && texts(views.apply(context, FrameLayout(context), null, SizeF(250f, 180f))).containsAll(expected.toList())
        }

        // The broadcast plays the launcher's periodic update for widget 7.
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7))
        )
        awaitWidgetShows(money(2000.0), money(1500.0), money(500.0), "Savings 25.0%", "Entry 0", "Category 0", "Entry 1")

        // Another expense of 300 raises expenses to 1800 and lowers the remainder to 200.
        add(2, 300.0, TransactionType.EXPENSE)
        // The refresh action is called directly with the Glance id of widget 7 and no parameters.
        RefreshExpenseWidgetAction().onAction(context, GlanceAppWidgetManager(context).getGlanceIdBy(7), actionParametersOf())
        awaitWidgetShows(money(1800.0), money(200.0), "Entry 2", money(300.0))
    }
}
