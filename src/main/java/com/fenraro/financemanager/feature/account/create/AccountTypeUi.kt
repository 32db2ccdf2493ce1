/*
 * Pairs an account type with the label resource and icon of its selector button.
 */
package com.fenraro.financemanager.feature.account.create

import androidx.compose.ui.graphics.vector.ImageVector
import com.fenraro.financemanager.core.model.AccountType

internal data class AccountTypeUi(
    val type: AccountType,
    val labelRes: Int,
    val icon: ImageVector
)
