/*
 * Defines number-format choices and maps stored ordinals back to enum values.
 */
package com.fenraro.financemanager.core.settings.domain.model

enum class NumberFormatType {
    WITHOUT_ANY_SEPARATOR,
    WITH_COMMA_SEPARATOR,
}

inline fun <reified T : Enum<T>> toEnumValue(id: Int): T {
    // Id 1 gives WITH_COMMA_SEPARATOR, while an unmatched id such as 2 makes first throw
    // NoSuchElementException.
    return enumValues<T>().first { it.ordinal == id }
}
