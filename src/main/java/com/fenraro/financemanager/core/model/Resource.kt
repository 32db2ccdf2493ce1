/*
 * Success carries the data and Error an exception. Because Error is Resource<Nothing>, it fits any
 * Resource<T>.
 */
package com.fenraro.financemanager.core.model

sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val exception: Exception) : Resource<Nothing>()
}
