/*
 * Builds the screen where the user reorders and hides home screen widgets, driven by a view
 * model's state flow. HomeReOrderScreen collects that state and passes it, together with the view
 * model's processAction, to a scaffold holding a top bar, an animated Save button and the widget
 * list. Every user gesture (going back, saving, dragging a row or toggling visibility) becomes a
 * HomeReOrderAction sent upward, and no composable here changes the lists itself. The list shows
 * visible widgets first, then a header and the hidden widgets, and drag moves are reported as
 * indices into that combined order.
 */
package com.fenraro.financemanager.feature.dashboard.reorder

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.rounded.DragHandle
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.RemoveCircleOutline
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.fenraro.financemanager.core.designsystem.components.dragGestureHandler
import com.fenraro.financemanager.core.designsystem.components.rememberDragDropListState
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import kotlinx.coroutines.Job
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun HomeReOrderScreen(
    viewModel: HomeReOrderViewModel = koinViewModel(),
) {
    // Recomposes whenever the view model emits a new state, so reorder and visibility changes
    // appear as soon as the view model applies them.
    val state by viewModel.state.collectAsState()
    HomeReOrderScaffoldView(state = state, onAction = viewModel::processAction)
}

@Composable
private fun HomeReOrderScaffoldView(
    state: HomeReOrderState,
    onAction: (HomeReOrderAction) -> Unit,
) {
    // Remembered so the same host survives recomposition; it is handed to the scaffold's snackbar
    // slot.
    val snackbarHostState = remember { SnackbarHostState() }
    // The back arrow sends ClosePage. The Save button exists only while state.showSaveButton is
    // true; it scales in on a spring with damping ratio 0.5, which overshoots before settling, and
    // fades in alongside.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = "Home Screen Re-Order",
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { onAction(HomeReOrderAction.ClosePage) },
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = state.showSaveButton,
                enter = scaleIn(
                    animationSpec = spring(dampingRatio = 0.5f),
                ).plus(fadeIn()),
                exit = scaleOut().plus(fadeOut()),
            ) {
                ExtendedFloatingActionButton(
                    text = { Text(text = "Save") },
                    icon = {
                        Icon(
                            imageVector = Icons.Default.Save,
                            contentDescription = null,
                        )
                    },
                    onClick = { onAction(HomeReOrderAction.Save) },
                )
            }
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Info,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Text(
                        text = "Drag widgets to reorder them on the Home Screen. You can also hide widgets.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Fills all the space left below the hint row.
                ReOrderContent(
                    state = state,
                    onAction = onAction,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        },
    )
}

@Composable
private fun ReOrderContent(
    state: HomeReOrderState,
    onAction: (HomeReOrderAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    // Kept across recompositions and handed to dragGestureHandler together with the scope; what
    // the job holds is decided there.
    val overscrollJob = remember { mutableStateOf<Job?>(null) }
    val dragDropListState = rememberDragDropListState(
        onMove = { from, to ->
            // Only moves between visible widgets are reported
            if (from < state.visibleWidgets.size && to < state.visibleWidgets.size) {
                onAction(HomeReOrderAction.MoveWidget(from, to))
            }
        },
    )
    // The gesture modifier and the list share dragDropListState.lazyListState, which ties drag
    // tracking to this list's scroll position. The 88dp bottom padding lets the last rows scroll
    // up past where the floating Save button sits.
    LazyColumn(
        modifier = modifier.dragGestureHandler(
            scope,
            dragDropListState,
            overscrollJob,
        ),
        state = dragDropListState.lazyListState,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 88.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // Only these rows receive isDragging, which is true when the row's index matches the
        // dragged item's current index. Toggling sends false, asking the view model to hide the
        // widget.
        itemsIndexed(state.visibleWidgets) { index, widget ->
            HomeReOrderItem(
                name = HomeReOrderViewModel.getWidgetName(widget),
                isVisible = true,
                onToggleVisibility = { onAction(HomeReOrderAction.ToggleWidgetVisibility(widget, false)) },
                modifier = Modifier.fillMaxWidth(),
                isDragging = index == dragDropListState.currentIndexOfDraggedItem,
            )
        }

        // The header is added only when at least one widget is hidden. It sits directly after the
        // visible rows, which is why onMove can bound indices by visibleWidgets.size alone.
        if (state.hiddenWidgets.isNotEmpty()) {
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp, top = 24.dp)
                        .padding(horizontal = 6.dp),
                ) {
                    Text(
                        text = "Hidden Widgets",
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }
            // The index is ignored because hidden rows never show a drag state. Toggling sends
            // true, asking the view model to show the widget again.
            itemsIndexed(state.hiddenWidgets) { _, widget ->
                HomeReOrderItem(
                    name = HomeReOrderViewModel.getWidgetName(widget),
                    isVisible = false,
                    onToggleVisibility = { onAction(HomeReOrderAction.ToggleWidgetVisibility(widget, true)) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
fun HomeReOrderItem(
    name: String,
    isVisible: Boolean,
    onToggleVisibility: () -> Unit,
    modifier: Modifier = Modifier,
    isDragging: Boolean = false,
) {
    // Lays out a fixed-width leading slot, the name and a toggle button, in that order.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only visible rows get a drag handle. It is tinted primary while its row is being dragged
        // and drawn as a half-transparent variant color otherwise.
        if (isVisible) {
            Icon(
                imageVector = Icons.Rounded.DragHandle,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (isDragging) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
                },
            )
        } else {
            // Matches the handle's 20dp width so names in hidden rows line up with those in
            // visible rows.
            Spacer(Modifier.width(20.dp))
        }
        // weight(1f) gives the name all the width left after the fixed-size icons. Together with
        // one line and an ellipsis, this keeps long names from pushing the toggle button out of
        // the row. Hidden widget names are drawn at half alpha.
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = if (isVisible) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
            },
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )
        IconButton(
            onClick = onToggleVisibility,
        ) {
            // The same button hides a visible widget or shows a hidden one.
            if (isVisible) {
                // Uses the error color at 0.8 alpha to mark the hide action, and the content
                // description gives the button an accessible label.
                Icon(
                    imageVector = Icons.Rounded.RemoveCircleOutline,
                    contentDescription = "Hide widget",
                    tint = MaterialTheme.colorScheme.error.copy(alpha = 0.8f),
                )
            } else {
                // Uses the primary color for the show action, matching the tint of a dragged
                // handle.
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = "Show widget",
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
