@file:JvmName("NumberFormatTypeKt")

package com.fenraro.financemanager.core.settings.domain.model

/**
 * Id 1 gives WITH_COMMA_SEPARATOR here; an id outside 0 until entry count throws
 * NoSuchElementException.
 */
inline fun <reified T : Enum<T>> toEnumValue(id: Int): T {
    return enumValues<T>().first { it.ordinal == id }
}
