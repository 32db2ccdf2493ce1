package com.fenraro.financemanager.feature.account.create

import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.TextFieldValue

/**
 * The account form. balance is asked for a regular account, creditLimit for a credit one;
 * showDeleteButton is set only when an existing account is edited.
 */
data class AccountCreateState(
    val name: TextFieldValue<String>,
    val balance: TextFieldValue<String>,
    val creditLimit: TextFieldValue<String>,
    val color: TextFieldValue<String>,
    val icon: TextFieldValue<String>,
    val type: TextFieldValue<AccountType>,
    val currency: Currency,
    val subtype: AccountSubtype = AccountSubtype.CURRENT,
    val currencies: List<Currency> = emptyList(),
    val showDeleteDialog: Boolean = false,
    val showDeleteButton: Boolean = false,
    val showCurrencyWorkspaceInfo: Boolean = false,
    val customColors: List<String> = emptyList(),
    val interestStats: List<InterestStatUiModel> = emptyList(),
)
