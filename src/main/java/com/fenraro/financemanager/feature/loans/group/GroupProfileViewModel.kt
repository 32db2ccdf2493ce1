/*
 * Drives the group profile screen: it reads the group id from saved navigation state, then merges
 * the group, loan and person repository streams into one UI state that the screen observes.
 * Loading starts once at construction and keeps collecting for the view model's lifetime, so each
 * repository emission rebuilds the whole state. The write actions launch repository calls and
 * never touch the state directly; they rely on that stream to refresh it. Deletion checks the
 * latest snapshot before it proceeds.
 */
package com.fenraro.financemanager.feature.loans.group

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.GroupRepository
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class GroupProfileViewModel(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val loanRepository: LoanRepository,
    private val personRepository: PersonRepository,
    private val composeNavigator: AppComposeNavigator
) : ViewModel() {

    /**
     * A missing groupId argument makes construction throw, so this screen cannot open without one.
     */
    private val groupId: String = savedStateHandle["groupId"]
        ?: throw IllegalStateException("Required value was null.")

    private val _uiState = MutableStateFlow(GroupProfileUiState())
    val uiState: StateFlow<GroupProfileUiState> = _uiState.asStateFlow()

    init {
        loadGroupData()
    }

    fun navigateUp() {
        composeNavigator.navigateUp()
    }
    
    fun openEditLoan(loanId: String) {
        composeNavigator.navigate(financemanagerScreens.AddLoan(loanId))
    }

    private fun loadGroupData() {
        viewModelScope.launch {
            // combine emits only after all three flows have emitted at least once, so isLoading
            // stays true until then; after that, any single emission recomputes everything.
            combine(
                groupRepository.getGroupById(groupId),
                loanRepository.getAllLoans(),
                personRepository.getAllPersons()
            ) { group, loans, persons ->
                
                val groupLoans = loans.filter { it.groupId == groupId }
                // A null group gives an empty member list; members keep the order of the persons
                // list, not the group's own member order.
                val members = group?.let { g ->
                    val memberIds = g.members.map { it.personId }
                    persons.filter { it.id in memberIds }
                } ?: emptyList()

                // Loans are listed newest creationDate first.
                GroupProfileUiState(
                    isLoading = false,
                    group = group,
                    loans = groupLoans.sortedByDescending { it.creationDate },
                    members = members,
                    allPersons = persons
                )
            }.collect { newState ->
                _uiState.value = newState
            }
        }
    }

    fun deleteGroup(onResult: (Boolean, String) -> Unit) {
        val currentState = _uiState.value
        // With no group loaded this returns silently and onResult is never called.
        val currentGroup = currentState.group ?: return
        val loans = currentState.loans
        
        // Pending loans block deletion
        if (loans.any { it.status == LoanStatus.PENDING }) {
            onResult(false, "Cannot delete group with active loans")
            return
        }

        viewModelScope.launch {
            groupRepository.deleteGroup(currentGroup)
            // The callback runs only after the repository delete returns, then the screen is left.
            onResult(true, "Group deleted successfully")
            composeNavigator.navigateUp()
        }
    }
    
    fun updateGroup(group: Group) {
        viewModelScope.launch {
            groupRepository.updateGroup(group)
        }
    }
    
    fun savePerson(person: Person) {
        viewModelScope.launch {
            personRepository.insertPerson(person)
        }
    }
}
