package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.model.Amount

/**
 * INTERNAL Object for lambda expression local usage only. Shall not be referred from any other
 * classes/fragments/activities or composable functions of external modules.
 * @suppress
 *
 */
internal object ComposableSingletonsTransactionItemKt {
  /**
   * Wraps one sample TransactionItem in a full-width card with 16 dp padding on every side.
   */
  internal val transactionItemCardPreview: @Composable () -> Unit = {
      AppCardView(
          modifier =
              Modifier
                  .fillMaxWidth()
                  .padding(16.dp),
      ) {
          // amountString is written out by hand rather than built from amount 300.0, so changing one
          // does not update the other. status reuses the colour code string.
          TransactionItem(
              category = "Utilities",
              accountSource = "Card-xxx",
              iconName = "account_balance",
              colorCode = "#A65A56",
              amount =
                  Amount(
                      amount = 300.0,
                      amountString = "300 ₹",
                  ),
              date = "15/11/2019",
              note = "Sample notes given as per transaction",
              status = "#A65A56",
              drawable = "agriculture",
          )
      }
  }

  /**
   * Same sample values as the card version but with no card, for use inside a column. Keep both in
   * step when the sample data changes.
   */
  internal val transactionItemPreview: @Composable ColumnScope.() -> Unit = {
      TransactionItem(
          category = "Utilities",
          accountSource = "Card-xxx",
          iconName = "account_balance",
          colorCode = "#A65A56",
          amount =
              Amount(
                  amount = 300.0,
                  amountString = "300 ₹",
              ),
          date = "15/11/2019",
          note = "Sample notes given as per transaction",
          status = "#A65A56",
          drawable = "agriculture",
      )
  }
}
