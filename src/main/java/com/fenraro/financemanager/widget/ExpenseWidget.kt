/*
 * Implements a Glance home-screen widget that shows income, expense, balance, savings rate and
 * recent transactions. Each time provideGlance runs, it first calls refreshExpenseWidget for that
 * widget, then provides the content. The compact, standard and expanded layouts each take an
 * ExpenseWidgetData and share the Header, Totals, Amount and Recent pieces. The figures are kept
 * as strings under the companion's Preferences keys in the widget's state.
 */
package com.fenraro.financemanager.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.fenraro.financemanager.core.designsystem.ui.extensions.getDrawable
import com.fenraro.financemanager.core.designsystem.ui.utils.expenseColor
import com.fenraro.financemanager.core.designsystem.ui.utils.incomeColor

/**
 * The home-screen widget: income, expense, balance, savings rate and recent transactions, from
 * what [refreshExpenseWidget] last stored in its Preferences state, on each update and on the
 * refresh button. Wide, tall and small sizes get their own layout.
 */
class ExpenseWidget : GlanceAppWidget() {

    companion object {
        /**
         * The keys are plain strings; whatever writes the state and whatever reads it must use
         * these same key objects, or the values will not be found.
         */
        val PREF_INCOME = stringPreferencesKey("income")
        val PREF_EXPENSE = stringPreferencesKey("expense")
        val PREF_INCOME_STR = stringPreferencesKey("income_str")
        val PREF_EXPENSE_STR = stringPreferencesKey("expense_str")
        val PREF_BALANCE_STR = stringPreferencesKey("balance_str")
        val PREF_RECENT_TXN = stringPreferencesKey("recent_txn")

        /**
         * EXPANDED is the wide size and STANDARD the tall one; the 110×110 entry in sizeMode is
         * the small size.
         */
        val EXPANDED = DpSize(250.dp, 110.dp)
        val STANDARD = DpSize(110.dp, 180.dp)
    }

    /**
     * With a Responsive size mode, Glance composes the content for each listed size, and the
     * launcher shows the version that fits the widget's current size.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(setOf(DpSize(110.dp, 110.dp), STANDARD, EXPANDED))

    /**
     * Preferences state gives each widget instance its own preferences store, read under the keys
     * above.
     */
    override val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Glance loaded the session's state before this runs: the update that ends
        // refreshExpenseWidget has the session reload it, so the content shows the new figures.
        refreshExpenseWidget(context, id)
        provideContent(ComposableSingletonsExpenseWidgetKt.widgetContent)
    }
}

/**
 * The colors are ARGB, so whiteDim is white at about 70% alpha (0xB3) and purpleBg is the same
 * purple at about 20% alpha (0x33).
 */
object WidgetColors {
    val purple = Color(0xFF7C4DFF)
    val whiteDim = Color(0xB3FFFFFF)
    val purpleBg = Color(0x337C4DFF)
}

/**
 * A ColorProvider built from a single Color ignores the theme, so income and expense keep the same
 * colors in light and dark mode.
 */
fun fixedColor(c: Color): ColorProvider = ColorProvider(c)

/**
 * Small: the balance and the savings rate under the wallet and refresh icons.
 */
@Composable
fun CompactWidget(data: ExpenseWidgetData) {
    // The small layout shows only the header, the balance and the savings rate, with no income,
    // expense or transaction rows.
    Column(modifier = GlanceModifier.fillMaxSize().background(GlanceTheme.colors.widgetBackground).padding(12.dp)) {
        Header()
        Amount(data.balance, GlanceTheme.colors.onSurface, 18)
        Text("Savings ${data.savingsRate}%", style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp))
    }
}

/**
 * Tall: the totals, then the three latest transactions.
 */
@Composable
fun StandardWidget(data: ExpenseWidgetData) {
    Column(modifier = GlanceModifier.fillMaxSize().background(GlanceTheme.colors.widgetBackground).padding(12.dp)) {
        Totals(data)
        Box(
            modifier = GlanceModifier.fillMaxWidth().height(1.dp).background(WidgetColors.purpleBg),
            content = ComposableSingletonsExpenseWidgetKt.horizontalDividerContent,
        )
        // The tall layout shows at most the first three stored transactions, and fewer if fewer
        // are stored.
        Recent(data.recentTxns.take(3))
    }
}

