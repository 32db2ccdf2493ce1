package com.fenraro.financemanager.feature.filter.datefilter

import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.feature.filter.R
import java.util.Date

/**
 * The date-range sheet: the chosen preset, the custom bounds, every preset with its bounds,
 * whether the custom bounds are shown (CUSTOM chosen), and whether the date picker is open for
 * dateFilter.
 */
data class DateFilterState(
    val dateRange: TextFieldValue<DateRangeType>,
    val startDate: TextFieldValue<Date>,
    val endDate: TextFieldValue<Date>,
    val dateRangeData: List<DateRangeModel>,
    val isRangeSelected: Boolean,
    val isEditing: Boolean,
    val dateFilter: DateFilterType,
)

enum class DateFilterType(val labelRes: Int) {
    FROM_DATE(R.string.from_date),
    TO_DATE(R.string.to_date),
}

sealed class DateFilterAction {
    data class ShowDatePicker(val dateFilter: DateFilterType) : DateFilterAction()
    data object DismissDatePicker : DateFilterAction()
    data object Save : DateFilterAction()
}
