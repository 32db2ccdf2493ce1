/*
 * Maps people, groups, group memberships and loans between database entities and domain models, in
 * both directions. The person, group and membership mappers copy their fields one to one. Loans
 * differ: enum fields are stored as their names and read back with valueOf. The amount is also
 * split into a number plus a currency code, so reading a loan gives a Currency whose symbol and
 * name are empty.
 */
package com.fenraro.financemanager.core.data.mappers

import com.fenraro.financemanager.core.database.entity.GroupEntity
import com.fenraro.financemanager.core.database.entity.GroupMemberEntity
import com.fenraro.financemanager.core.database.entity.LoanEntity
import com.fenraro.financemanager.core.database.entity.PersonEntity
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.GroupMember
import com.fenraro.financemanager.core.model.InterestPeriod
import com.fenraro.financemanager.core.model.InterestType
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Person

// Person Mappers
fun PersonEntity.toDomainModel(): Person {
    // Every field is copied unchanged, so a Person read here and written back with toEntityModel
    // yields the same row.
    return Person(
        id = id,
        name = name,
        email = email,
        secondPhone = secondPhone,
        phone = phone,
        company = company,
        description = description,
        sequence = sequence
    )
}

fun Person.toEntityModel(): PersonEntity {
    return PersonEntity(
        id = id,
        name = name,
        email = email,
        secondPhone = secondPhone,
        phone = phone,
        company = company,
        description = description,
        sequence = sequence
    )
}

// Group Mappers
fun GroupEntity.toDomainModel(): Group = Group(
    id = id,
    name = name,
    description = description,
    sequence = sequence
)

/**
 * Only id, name, description and sequence are written; memberships are mapped separately through
 * the GroupMember functions below.
 */
fun Group.toEntityModel(): GroupEntity = GroupEntity(
    id = id,
    name = name,
    description = description,
    sequence = sequence
)

/**
 * sharePercentage and fixedAmount pass through as they are, with no check against each other or
 * against the group's other members.
 */
fun GroupMemberEntity.toDomainModel(): GroupMember = GroupMember(
    groupId = groupId,
    personId = personId,
    sharePercentage = sharePercentage,
    fixedAmount = fixedAmount
)

fun GroupMember.toEntityModel(): GroupMemberEntity = GroupMemberEntity(
    groupId = groupId,
    personId = personId,
    sharePercentage = sharePercentage,
    fixedAmount = fixedAmount
)

// Loan Mappers
fun LoanEntity.toDomainModel(): Loan = Loan(
    id = id,
    type = LoanType.valueOf(type),
    amount = Amount(amount, currency = Currency(symbol = "", name = "", code = currencyCode)), // Only the code is stored
    status = LoanStatus.valueOf(status),
    creationDate = creationDate,
    deadline = deadline,
    interestAmount = interestAmount,
    personId = personId,
    groupId = groupId,
    sequence = sequence,
    accountId = accountId,
    startDate = startDate,
    interestType = InterestType.valueOf(interestType),
    interestValue = interestValue,
    interestPeriod = InterestPeriod.valueOf(interestPeriod),
    notes = notes ?: ""
)

/**
 * Enum fields are written with .name, and reading uses valueOf, so renaming any LoanType,
 * LoanStatus, InterestType or InterestPeriod constant makes existing rows throw
 * IllegalArgumentException when loaded. Only the currency code survives, and a null currency is
 * written as an empty code.
 */
fun Loan.toEntityModel(): LoanEntity = LoanEntity(
    id = id,
    type = type.name,
    amount = amount.amount,
    currencyCode = amount.currency?.code ?: "",
    status = status.name,
    creationDate = creationDate,
    deadline = deadline,
    interestAmount = interestAmount,
    personId = personId,
    groupId = groupId,
    sequence = sequence,
    accountId = accountId,
    startDate = startDate,
    interestType = interestType.name,
    interestValue = interestValue,
    interestPeriod = interestPeriod.name,
    notes = notes
)
