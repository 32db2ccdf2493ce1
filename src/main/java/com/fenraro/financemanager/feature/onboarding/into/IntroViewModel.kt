/*
 * Offers one action that moves the user from the intro screen to onboarding through the shared
 * navigator, keeping navigation out of composables.
 */
package com.fenraro.financemanager.feature.onboarding.into

import androidx.lifecycle.ViewModel
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens

class IntroViewModel(private val appComposeNavigator: AppComposeNavigator) : ViewModel() {
    fun navigate() {
        appComposeNavigator.navigate(financemanagerScreens.Onboarding)
    }
}
