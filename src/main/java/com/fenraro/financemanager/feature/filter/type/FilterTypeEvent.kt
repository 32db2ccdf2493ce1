package com.fenraro.financemanager.feature.filter.type

/**
 * Defines one-time events triggered on the Filter Type screen.
 */
sealed class FilterTypeEvent {
    /**
     * Has no payload and is meant to be handled once, unlike state that is kept.
     */
    data object Saved : FilterTypeEvent()
}
