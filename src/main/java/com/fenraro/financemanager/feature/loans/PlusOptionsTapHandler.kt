/*
 * Pointer input handler that writes false into the MutableState it is given; setting that state
 * back to true is left to other code.
 */
package com.fenraro.financemanager.feature.loans

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PlusOptionsTapHandler(
    private val showPlusOptions: MutableState<Boolean>
) : PointerInputEventHandler {
    // Any tap hides the plus options menu.
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps suspending and handling taps until the pointer input scope is
        // cancelled.
        detectTapGestures(onTap = { showPlusOptions.value = false })
    }
}
