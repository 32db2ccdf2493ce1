/*
 * Turns the repository's stream of all transactions into a stream of those whose notes or category
 * name contain the search text, filtering again on each emitted list.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetTransactionByNameUseCase(private val repository: TransactionRepository) {

    operator fun invoke(searchText : String?) : Flow<List<Transaction>> {
        return repository.getAllTransaction().map { values ->

            val filteredList = ArrayList<Transaction>()

            // Match on notes or category name, ignoring case; without a search text every transaction is kept
            if(!searchText.isNullOrBlank() && !values.isNullOrEmpty()){
                val destination = values.filter {
                    // Passing true ignores case, so "rent" matches notes reading "Rent March".
                    val noteContainSearchText = it.notes.contains(searchText, true)
                    val categoryNameContainSearchText = it.category.name.contains(searchText, true)
                    noteContainSearchText || categoryNameContainSearchText
                }

                filteredList.addAll(destination)
            }else{
                // A blank text such as spaces lands here too; a null emission becomes an empty
                // list.
                filteredList.addAll(values?.toList() ?: emptyList())
            }

            filteredList
        }
    }
}
