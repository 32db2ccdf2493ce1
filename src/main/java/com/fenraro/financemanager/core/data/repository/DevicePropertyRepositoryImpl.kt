/*
 * Implements DevicePropertyRepository around a Context, declaring no members of its own.
 */
package com.fenraro.financemanager.core.data.repository

import android.content.Context
import com.fenraro.financemanager.core.repository.DevicePropertyRepository

class DevicePropertyRepositoryImpl(
    private val context: Context,
) : DevicePropertyRepository
