/*
 * Holds the home screen's selected tab, starting on Home, and turns reminders on through a use
 * case. It also provides the Koin module that builds this view model.
 */
package com.fenraro.financemanager.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.UpdateReminderStatusUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Holds the selected bottom-bar tab of [HomeScreen] and turns the reminders on once notifications
 * may be posted.
 */
class HomeViewModel(
    private val updateReminderStatusUseCase: UpdateReminderStatusUseCase,
) : ViewModel() {
    /**
     * Only selectBottomBarItem writes the private MutableStateFlow; readers get the read-only
     * view.
     */
    private val _selectedBottomBarItem = MutableStateFlow(HomeScreenBottomBarItems.Home)
    val selectedBottomBarItem: StateFlow<HomeScreenBottomBarItems> = _selectedBottomBarItem.asStateFlow()

    fun selectBottomBarItem(item: HomeScreenBottomBarItems) {
        _selectedBottomBarItem.value = item
    }

    /**
     * The use case runs in viewModelScope, so it is cancelled if the view model is cleared before
     * it finishes.
     */
    fun turnOnNotification() {
        viewModelScope.launch { updateReminderStatusUseCase(true) }
    }
}

val HomeViewModelModule = module {
    // Koin resolves the reminder use case by type through get().
    viewModel { HomeViewModel(get()) }
}
