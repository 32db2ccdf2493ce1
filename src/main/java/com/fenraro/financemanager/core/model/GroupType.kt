/*
 * Three group types; declaration order fixes each constant's ordinal.
 */
package com.fenraro.financemanager.core.model

enum class GroupType {
    YEAR,
    MONTH,
    DATE
}
