package com.fenraro.financemanager.core.model

/**
 * A form field's value, whether it is in error, and the handler that changes it.
 */
data class TextFieldValue<T>(
    val value: T,
    val valueError: Boolean = false,
    val onValueChange: ((T) -> Unit)? = null,
)
