/*
 * Runs the category form for both adding and editing. The state starts with defaults, and each
 * field carries its own setter for the UI to call. An id in the route triggers a lookup that fills
 * the fields and the loaded category, and custom colors from settings flow in for the ViewModel's
 * whole life. processAction dispatches page events: Save checks the name, then updates the loaded
 * category or adds a new one and goes back on success. Delete removes the loaded category and
 * returns to the category list.
 */
package com.fenraro.financemanager.feature.category.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.FindCategoryByIdUseCase
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

/**
 * Backs the route CategoryCreate(id, type): a null id creates a category of the given type, an id
 * edits that category. No use case updates or deletes a category, so the repository does.
 */
class CategoryCreateViewModel(
    savedStateHandle: SavedStateHandle,
    private val findCategoryByIdUseCase: FindCategoryByIdUseCase,
    private val addCategoryUseCase: AddCategoryUseCase,
    private val categoryRepository: CategoryRepository,
    private val settingsRepository: SettingsRepository,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Null when the route has no id, which makes the page a create form.
     */
    private val categoryId: String? = savedStateHandle["id"]
    /**
     * Set only after a successful lookup. Save and delete both test it, so until then Save adds a
     * new category and Delete does nothing.
     */
    private var category: Category? = null

    /**
     * Every field starts with a fixed default and no error, and takes its setter as the change
     * callback. The type is the route's "type" argument matched exactly against the enum names,
     * and an absent or unmatched value falls back to EXPENSE.
     */
    private val _state: MutableStateFlow<CategoryCreateState> = MutableStateFlow(
        CategoryCreateState(
            name = TextFieldValue("", false, ::setName),
            color = TextFieldValue("#000000", false, ::setColor),
            icon = TextFieldValue("account_balance_wallet", false, ::setIcon),
            type = TextFieldValue(
                CategoryType.entries.find { it.name == savedStateHandle.get<String>("type") } ?: CategoryType.EXPENSE,
                false,
                ::setType
            ),
            showDeleteDialog = false,
            showDeleteButton = false,
        )
    )
    val state: StateFlow<CategoryCreateState> = _state.asStateFlow()

    init {
        // The category is looked up only when there is an id. Any non-Success response leaves the
        // defaults in place and category null.
        categoryId?.let { id ->
            viewModelScope.launch {
                val response = findCategoryByIdUseCase(id)
                if (response is Resource.Success) {
                    val found = response.data
                    category = found
                    // Copies the loaded values into the existing fields so their setters stay
                    // attached, and reveals the delete button.
                    _state.update {
                        it.copy(
                            name = it.name.copy(value = found.name),
                            color = it.color.copy(value = found.storedIcon.backgroundColor),
                            icon = it.icon.copy(value = found.storedIcon.name),
                            type = it.type.copy(value = found.type),
                            showDeleteButton = true,
                        )
                    }
                }
            }
        }
        viewModelScope.launch {
            // Collects for the ViewModel's whole life, and each emission replaces customColors
            // entirely with a list copy.
            settingsRepository.getCustomColors().collect { colors ->
                _state.update { it.copy(customColors = colors.toList()) }
            }
        }
    }

    fun processAction(action: CategoryCreateAction) {
        when (action) {
            CategoryCreateAction.Save -> save()
            CategoryCreateAction.ShowDeleteDialog -> _state.update { it.copy(showDeleteDialog = true) }
            CategoryCreateAction.DismissDeleteDialog -> _state.update { it.copy(showDeleteDialog = false) }
            CategoryCreateAction.Delete -> delete()
            CategoryCreateAction.ClosePage -> appComposeNavigator.navigateUp()
            is CategoryCreateAction.AddCustomColor -> viewModelScope.launch {
                // Only stores the color. customColors changes when getCustomColors next emits, not
                // here.
                settingsRepository.addCustomColor(action.color)
            }
        }
    }

    /**
     * Typing clears the blank-name error that save sets. The other setters leave their error flags
     * alone.
     */
    private fun setName(name: String) = _state.update { it.copy(name = it.name.copy(value = name, valueError = false)) }

    private fun setColor(color: String) = _state.update { it.copy(color = it.color.copy(value = color)) }

    private fun setIcon(icon: String) = _state.update { it.copy(icon = it.icon.copy(value = icon)) }

    private fun setType(type: CategoryType) = _state.update { it.copy(type = it.type.copy(value = type)) }

    private fun save() {
        // The form is read once, before launching, so edits made after tapping Save are not
        // written.
        val form = _state.value
        // Trimmed before both the check and the write: "  Food " is saved as "Food", and a name of
        // only spaces counts as blank.
        val name = form.name.value.trim()
        if (name.isBlank()) {
            // Marks the name invalid and stops without writing anything.
            _state.update { it.copy(name = it.name.copy(valueError = true)) }
            return
        }
        viewModelScope.launch {
            val now = Date()
            val storedIcon = StoredIcon(form.icon.value, form.color.value)
            // With a loaded category, copy keeps its id and other fields and stamps updatedOn.
            // Otherwise a new category gets a random UUID and the current time for both date
            // arguments.
            val response = category?.let {
                categoryRepository.updateCategory(it.copy(name = name, type = form.type.value, storedIcon = storedIcon, updatedOn = now))
            } ?: addCategoryUseCase(
                Category(UUID.randomUUID().toString(), name, form.type.value, storedIcon, now, now)
            )
            // Only a successful write closes the page. A failed write leaves the form as it was,
            // with no message.
            if (response is Resource.Success) {
                appComposeNavigator.navigateUp()
            }
        }
    }

    private fun delete() {
        // A create form has nothing to delete.
        val toDelete = category ?: return
        // The dialog closes before the request, so it stays closed even if deletion fails.
        _state.update { it.copy(showDeleteDialog = false) }
        viewModelScope.launch {
            if (categoryRepository.deleteCategory(toDelete) is Resource.Success) {
                // The deleted category's details go too; the list below them is shown again.
                appComposeNavigator.navigate(financemanagerScreens.CategoryList) {
                    popUpTo<financemanagerScreens.CategoryDetails> { inclusive = true }
                    // launchSingleTop stops a second CategoryList from stacking when one is
                    // already on top after the pop.
                    launchSingleTop = true
                }
            }
        }
    }
}
