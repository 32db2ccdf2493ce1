/*
 * Converts accounts between the domain model and the flat database row, in both directions. The
 * nested icon and currency objects are split into separate columns on write and rebuilt from those
 * columns on read. The currency position is stored as its enum ordinal. The two functions mirror
 * each other, so any field added to one side has to be carried through the other as well.
 */
package com.fenraro.financemanager.core.data.mappers

import com.fenraro.financemanager.core.database.entity.AccountEntity
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.CurrencyPosition
import com.fenraro.financemanager.core.model.StoredIcon

/**
 * Because the position is saved as an ordinal, reordering or inserting CurrencyPosition constants
 * silently changes the meaning of rows that are already stored.
 */
fun Account.toEntityModel(): AccountEntity {
    return AccountEntity(
        id = id,
        name = name,
        type = type,
        iconBackgroundColor = storedIcon.backgroundColor,
        iconName = storedIcon.name,
        amount = amount,
        creditLimit = creditLimit,
        sequence = sequence,
        createdOn = createdOn,
        updatedOn = updatedOn,
        currencySymbol = currency.symbol,
        currencyName = currency.name,
        currencyPosition = currency.position.ordinal,
        currencyCode = currency.code,
        subtype = subtype
    )
}

/**
 * CurrencyPosition.entries[currencyPosition] throws IndexOutOfBoundsException when the stored
 * number is outside 0 until entries.size; for example, a stored 1 maps to the second constant.
 */
fun AccountEntity.toDomainModel(): Account {
    return Account(
        id = id,
        name = name,
        type = type,
        storedIcon = StoredIcon(
            name = iconName,
            backgroundColor = iconBackgroundColor
        ),
        amount = amount,
        creditLimit = creditLimit,
        sequence = sequence,
        createdOn = createdOn,
        updatedOn = updatedOn,
        currency = Currency(
            symbol = currencySymbol,
            name = currencyName,
            position = CurrencyPosition.entries[currencyPosition],
            code = currencyCode
        ),
        subtype = subtype
    )
}
