package com.fenraro.financemanager.core.repository

/**
 * Properties of the device the app runs on. No caller asks it for anything yet.
 */
interface DevicePropertyRepository
