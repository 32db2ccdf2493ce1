package com.fenraro.financemanager.core.repository

import java.lang.reflect.Type

interface JsonConverterRepository {
    /** Parses [json] into a value of [type]. */
    suspend fun <T> fromJson(json: String, type: Type): T
}
