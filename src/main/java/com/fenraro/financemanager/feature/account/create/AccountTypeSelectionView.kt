/*
 * Draws a full-width single-choice segmented row for picking a regular (bank) or credit account
 * type. It keeps no selection state of its own. The caller passes the current type and gets the
 * tapped type back through the callback. The highlighted button changes only when the caller
 * passes a new value.
 */
package com.fenraro.financemanager.feature.account.create

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalance
import androidx.compose.material.icons.rounded.CreditCard
import androidx.compose.material3.Icon
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.feature.account.R
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

@Composable
fun AccountTypeSelectionView(
    selectedAccountType: AccountType,
    onAccountTypeChange: (AccountType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The option list is remembered, so one instance survives recomposition. Its order sets each
    // button's position and shape.
    val accountTypes = remember {
        listOf(
            AccountTypeUi(
                type = AccountType.REGULAR,
                labelRes = R.string.bank_account,
                icon = Icons.Rounded.AccountBalance
            ),
            AccountTypeUi(
                type = AccountType.CREDIT,
                labelRes = R.string.credit,
                icon = Icons.Rounded.CreditCard
            )
        )
    }

    SingleChoiceSegmentedButtonRow(modifier = modifier.fillMaxWidth()) {
        // Passing the index and list size to itemShape rounds the outer corners only. With two
        // items, index 0 gets the start corners and index 1 the end corners.
        accountTypes.forEachIndexed { index, item ->
            val isSelected = selectedAccountType == item.type
            // Tapping the already selected button still calls the callback with the same type, so
            // ignoring repeats is left to the caller.
            SegmentedButton(
                selected = isSelected,
                onClick = { onAccountTypeChange(item.type) },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = accountTypes.size
                ),
                icon = {
                    SegmentedButtonDefaults.Icon(active = isSelected) {
                        // The icon has no content description because the label beside it names
                        // the option.
                        Icon(item.icon, null, modifier = Modifier.size(18.dp))
                    }
                },
                label = {
                    Text(
                        text = stringResource(item.labelRes),
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                    )
                }
            )
        }
    }
}

@Composable
@AppPreviewsLightAndDarkMode
private fun AccountTypeSelectionViewPreview() {
    // With REGULAR fixed and a no-op callback, tapping in the preview never moves the selection.
    ObnoTiaPreviewTheme(0.dp) {
        AccountTypeSelectionView(
            selectedAccountType = AccountType.REGULAR,
            onAccountTypeChange = {}
        )
    }
}
