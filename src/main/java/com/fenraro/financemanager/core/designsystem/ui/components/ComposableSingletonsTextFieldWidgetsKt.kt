/*
 * Holds one composable lambda that stacks four text field composables, with sample values, in a
 * column aligned to the top and start so they can be previewed together. Every field gets the same
 * hint resource, the same 16 dp side padding and full width, and each change or click callback is
 * empty.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.common.utils.toCompleteDateWithDate
import com.fenraro.financemanager.core.designsystem.R

import java.util.Date

/**
 * INTERNAL Object for lambda expression local usage only. Shall not be referred from any other
 * classes/fragments/activities or composable functions of external modules.
 * @suppress
 *
 */
internal object ComposableSingletonsTextFieldWidgetsKt {
  /**
   * Kept in a val on an object, so one lambda instance is created and reused wherever it is
   * referenced.
   */
  internal val textFieldWidgetsPreview: @Composable () -> Unit = {
      Column(
          verticalArrangement = (Arrangement.Top),
          horizontalAlignment = (Alignment.Start),
      ) {
          // Passes a non-null errorMessage, so this row is drawn with whatever error display the
          // field provides.
          NumberTextField(
              text = "Sample",
              isEditable = true,
              onValueChanged = { },
              hintTextId = R.string.choose_color,
              modifier =
                  Modifier
                      .padding(
                          start = 16.dp,
                          end = 16.dp,
                      )
                      .fillMaxWidth(),
              errorMessage = "Should not add the value",
          )
          // Same arguments as the number field except for the text 1.00, so the rows differ only
          // in field type and value.
          DecimalTextField(
              text = "1.00",
              isEditable = true,
              onValueChanged = { },
              hintTextId = R.string.choose_color,
              modifier =
                  Modifier
                      .padding(
                          start = 16.dp,
                          end = 16.dp,
                      )
                      .fillMaxWidth(),
              errorMessage = "Should not add the value",
          )
          // Takes exactly the number field's arguments, text and error message included.
          StringTextField(
              text = "Sample",
              isEditable = true,
              onValueChanged = { },
              hintTextId = R.string.choose_color,
              modifier =
                  Modifier
                      .padding(
                          start = 16.dp,
                          end = 16.dp,
                      )
                      .fillMaxWidth(),
              errorMessage = "Should not add the value",
          )
          // The text comes from Date() each time this runs, so the preview shows the current
          // device date rather than a fixed one.
          ClickableTextField(
              hintTextId = R.string.choose_color,
              text = Date().toCompleteDateWithDate(),
              onClick = { },
              modifier =
                  Modifier
                      .padding(
                          start = 16.dp,
                          end = 16.dp,
                      )
                      .fillMaxWidth(),
              trailingIcon = Icons.Default.EditCalendar,
          )
      }
  }
}
