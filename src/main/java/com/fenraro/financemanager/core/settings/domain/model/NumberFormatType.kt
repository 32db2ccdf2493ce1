package com.fenraro.financemanager.core.settings.domain.model

/**
 * toEnumValue matches by ordinal, so reordering entries changes which constant an id resolves to.
 */
enum class NumberFormatType {
    WITHOUT_ANY_SEPARATOR,
    WITH_COMMA_SEPARATOR,
}
