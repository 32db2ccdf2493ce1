package com.fenraro.financemanager.core.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The one navigator the ViewModels call. The calls are queued as commands until the activity's
 * NavController takes them in [handleNavigationCommands].
 */
class AppComposeNavigator {
    private val commands = Channel<NavController.() -> Unit>(Channel.UNLIMITED)

    fun navigate(route: financemanagerScreens, options: NavOptionsBuilder.() -> Unit = {}) {
        commands.trySend { navigate(route, options) }
    }

    fun navigateUp() {
        commands.trySend { navigateUp() }
    }

    fun popBackStack() {
        commands.trySend { popBackStack() }
    }

    /**
     * Applies the queued and later commands to [navController] while the caller is active.
     */
    suspend fun handleNavigationCommands(navController: NavController) {
        commands.receiveAsFlow().collect { command -> navController.command() }
    }
}
