/*
 * Text formatting helpers: capitalize a string's first character, capitalize an enum's lowercased
 * name, and show a float as a two-decimal percent.
 */
package com.fenraro.financemanager.core.common.utils

import java.util.Locale

fun String.toCapitalize(): String {
    return if (isNotEmpty()) {
        this[0].let {
            (if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString())
        } + substring(1)
    } else {
        this
    }
}

fun Enum<*>.toCapitalize(): String {
    return this.toString().lowercase().toCapitalize()
}

fun Float.toPercentString(): String {
    // 0.5f gives "0.50 %"; the value is not multiplied by 100.
    return String.format("%.2f %%", this)
}
