package com.fenraro.financemanager.core.common.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the repositories run their work on, injected so that one place chooses them.
 */
class AppCoroutineDispatchers(
    val io: CoroutineDispatcher = Dispatchers.IO,
)
