/*
 * Handles the about screen's actions through one entry point; closing the page pops the
 * navigator's back stack.
 */
package com.fenraro.financemanager.feature.about

import androidx.lifecycle.ViewModel
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.DevicePropertyRepository

class AboutUsViewModel(
    private val navigator: AppComposeNavigator,
    private val devicePropertyRepository: DevicePropertyRepository,
) : ViewModel() {

    /**
     * A when over a sealed class must be exhaustive, so each new AboutAction fails to compile
     * until it is handled here.
     */
    fun processAction(action: AboutAction) {
        when (action) {
            AboutAction.ClosePage -> navigator.popBackStack()
        }
    }
}
