/*
 * Drives four design-system composables under Robolectric with the Compose test rule. Each test
 * sets its own content and checks what the component passes to its callbacks. Plain local
 * variables captured by those lambdas keep the last value handed out, so the assertions read what
 * the component reported and not its inner state. The fixed screen size keeps the layout the same
 * on every run: the drag test's list needs 30 + 5 × 50 + 300 = 580dp, which fits in the 891dp
 * height.
 */
package com.fenraro.financemanager.core.designsystem

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.CommonViewModelModule
import com.fenraro.financemanager.core.designsystem.components.IconAndColorComponent
import com.fenraro.financemanager.core.designsystem.components.dragGestureHandler
import com.fenraro.financemanager.core.designsystem.components.rememberDragDropListState
import com.fenraro.financemanager.core.designsystem.ui.components.AppDatePickerDialog
import com.fenraro.financemanager.core.designsystem.ui.components.DecimalTextField
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinIsolatedContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DesignSystemComponentsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun decimalTextFieldTakesOnlyAValidAmount() {
        // Changes only when the field calls onValueChanged, so it keeps the last accepted text and
        // stays empty until the first input is taken.
        var amount = ""
        rule.setContent {
            // The field shows only what this state holds, so the callback must write back into it
            // for later inputs to build on 12.5.
            var text by remember { mutableStateOf("") }
            DecimalTextField(
                text = text,
                onValueChanged = { text = it; amount = it },
                hintTextId = R.string.balance,
            )
        }
        val field = rule.onNode(hasSetTextAction())
        // Text goes in at the cursor, which sits at the end, so the next inputs are tried as
        // 12.5a, 12.5.3 and 12.5-.
        field.performTextInput("12.5")
        assertEquals("12.5", amount)
        // A letter, a second point or a sign would make it no amount: each change is dropped
        field.performTextInput("a")
        field.performTextInput(".3")
        field.performTextInput("-")
        assertEquals("12.5", amount)
        field.performTextInput("0")
        // A digit after the point still forms an amount, and 12.50 also shows that the three
        // rejected inputs left the text at 12.5.
        assertEquals("12.50", amount)
    }

    @Test
    fun dragAndDropMovesTheLongPressedItem() {
        val items = mutableStateListOf("A", "B", "C", "D", "E")
        rule.setContent {
            val scope = rememberCoroutineScope()
            val overscrollJob = remember { mutableStateOf<Job?>(null) }
            // Removes the item at from and inserts it at to, keeping the size; from 0 to 2 on A,
            // B, C, D, E gives B, C, A, D, E.
            val state = rememberDragDropListState(onMove = { from, to -> items.add(to, items.removeAt(from)) })
            LazyColumn(
                modifier = Modifier.testTag("list").dragGestureHandler(scope, state, overscrollJob),
                state = state.lazyListState,
                contentPadding = PaddingValues(top = 30.dp, bottom = 300.dp),
            ) {
                // Rows are keyed by their own letter, so the letters must stay unique; each row is
                // 50dp tall.
                items(items, key = { it }) { Text(it, Modifier.fillMaxWidth().height(50.dp)) }
            }
        }
        rule.onNodeWithTag("list").performTouchInput {
            // The lower part of A, which lies below the top padding
            down(Offset(centerX, (30 + 45).dp.toPx()))
            // Holding past the long-press timeout lets the gesture handler start a drag before any
            // movement.
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            // Down by more than two items, in steps, so the drag passes B and C
            repeat(11) { moveBy(Offset(0f, 10.dp.toPx())) }
            // The eleven 10dp steps carry the finger 110dp down, from 75 to 185dp, beyond B's
            // centre at 105dp and C's at 155dp.
            up()
        }
        rule.waitForIdle()
        assertEquals(listOf("B", "C", "A", "D", "E"), items.toList())
    }

    @Test
    fun datePickerReturnsThePickedDayKeepingTheTime() {
        // Calendar.getInstance starts from the current time, so the milliseconds are not reset
        // here.
        val current = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 10, 14, 30, 0) }.time
        var picked: Date? = null
        rule.setContent {
            AppDatePickerDialog(currentDate = current, onDismiss = {}, onConfirm = { picked = it })
        }
        // Matching by substring lets the clickable day cell hold other text around the date.
        rule.onNode(hasText("March 15, 2024", substring = true) and hasClickAction()).performClick()
        rule.onNodeWithText("Select").performClick()
        val expected = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 15, 14, 30, 0) }.time
        // Both Calendars keep the milliseconds of the moment they were made, so only whole seconds
        // are compared.
        assertEquals(expected.time / 1000, picked!!.time / 1000)
    }

    @Test
    fun iconAndColorSelectionReturnThePickedIconAndColour() {
        var icon = "account_balance"
        var color = "#000000"
        rule.setContent {
            // An isolated Koin application built from CommonViewModelModule, so what the component
            // resolves from Koin comes from this module and not the global context.
            KoinIsolatedContext(context = koinApplication { modules(CommonViewModelModule) }) {
                IconAndColorComponent(
                    selectedColor = color,
                    selectedIcon = icon,
                    onColorSelected = { color = it },
                    onIconSelected = { icon = it },
                )
            }
        }
        rule.onNodeWithText("Icon").performClick()
        // The search narrows the grid to the icons whose names hold the text
        rule.onNode(hasSetTextAction()).performTextInput("sav")
        // The wallet icon's name lacks sav, so it is filtered out.
        rule.onNodeWithContentDescription("wallet").assertDoesNotExist()
        rule.onNodeWithContentDescription("savings").performClick()
        // Picking an icon closes the picker, so the savings cell is gone.
        rule.onNodeWithContentDescription("savings").assertDoesNotExist()
        assertEquals("savings", icon)

        rule.onNodeWithText("Color").performClick()
        // Colours are found by their hex string, which serves as their content description.
        rule.onNodeWithContentDescription("#4CAF50").performClick()
        assertEquals("#4CAF50", color)
        // Choosing a colour leaves the earlier icon choice unchanged.
        assertEquals("savings", icon)
    }
}
