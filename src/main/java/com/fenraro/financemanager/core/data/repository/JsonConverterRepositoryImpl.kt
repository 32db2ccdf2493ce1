/*
 * Parses JSON text with the shared Gson into the runtime type the caller passes, on the io
 * dispatcher.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.repository.JsonConverterRepository
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

class JsonConverterRepositoryImpl(
    private val gson: Gson,
    private val dispatchers: AppCoroutineDispatchers,
) : JsonConverterRepository {

    /**
     * T is unchecked. Gson builds whatever the given type describes, and a mismatch with T only
     * surfaces where the caller uses the result.
     */
    override suspend fun <T> fromJson(json: String, type: Type): T = withContext(dispatchers.io) {
        gson.fromJson<T>(json, type)
    }
}