/**
 * Wide: the totals beside the five latest transactions.
 */
@Composable
fun ExpandedWidget(data: ExpenseWidgetData) {
    // Both columns use defaultWeight, so the totals and the transactions split the width evenly,
    // with a 1dp line between them.
    Row(modifier = GlanceModifier.fillMaxSize().background(GlanceTheme.colors.widgetBackground).padding(12.dp)) {
        Column(modifier = GlanceModifier.defaultWeight()) {
            Totals(data)
        }
        Box(
            modifier = GlanceModifier.width(1.dp).fillMaxHeight().background(WidgetColors.purpleBg),
            content = ComposableSingletonsExpenseWidgetKt.verticalDividerContent,
        )
        Column(modifier = GlanceModifier.defaultWeight().padding(start = 8.dp)) {
            // The whole list is passed here without take, so how many rows show depends only on
            // what was stored.
            Recent(data.recentTxns)
        }
    }
}

// The wallet icon, then the 18dp refresh button at the end.
@Composable
private fun Header() {
    Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The wallet icon's box takes the remaining width, which puts the refresh icon at the end
        // of the row.
        Box(modifier = GlanceModifier.defaultWeight(), content = ComposableSingletonsExpenseWidgetKt.walletIcon)
        // A tap runs RefreshExpenseWidgetAction as a Glance callback rather than starting an
        // activity.
        Box(
            modifier = GlanceModifier.clickable(actionRunCallback<RefreshExpenseWidgetAction>()),
            content = ComposableSingletonsExpenseWidgetKt.headerRefreshIcon,
        )
    }
}

@Composable
private fun Totals(data: ExpenseWidgetData) {
    // Totals draws Header itself, so both the tall and the wide layouts get the refresh button.
    Header()
    Text("Balance", style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp))
    Amount(data.balance, GlanceTheme.colors.onSurface, 18)
    Row(modifier = GlanceModifier.fillMaxWidth()) {
        Column(modifier = GlanceModifier.defaultWeight()) {
            Text("Income", style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp))
            Amount(data.incomeDisplay, fixedColor(incomeColor), 13)
        }
        Column(modifier = GlanceModifier.defaultWeight()) {
            Text("Expense", style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp))
            Amount(data.expenseDisplay, fixedColor(expenseColor), 13)
        }
    }
    Text("Savings ${data.savingsRate}%", style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp))
}

@Composable
private fun Amount(text: String, color: ColorProvider, size: Int) {
    // The size is given as an Int and converted to sp, so callers pass 18 for the balance and 13
    // for income and expense.
    Text(text, style = TextStyle(color = color, fontSize = size.sp, fontWeight = FontWeight.Bold))
}

// The "Recent" header with its refresh button, then one row per transaction.
@Composable
private fun Recent(transactions: List<WidgetTransaction>) {
    // The context is read from the composition so that each transaction's icon name can be turned
    // into a drawable through the getDrawable extension.
    val context = LocalContext.current
    Row(
        modifier = GlanceModifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = ComposableSingletonsExpenseWidgetKt.recentHeaderRow,
    )
    transactions.forEach { transaction ->
        Row(modifier = GlanceModifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(
                provider = ImageProvider(context.getDrawable(transaction.icon)),
                contentDescription = null,
                modifier = GlanceModifier.size(16.dp),
            )
            Column(modifier = GlanceModifier.defaultWeight().padding(start = 6.dp)) {
                Text(transaction.title, style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 12.sp), maxLines = 1)
                Text(transaction.category, style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 10.sp), maxLines = 1)
            }
            // The amount's color comes only from isIncome, using the same fixed income and expense
            // colors as the totals.
            Text(
                transaction.amount,
                style = TextStyle(color = fixedColor(if (transaction.isIncome) incomeColor else expenseColor), fontSize = 12.sp),
            )
        }
    }
}
