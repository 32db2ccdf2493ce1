/*
 * Divides a total amount among members and returns each member id with its share. It can split
 * into equal shares, by percentage, or by locked manual amounts with the rest shared equally.
 * Amounts are turned into BigDecimal from their decimal string form and rounded to two places. The
 * last member in each group takes whatever is left, so rounding cents are not lost. calculateSplit
 * is the only public entry point and sends the work to one of three private strategies.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import java.math.BigDecimal
import java.math.RoundingMode

class GroupSplitEngine {

    fun calculateSplit(
        totalAmount: Double,
        members: List<SplitMember>,
        splitType: SplitType
    ): Map<String, Double> {
        // An empty member list gives an empty map, and a zero or negative total gives every member
        // 0.0 before any strategy runs, so each strategy's call to last() always has a member.
        if (members.isEmpty()) return emptyMap()
        if (totalAmount <= 0.0) return members.associate { it.id to 0.0 }

        return when (splitType) {
            SplitType.EQUAL -> calculateEqualSplit(totalAmount, members)
            SplitType.PERCENTAGE -> calculatePercentageSplit(totalAmount, members)
            SplitType.MANUAL -> calculateManualSplit(totalAmount, members)
        }
    }

    private fun calculateEqualSplit(totalAmount: Double, members: List<SplitMember>): Map<String, Double> {
        val totalBd = BigDecimal(totalAmount.toString())
        val memberCountBd = BigDecimal(members.size)

        // Calculate equal share with scale of 2 rounding HALF_UP
        val equalShareBd = totalBd.divide(memberCountBd, 2, RoundingMode.HALF_UP)

        var sumBd = BigDecimal.ZERO
        val result = mutableMapOf<String, Double>()

        // Assign equal share to all but the last member
        for (i in 0 until members.size - 1) {
            result[members[i].id] = equalShareBd.toDouble()
            sumBd = sumBd.add(equalShareBd)
        }

        // Assign remainder to the last member
        val lastMember = members.last()
        val lastShareBd = totalBd.subtract(sumBd)
        result[lastMember.id] = lastShareBd.toDouble()

        return result
    }

    private fun calculatePercentageSplit(totalAmount: Double, members: List<SplitMember>): Map<String, Double> {
        val totalBd = BigDecimal(totalAmount.toString())
        var sumBd = BigDecimal.ZERO
        val result = mutableMapOf<String, Double>()

        // Calculate each member's share based on their percentage, except the last one
        for (i in 0 until members.size - 1) {
            val member = members[i]
            // A null percentage counts as 0, and the last member's percentage is never read.
            val pct = member.percentage ?: 0.0
            val pctBd = BigDecimal(pct.toString()).divide(BigDecimal("100"))
            val share = totalBd.multiply(pctBd).setScale(2, RoundingMode.HALF_UP)
            result[member.id] = share.toDouble()
            sumBd = sumBd.add(share)
        }

        // Last member gets the remainder to ensure the sum equals totalAmount
        val lastMember = members.last()
        // Example: a total of 100 with 30% and 30% before the last member gives 30.0, 30.0 and
        // 40.0; if the earlier percentages add up to more than 100, this share is negative.
        val lastShare = totalBd.subtract(sumBd)
        result[lastMember.id] = lastShare.toDouble()

        return result
    }

    private fun calculateManualSplit(totalAmount: Double, members: List<SplitMember>): Map<String, Double> {
        val totalBd = BigDecimal(totalAmount.toString())
        var lockedSumBd = BigDecimal.ZERO
        
        val lockedMembers = members.filter { it.isLocked }
        val unlockedMembers = members.filter { !it.isLocked }

        val result = mutableMapOf<String, Double>()

        // 1. Calculate locked parts
        for (member in lockedMembers) {
            val amt = member.manualAmount ?: 0.0
            // Locked amounts are kept as entered, with null counted as 0, and rounded to two
            // places, even when they add up to more than the total.
            val amtBd = BigDecimal(amt.toString()).setScale(2, RoundingMode.HALF_UP)
            result[member.id] = amtBd.toDouble()
            lockedSumBd = lockedSumBd.add(amtBd)
        }

        // 2. Compute remaining amount for unlocked members
        var remainingBd = totalBd.subtract(lockedSumBd)
        // Clamping means unlocked members get 0 when locked amounts reach or pass the total, so
        // the result can add up to more than totalAmount.
        if (remainingBd < BigDecimal.ZERO) {
            remainingBd = BigDecimal.ZERO
        }

        // 3. Equally split the remaining amount among unlocked members
        if (unlockedMembers.isNotEmpty()) {
            val unlockedCountBd = BigDecimal(unlockedMembers.size)
            // Example: a total of 100 with 20 locked and three unlocked members gives 80 / 3 =
            // 26.67, then 26.67, then 26.66 for the last one.
            val perUnlockedBd = remainingBd.divide(unlockedCountBd, 2, RoundingMode.HALF_UP)
            var unlockedSumBd = BigDecimal.ZERO

            for (i in 0 until unlockedMembers.size - 1) {
                val member = unlockedMembers[i]
                result[member.id] = perUnlockedBd.toDouble()
                unlockedSumBd = unlockedSumBd.add(perUnlockedBd)
            }

            // Last unlocked member absorbs rounding remainder
            val lastUnlocked = unlockedMembers.last()
            val lastUnlockedShareBd = remainingBd.subtract(unlockedSumBd)
            result[lastUnlocked.id] = lastUnlockedShareBd.toDouble()
        }

        return result
    }
}
