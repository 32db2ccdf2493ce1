@file:JvmName("BootAlarmReceiverKt")

package com.fenraro.financemanager.core.notification

/**
 * Must match MainActivity's fully qualified name, including package, if it moves.
 */
const val DESTINATION_CLASS = "com.fenraro.financemanager.MainActivity"
