/*
 * Implements the calculator pad used to type an amount as an expression. applyTo builds the
 * expression one key at a time, and evaluateExpression reduces it to a number with × and ÷ bound
 * before + and -. NumberPadScreenView draws the pad and reports key presses. NumberPadDialog puts
 * the pad in a dialog and passes each new expression out through onExpressionChange. Neither
 * composable keeps the expression itself, so the caller must store it and pass it back in as
 * expressionText, or every key acts on stale text.
 */
package com.fenraro.financemanager.feature.transaction.numberpad

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.fenraro.financemanager.feature.transaction.R
import com.fenraro.financemanager.feature.transaction.numberpad.ComposableSingletonsNumberPadScreenView as Singletons

/**
 * The keys of the pad in grid order, four to a row; [symbol] is what a key writes into the
 * expression. Backspace sits beside the expression.
 */
enum class NumberPadKey(@StringRes val labelId: Int, val symbol: String) {
    /**
     * The view drops BACKSPACE and chunks the rest by four, which gives the rows 7 8 9 ÷, 4 5 6 ×,
     * 1 2 3 -, 00 0 . +. Reordering entries moves the buttons.
     */
    SEVEN(R.string.number_seven, "7"),
    EIGHT(R.string.number_eight, "8"),
    NINE(R.string.number_nine, "9"),
    DIVIDE(R.string.divide, "÷"),
    FOUR(R.string.number_four, "4"),
    FIVE(R.string.number_five, "5"),
    SIX(R.string.number_six, "6"),
    MULTIPLY(R.string.multiply, "×"),
    ONE(R.string.number_one, "1"),
    TWO(R.string.number_two, "2"),
    THREE(R.string.number_three, "3"),
    MINUS(R.string.minus, "-"),
    DOUBLE_ZERO(R.string.double_zero, "00"),
    ZERO(R.string.zero, "0"),
    DOT(R.string.dot, "."),
    PLUS(R.string.plus, "+"),
    /**
     * BACKSPACE's empty symbol would count as an operator, because an empty string is contained in
     * any string; applyTo therefore tests for BACKSPACE first.
     */
    BACKSPACE(R.string.backspace, ""),
}

/**
 * applyTo and evaluateExpression both split on these characters, so any character listed here acts
 * as a number separator in both.
 */
private const val OPERATORS = "+-×÷"

/**
 * The expression after [key]: backspace drops the last character; an operator follows a number
 * (it replaces a trailing operator, and only minus may open the expression); a dot starts or
 * continues the current number once; digits are appended.
 */
fun NumberPadKey.applyTo(expression: String): String = when {
    // This check must stay first: checking symbol in OPERATORS before it would treat BACKSPACE's
    // empty symbol as an operator.
    this == NumberPadKey.BACKSPACE -> expression.dropLast(1)
    symbol in OPERATORS -> when {
        // On an empty expression only minus is written; for example, + on "" returns "", so an
        // expression never opens with +, × or ÷.
        expression.isEmpty() -> if (this == NumberPadKey.MINUS) symbol else expression
        // A trailing operator is swapped: "12+" followed by × gives "12×". A lone "-" is left as
        // it is, so a leading minus cannot become another operator.
        expression.last() in OPERATORS -> if (expression.length == 1) expression else expression.dropLast(1) + symbol
        else -> expression + symbol
    }
    this == NumberPadKey.DOT -> {
        // The current number is the text after the last operator. For "12+3.5" it is "3.5", so a
        // second dot is ignored; for "12+" it is empty, and the result is "12+0.".
        val currentNumber = expression.takeLastWhile { it !in OPERATORS }
        when {
            '.' in currentNumber -> expression
            currentNumber.isEmpty() -> expression + "0."
            else -> expression + symbol
        }
    }
    else -> expression + symbol
}

/**
 * The value of [expression], × and ÷ before + and -, a trailing operator ignored; null when there
 * is no number or it divides by zero.
 */
