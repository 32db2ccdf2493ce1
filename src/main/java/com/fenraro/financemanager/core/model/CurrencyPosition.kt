/*
 * Two placements for a currency; Currency defaults to PREFIX, which isPrefix tests for.
 */
package com.fenraro.financemanager.core.model

enum class CurrencyPosition {
    PREFIX,
    SUFFIX
}
