package com.fenraro.financemanager.feature.filter.datefilter

/**
 * One-time events of the date filter.
 */
internal sealed class DateFilterEvent {
    /** The date filter has been saved. */
    data object Saved : DateFilterEvent()
}
