/*
 * Holds the expense widget's composable lambdas as single shared instances. widgetContent reads
 * the values kept in the Glance preferences state, works out a savings rate and parses the packed
 * recent-transaction string into WidgetTransaction items. It bundles them into ExpenseWidgetData
 * and picks one of three layouts from the current widget size. The other lambdas draw icons and
 * the recent-list header, whose button runs RefreshExpenseWidgetAction.
 */
package com.fenraro.financemanager.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.LocalState
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.RowScope
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import com.fenraro.financemanager.core.designsystem.R

/**
 * Named after its file: `ComposableSingletons$ExpenseWidgetKt` is the class the Compose compiler
 * writes for ExpenseWidget.kt.
 */
@Suppress("ViewConstructor", "ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsExpenseWidgetKt {
    /**
     * The cast to Preferences only succeeds when the widget's Glance state is preferences-based;
     * any other state type throws here. Missing or unparsable amounts fall back to 0.0, and
     * missing display strings fall back to empty text, so a fresh widget still draws.
     */
    internal val widgetContent: @Composable () -> Unit =
        {
            val prefs = LocalState.current as Preferences

            // Read the widget data stored in the Glance state
            val income = prefs[ExpenseWidget.PREF_INCOME]?.toDoubleOrNull() ?: 0.0
            val expenses = prefs[ExpenseWidget.PREF_EXPENSE]?.toDoubleOrNull() ?: 0.0
            val incomeStr = prefs[ExpenseWidget.PREF_INCOME_STR] ?: ""
            val expensesStr = prefs[ExpenseWidget.PREF_EXPENSE_STR] ?: ""
            val balanceStr = prefs[ExpenseWidget.PREF_BALANCE_STR] ?: ""

            val savingsRate =
                if (income > 0) {
                    // Scaling by 1000, rounding and dividing by 10 keeps one decimal place: income
                    // 3000 and expenses 1000 give 2000/3000*1000 = 666.67, rounded to 667, so
                    // 66.7. Expenses above income give a negative rate, e.g. 1000 and 1500 give
                    // -50.0.
                    kotlin.math.round((income - expenses) / income * 1000) / 10.0
                } else {
                    // Zero or negative income skips the division, so the rate never becomes
                    // infinite or NaN.
                    0.0
                }

            val recentRaw = prefs[ExpenseWidget.PREF_RECENT_TXN] ?: ""

            // Parse recent transactions: each entry separated by '\u0002', fields by '\u0001'
            val recentTxns =
                recentRaw
                    .split("\u0002")
                    .filter { it.isNotBlank() }
                    .mapNotNull { entry ->
                        val parts = entry.split("\u0001")
                        // An entry with fewer than five fields is dropped, and fields after the
                        // fifth are ignored.
                        if (parts.size >= 5) {
                            // toBoolean yields true only for "true", ignoring case, so any other
                            // flag text counts as an expense.
                            WidgetTransaction(
                                title = parts[0],
                                amount = parts[1],
                                category = parts[2],
                                icon = parts[3],
                                isIncome = parts[4].toBoolean(),
                            )
                        } else {
                            // mapNotNull removes these nulls, so one malformed entry does not hide
                            // the rest.
                            null
                        }
                    }

            val data =
                ExpenseWidgetData(
                    totalIncome = income,
                    totalExpense = expenses,
                    balance = balanceStr,
                    incomeDisplay = incomeStr,
                    expenseDisplay = expensesStr,
                    savingsRate = savingsRate,
                    recentTxns = recentTxns,
                )

            val size = LocalSize.current
            GlanceTheme {
                // The branches are checked in order, so a wide widget always gets the expanded
                // layout even when it is short. Height decides only for narrower sizes.
                when {
                    size.width >= ExpenseWidget.EXPANDED.width -> ExpandedWidget(data)
                    size.height >= ExpenseWidget.STANDARD.height -> StandardWidget(data)
                    else -> CompactWidget(data)
                }
            }
        }

    /**
     * Decorative 20dp wallet image tinted purple. It has no content description, so accessibility
     * services have nothing to announce.
     */
    internal val walletIcon: @Composable () -> Unit =
        {
            Image(
                provider = ImageProvider(R.drawable.wallet),
                contentDescription = null,
                modifier = GlanceModifier.size(20.dp),
                colorFilter = ColorFilter.tint(fixedColor(WidgetColors.purple)),
            )
        }

    internal val horizontalDividerContent: @Composable () -> Unit =
        {
        }

    /**
     * Header refresh glyph at 18dp, labelled "Refresh" for accessibility.
     */
    internal val headerRefreshIcon: @Composable () -> Unit =
        {
            Image(
                provider = ImageProvider(com.fenraro.financemanager.R.drawable.ic_sync),
                contentDescription = "Refresh",
                modifier = GlanceModifier.size(18.dp),
                colorFilter = ColorFilter.tint(fixedColor(WidgetColors.purple)),
            )
        }

    internal val verticalDividerContent: @Composable () -> Unit =
        {
        }

    /**
     * Same sync drawable at 13dp, drawn inside the 22dp button of the recent header.
     */
    internal val recentRefreshIcon: @Composable () -> Unit =
        {
            Image(
                provider = ImageProvider(com.fenraro.financemanager.R.drawable.ic_sync),
                contentDescription = "Refresh",
                modifier = GlanceModifier.size(13.dp),
                colorFilter = ColorFilter.tint(fixedColor(WidgetColors.purple)),
            )
        }

    /**
     * The weighted label fills the leftover width and pushes the rounded refresh button to the
     * row's end. Tapping it runs RefreshExpenseWidgetAction with no parameters.
     */
    internal val recentHeaderRow: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Recent",
                style =
                    TextStyle(
                        color = fixedColor(WidgetColors.whiteDim),
                        fontSize = 10.sp,
                    ),
                modifier = GlanceModifier.defaultWeight(),
            )
            val modifier =
                GlanceModifier
                    .size(22.dp)
                    .background(WidgetColors.purpleBg)
                    .cornerRadius(6.dp)
            val clickable = actionRunCallback<RefreshExpenseWidgetAction>(actionParametersOf())
            Box(
                modifier = modifier.clickable(clickable),
                contentAlignment = Alignment.Center,
                content = recentRefreshIcon,
            )
        }
}
