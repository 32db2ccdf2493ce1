/*
 * Lists the three orderings that list entries can be sorted by.
 */
package com.fenraro.financemanager.feature.loans

enum class ListSortType {
    RECENT_ACTIVITY, HIGHEST_VALUE, LOWEST_VALUE
}
