package com.fenraro.financemanager.feature.about

/**
 * What the about screen asks its view model to do.
 */
sealed class AboutAction {
    data object ClosePage : AboutAction()
}
