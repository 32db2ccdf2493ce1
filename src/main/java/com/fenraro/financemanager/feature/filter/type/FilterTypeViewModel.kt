/*
 * Holds an editable copy of the transaction filter and sort settings for a filter sheet. The init
 * coroutine reads each stored setting once with first() and replaces the placeholder state in a
 * single assignment. processAction then changes only the in-memory FilterTypeState through
 * _state.update. Nothing reaches the use cases or SettingsRepository until SaveChanges writes
 * every field in turn and then signals on the event channel. The screen observes state for
 * rendering and collects event to learn that the save has finished.
 */
package com.fenraro.financemanager.feature.filter.type

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.account.GetSelectedAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.account.UpdateSelectedAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.category.GetSelectedCategoriesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.category.UpdateSelectedCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.GetShowDeletedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.GetShowEditedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.SetShowDeletedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.SetShowEditedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.GetSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.UpdateSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.feature.account.list.toAccountUiModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Starts from the saved filter choices; the sheet's edits stay here until SaveChanges stores them
 * and sends Saved.
 */
class FilterTypeViewModel(
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val getAllAccountsUseCase: GetAllAccountsUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val getSelectedCategoriesUseCase: GetSelectedCategoriesUseCase,
    private val updateSelectedCategoryUseCase: UpdateSelectedCategoryUseCase,
    private val getSelectedAccountUseCase: GetSelectedAccountUseCase,
    private val updateSelectedAccountUseCase: UpdateSelectedAccountUseCase,
    private val getSelectedTransactionTypesUseCase: GetSelectedTransactionTypesUseCase,
    private val updateSelectedTransactionTypesUseCase: UpdateSelectedTransactionTypesUseCase,
    private val getShowEditedTransactionsUseCase: GetShowEditedTransactionsUseCase,
    private val setShowEditedTransactionsUseCase: SetShowEditedTransactionsUseCase,
    private val getShowDeletedTransactionsUseCase: GetShowDeletedTransactionsUseCase,
    private val setShowDeletedTransactionsUseCase: SetShowDeletedTransactionsUseCase,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * Placeholder until init finishes. All lists are empty except the available transaction types,
     * which hold every TransactionType entry from the start. Any edit made before init assigns the
     * loaded state is discarded, because init replaces the whole object rather than merging into
     * it.
     */
    private val _state = MutableStateFlow(
        FilterTypeState(emptyList(), emptyList(), emptyList(), emptyList(), TransactionType.entries, emptyList())
    )
    val state: StateFlow<FilterTypeState> = _state.asStateFlow()

    /**
     * Created with no capacity, so it is a rendezvous channel: send in SaveChanges suspends until
     * a collector takes Saved. receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<FilterTypeEvent>()
    val event: Flow<FilterTypeEvent> = eventChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Accounts load first because the selected ones are picked out of this list by id. The
            // stored selection is reduced to ids so that selectedAccounts holds the same formatted
            // UI model objects as availableAccounts. Example: stored ids [2] against accounts 1,
            // 2, 3 gives the model for account 2; a stored id with no matching account is dropped.
            val accounts = getAllAccountsUseCase().first().map { it.toAccountUiModel(getFormattedAmountUseCase) }
            val selectedAccountIds = getSelectedAccountUseCase().first().map { it.id }
            // Each source contributes only its first emission, so later changes to categories,
            // accounts or settings do not reach this state while the sheet is open.
            _state.value = FilterTypeState(
                availableCategories = getAllCategoryUseCase().first(),
                selectedCategories = getSelectedCategoriesUseCase().first(),
                availableAccounts = accounts,
                selectedAccounts = accounts.filter { it.id in selectedAccountIds },
                availableTransactionTypes = TransactionType.entries,
                selectedFilterTypes = getSelectedTransactionTypesUseCase().first(),
                showEdited = getShowEditedTransactionsUseCase().first(),
                showDeleted = getShowDeletedTransactionsUseCase().first(),
                sortBy = settingsRepository.getTransactionSortBy().first(),
                sortOrder = settingsRepository.getTransactionSortOrder().first(),
            )
        }
    }

    /**
     * Every branch except SaveChanges is a synchronous copy through update, which reruns its
     * lambda if the state changed in between, so concurrent edits are not lost.
     */
    fun processAction(action: FilterTypeAction) {
        when (action) {
            is FilterTypeAction.SelectCategory -> _state.update {
                // Categories match by id, so toggling removes a selected copy even if its other
                // fields differ from the tapped one.
                it.copy(selectedCategories = it.selectedCategories.toggle(action.category) { c -> c.id })
            }
            is FilterTypeAction.SelectAccount -> _state.update {
                it.copy(selectedAccounts = it.selectedAccounts.toggle(action.account) { a -> a.id })
            }
            is FilterTypeAction.SelectTransactionType -> _state.update {
                // Transaction types match on the value itself.
                it.copy(selectedFilterTypes = it.selectedFilterTypes.toggle(action.transactionType) { t -> t })
            }
            is FilterTypeAction.ToggleShowEdited -> _state.update { it.copy(showEdited = action.show) }
            is FilterTypeAction.ToggleShowDeleted -> _state.update { it.copy(showDeleted = action.show) }
            is FilterTypeAction.SelectSortBy -> _state.update { it.copy(sortBy = action.sortBy) }
            is FilterTypeAction.SelectSortOrder -> _state.update { it.copy(sortOrder = action.order) }
            // Resets selections, flags and sort to the same values as FilterTypeState's defaults.
            // The available lists are kept, and nothing is stored until SaveChanges.
            FilterTypeAction.ClearAll -> _state.update {
                it.copy(
                    selectedCategories = emptyList(),
                    selectedAccounts = emptyList(),
                    selectedFilterTypes = emptyList(),
                    showEdited = false,
                    showDeleted = false,
                    sortBy = "DATE",
                    sortOrder = "DESC",
                )
            }
            // Takes one snapshot so that every write comes from the same form, even if more
            // actions arrive while it is suspended. The writes run one after another, and Saved is
            // sent only after the last one returns; if a write throws, the later writes and Saved
            // do not run. Categories and accounts are stored as id lists.
            FilterTypeAction.SaveChanges -> viewModelScope.launch {
                val form = _state.value
                updateSelectedCategoryUseCase(form.selectedCategories.map { it.id })
                updateSelectedAccountUseCase(form.selectedAccounts.map { it.id })
                updateSelectedTransactionTypesUseCase(form.selectedFilterTypes)
                setShowEditedTransactionsUseCase(form.showEdited)
                setShowDeletedTransactionsUseCase(form.showDeleted)
                settingsRepository.setTransactionSortBy(form.sortBy)
                settingsRepository.setTransactionSortOrder(form.sortOrder)
                eventChannel.send(FilterTypeEvent.Saved)
            }
        }
    }

    /**
     * Removes every element whose key equals the item's key, or appends the item when none
     * matches. Example with ids: [1, 2] toggled with 2 gives [1], and toggled with 3 gives [1, 2,
     * 3]. The remaining elements keep their order, and new items go to the end.
     */
    private fun <T, K> List<T>.toggle(item: T, key: (T) -> K): List<T> =
        if (any { key(it) == key(item) }) filterNot { key(it) == key(item) } else this + item
}
