/*
 * Builds the analysis screen by passing control down three layers. AnalysisScreen gets its view
 * model from Koin and takes only its closePage action. That action goes to a Scaffold whose top
 * bar offers a back arrow only when the caller asks for one. The Scaffold content is a column that
 * stacks the shared filter view above the analysis graph.
 */
package com.fenraro.financemanager.feature.analysis

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.feature.filter.FilterView
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AnalysisScreen(
    showBackNavigationIcon: Boolean = false,
    viewModel: AnalysisScreenViewModel = koinViewModel()
) {
    // closePage is passed as a method reference, so the scaffold and content composables never see
    // the view model and can be reused with any back handler.
    AnalysisScreenScaffoldView(showBackNavigationIcon, onBackClick = viewModel::closePage)
}

@Composable
private fun AnalysisScreenScaffoldView(
    showBackNavigationIcon: Boolean,
    onBackClick: () -> Unit
) {
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.analysis),
                navigationIcon = if (showBackNavigationIcon) Icons.AutoMirrored.Filled.ArrowBack else null,
                navigationBackClick = onBackClick,
            )
        }
    ) { paddings ->
        AnalysisScreenContent(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize()
        )
    }
}

@Composable
internal fun AnalysisScreenContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The filter is declared first, so with Top arrangement it always sits above the graph.
        FilterView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 6.dp)
        )

        AnalysisGraphScreen()
    }
}

@Preview(showSystemUi = true)
@Composable
fun AnalysisScreenPreview() {
    ObnoTiaPreviewTheme(0.dp) {
    }
}