fun evaluateExpression(expression: String): Double? {
    // Trailing operators are trimmed first: "12×" evaluates as "12", and a lone "-" trims to empty
    // and gives null.
    val text = expression.trimEnd { it in OPERATORS }
    if (text.isEmpty()) return null
    val numbers = mutableListOf<Double>()
    val operators = mutableListOf<Char>()
    var start = 0
    // A leading minus belongs to the first number.
    for (index in 1 until text.length) {
        if (text[index] in OPERATORS) {
            // Elvis with return leaves the whole function, so any piece that does not parse as a
            // Double makes the result null. For example, "-5×2" gives the pieces "-5" and "2".
            numbers += text.substring(start, index).toDoubleOrNull() ?: return null
            operators += text[index]
            start = index + 1
        }
    }
    numbers += text.substring(start).toDoubleOrNull() ?: return null

    // The first pass folds × and ÷ into the running term. For "2+3×4", the numbers [2,3,4] and
    // operators [+,×] become terms [2,12] with signs [+].
    val terms = mutableListOf(numbers[0])
    val signs = mutableListOf<Char>()
    operators.forEachIndexed { index, operator ->
        val number = numbers[index + 1]
        when (operator) {
            '×' -> terms[terms.lastIndex] = terms.last() * number
            '÷' -> terms[terms.lastIndex] = if (number == 0.0) return null else terms.last() / number
            else -> {
                // Each + or - starts a new term, and its sign is kept in order for the second
                // pass.
                signs += operator
                terms += number
            }
        }
    }
    var result = terms[0]
    // The second pass adds and subtracts from left to right. For "10-2×3+1", terms [10,6,1] with
    // signs [-,+] give 10-6+1 = 5.
    signs.forEachIndexed { index, sign -> result = if (sign == '+') result + terms[index + 1] else result - terms[index + 1] }
    return result
}

/**
 * The calculator pad: the expression with its result and backspace, the key grid, then clear,
 * cancel and done.
 */
@Composable
fun NumberPadScreenView(
    modifier: Modifier,
    resultText: String,
    expressionText: String,
    onKeyClick: (NumberPadKey) -> Unit,
    onClearClick: () -> Unit,
    onCancelClick: () -> Unit,
    onDoneClick: () -> Unit,
) {
    Column(modifier = modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                Text(
                    text = expressionText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = resultText,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }
            // Backspace goes through onKeyClick like any other key, so one handler covers the
            // whole pad.
            IconButton(onClick = { onKeyClick(NumberPadKey.BACKSPACE) }, content = Singletons.backspaceIcon)
        }
        // Every key writes its symbol through onKeyClick; its label comes from the string
        // resource, not from the symbol.
        NumberPadKey.entries.filter { it != NumberPadKey.BACKSPACE }.chunked(4).forEach { keys ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                keys.forEach { key ->
                    FilledTonalButton(
                        onClick = { onKeyClick(key) },
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp),
                    ) {
                        Text(stringResource(key.labelId), style = MaterialTheme.typography.titleLarge)
                    }
                }
            }
        }
        // The spacer takes all the free width, which keeps clear at the start and pushes cancel
        // and done to the end.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onClearClick, content = Singletons.clearText)
            Spacer(modifier = Modifier.weight(1f))
            TextButton(onClick = onCancelClick, content = Singletons.cancelText)
            Button(onClick = onDoneClick, content = Singletons.doneContent)
        }
    }
}

/**
 * The pad in a dialog. Each key turns [expressionText] into the next expression and hands it to
 * onExpressionChange; clear hands an empty one; cancel dismisses.
 */
@Composable
fun NumberPadDialog(
    onDismissRequest: () -> Unit,
    onExpressionChange: (String) -> Unit,
    onDoneClick: () -> Unit,
    resultText: String,
    expressionText: String,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Card(shape = RoundedCornerShape(24.dp)) {
            NumberPadScreenView(
                modifier = Modifier.wrapContentHeight(),
                resultText = resultText,
                expressionText = expressionText,
                onKeyClick = { onExpressionChange(it.applyTo(expressionText)) },
                onClearClick = { onExpressionChange("") },
                onCancelClick = onDismissRequest,
                onDoneClick = onDoneClick,
            )
        }
    }
}
