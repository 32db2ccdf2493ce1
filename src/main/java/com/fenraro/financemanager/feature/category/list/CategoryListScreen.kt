/*
 * Lists categories under Expense and Income tabs. CategoryListScreen collects the view model's
 * state and passes it, together with processAction, to CategoryListScreenContentView. That
 * composable keeps no state and reports each tap as a CategoryListAction. Both the tab row and the
 * list read from the state, so a tab change shows only after the view model emits a state with the
 * new selectedTab and filteredCategories. getRandomCategoryData builds sample categories for
 * previews.
 */
package com.fenraro.financemanager.feature.category.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.feature.category.R
import com.fenraro.financemanager.feature.category.selection.CategoryItem
import org.koin.compose.viewmodel.koinViewModel
import java.util.Date
import com.fenraro.financemanager.core.designsystem.R as DesignSystemR
import com.fenraro.financemanager.feature.category.list.ComposableSingletonsCategoryListScreenKt as Singletons

/**
 * The view model comes from Koin unless one is passed in.
 */
@Composable
fun CategoryListScreen(viewModel: CategoryListViewModel = koinViewModel()) {
    val state by viewModel.state.collectAsState()
    CategoryListScreenContentView(state, viewModel::processAction)
}

/**
 * Expense/Income tabs over the categories of the selected tab; a tap opens the category, the FAB
 * creates one of the selected tab's type.
 */
@Composable
fun CategoryListScreenContentView(
    state: CategoryListState,
    onAction: (CategoryListAction) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.categoryTitle,
                navigationIcon = {
                    IconButton(onClick = { onAction(CategoryListAction.ClosePage) }, content = Singletons.backIcon)
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = Singletons.addCategoryText,
                icon = Singletons.addIcon,
                onClick = { onAction(CategoryListAction.OpenCategoryCreate) },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // selectedTab must be one of tabs, because its position in that list marks the
            // highlighted tab.
            PrimaryTabRow(selectedTabIndex = state.tabs.indexOf(state.selectedTab)) {
                // One Tab is drawn per entry of tabs, in list order. A tap reports that tab and
                // leaves the highlight to the next state.
                state.tabs.forEach { tab ->
                    Tab(
                        selected = tab == state.selectedTab,
                        onClick = { onAction(CategoryListAction.SelectTab(tab)) },
                        text = { Text(stringResource(tab.titleRes)) },
                    )
                }
            }
            // The empty message appears above the list, not in place of it. It also shows before
            // the first categories arrive, since the view model's initial state has empty lists.
            if (state.filteredCategories.isEmpty()) {
                EmptyItem(
                    stringResource(R.string.no_category_available),
                    DesignSystemR.drawable.ic_no_category,
                    Modifier.fillMaxWidth().padding(top = 32.dp),
                )
            }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by category id, which must be unique within the tab. A tap sends
                // that id for the detail route.
                items(state.filteredCategories, key = { it.id }) { category ->
                    CategoryItem(
                        categoryName = category.name,
                        categoryIcon = category.storedIcon.name,
                        categoryHexColor = category.storedIcon.backgroundColor,
                        modifier = Modifier
                            .clickable { onAction(CategoryListAction.OpenCategoryDetails(category.id)) }
                            .then(itemSpecModifier),
                        trailingContent = Singletons.chevronTrailing,
                    )
                }
            }
        }
    }
}

/**
 * Sample expense categories for previews, count of them, with the names of the icons in res.
 */
fun getRandomCategoryData(count: Int = 5): List<Category> {
    // Icons and colours repeat every six categories through index modulo size; for example, index
    // 7 gets shopping_cart and #4CAF50.
    val icons = listOf("restaurant", "shopping_cart", "travel", "medication", "payments", "savings")
    val colors = listOf("#F44336", "#4CAF50", "#2196F3", "#FF9800", "#9C27B0", "#607D8B")
    // Ids are the index as text, so the samples from one call have distinct keys. Both dates are
    // set to the current time as each category is built.
    return List(count) { index ->
        Category(
            id = index.toString(),
            name = "Category $index",
            type = CategoryType.EXPENSE,
            storedIcon = StoredIcon(icons[index % icons.size], colors[index % colors.size]),
            createdOn = Date(),
            updatedOn = Date(),
        )
    }
}
