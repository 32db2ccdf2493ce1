/*
 * Draws one segmented button per ExportFileType entry, with the entry equal to fileType marked as
 * selected, and reports taps through onExportFileTypeChange. The caller owns the value, so the
 * selection moves only when the caller passes the new type back.
 */
package com.fenraro.financemanager.feature.export.components

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenraro.financemanager.core.model.ExportFileType
import com.fenraro.financemanager.feature.export.R

/**
 * CSV or PDF, one selected.
 */
@Composable
fun ExportFileTypeSelectionView(
    fileType: ExportFileType,
    onExportFileTypeChange: (ExportFileType) -> Unit,
    modifier: Modifier = Modifier,
) {
    SingleChoiceSegmentedButtonRow(modifier = modifier) {
        // itemShape gets the index and the entry count so that only the outer buttons get rounded
        // ends.
        ExportFileType.entries.forEachIndexed { index, type ->
            SegmentedButton(
                selected = type == fileType,
                onClick = { onExportFileTypeChange(type) },
                shape = SegmentedButtonDefaults.itemShape(index, ExportFileType.entries.size),
                label = {
                    Text(
                        stringResource(
                            when (type) {
                                // The when is exhaustive over the enum, so a new entry does not
                                // compile until it has a label here.
                                ExportFileType.CSV -> R.string.csv
                                ExportFileType.PDF -> R.string.pdf
                            },
                        ),
                    )
                },
            )
        }
    }
}
