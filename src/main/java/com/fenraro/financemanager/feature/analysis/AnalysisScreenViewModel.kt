/*
 * Holds the state for the analysis screens as four StateFlows, each built from a use case. Each
 * flow is shared while collected and is kept for 5 seconds after the last collector leaves. Until
 * a use case emits, each flow holds a placeholder value. The only action is going back, which is
 * sent through the shared navigator.
 */
package com.fenraro.financemanager.feature.analysis

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetAmountStateUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetAverageDataUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetChartDataUseCase
import com.fenraro.financemanager.core.model.AverageData
import com.fenraro.financemanager.core.model.ExpenseFlowState
import com.fenraro.financemanager.core.model.WholeAverageData
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The income and expense lines, totals and averages of the filtered date range.
 */
class AnalysisScreenViewModel(
    getChartDataUseCase: GetChartDataUseCase,
    getAverageDataUseCase: GetAverageDataUseCase,
    getAmountStateUseCase: GetAmountStateUseCase,
    getDateRangeUseCase: GetDateRangeUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * A null result from the use case gives a null chartData, which the screen shows as its
     * placeholder. Otherwise the model and dates are unpacked in that order. The first field of
     * AnalysisUiData is always an empty list here.
     */
    val chartData: StateFlow<AnalysisUiData> = getChartDataUseCase()
        .map { chart -> AnalysisUiData(emptyList(), chart?.let { (model, dates) -> AnalysisUiChartData(model, dates) }) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AnalysisUiData(emptyList()))

    val amountState: StateFlow<ExpenseFlowState> = getAmountStateUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ExpenseFlowState())

    /**
     * Both averages start with empty strings, so the average rows show blanks until the use case
     * emits.
     */
    val averageData: StateFlow<WholeAverageData> = getAverageDataUseCase()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            WholeAverageData(AverageData("", "", ""), AverageData("", "", "")),
        )

    /**
     * A range named "This month" with description "01 Feb - 28 Feb" shows as "This month (01 Feb -
     * 28 Feb)". A blank description leaves only the name, with no empty parentheses.
     */
    val selectedRange: StateFlow<String> = getDateRangeUseCase()
        .map { range -> if (range.description.isBlank()) range.name else "${range.name} (${range.description})" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    /**
     * The command is queued on the navigator and runs once the activity's NavController collects
     * it.
     */
    fun closePage() {
        appComposeNavigator.navigateUp()
    }
}
