/*
 * Actions the reorder screen sends to its view model: close, save, move a widget by index, and
 * show or hide one by id.
 */
package com.fenraro.financemanager.feature.dashboard.reorder

sealed class HomeReOrderAction {
    data object ClosePage : HomeReOrderAction()
    data object Save : HomeReOrderAction()
    data class MoveWidget(val from : Int, val to : Int) : HomeReOrderAction()
    data class ToggleWidgetVisibility(val widgetId : String, val isVisible : Boolean) : HomeReOrderAction()
}
