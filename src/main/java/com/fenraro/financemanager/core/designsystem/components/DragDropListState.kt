package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Remembers the drag state of a LazyColumn whose items can be reordered by long-press and drag.
 * onMove(from, to) is called each time the dragged item passes the middle of a neighbour; the
 * latest onMove is always the one called.
 */
@Composable
fun rememberDragDropListState(
    lazyListState: LazyListState = rememberLazyListState(),
    onMove: (Int, Int) -> Unit,
): DragDropListState {
    val currentOnMove = rememberUpdatedState(onMove)
    return remember(lazyListState) { DragDropListState(lazyListState, currentOnMove) }
}

class DragDropListState(
    val lazyListState: LazyListState,
    private val onMove: State<(Int, Int) -> Unit>,
) {
    // How far the pointer has moved since the drag started
    private var draggedDistance by mutableFloatStateOf(0f)

    // The item as it was laid out when the drag started
    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)

    /** List index of the item being dragged, or null when no drag is going on. */
    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let { index ->
            lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
        }

    fun onDragStart(offset: Offset) {
        // Item offsets start after the content padding, pointer offsets at the list's top edge
        val y = offset.y.toInt() + lazyListState.layoutInfo.viewportStartOffset
        lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { y in it.offset..(it.offset + it.size) }
            ?.also {
                currentIndexOfDraggedItem = it.index
                initiallyDraggedElement = it
            }
    }

    fun onDragInterrupted() {
        draggedDistance = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
    }

    fun onDrag(offset: Offset) {
        draggedDistance += offset.y
        val initial = initiallyDraggedElement ?: return
        val current = currentElement ?: return
        val startOffset = initial.offset + draggedDistance
        val endOffset = initial.offset + initial.size + draggedDistance
        val middleOffset = startOffset + (endOffset - startOffset) / 2f

        val target = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            middleOffset.toInt() in item.offset..(item.offset + item.size) && current.index != item.index
        } ?: return
        onMove.value(current.index, target.index)
        currentIndexOfDraggedItem = target.index
    }

    /**
     * How far to scroll while the dragged item is held past the top or bottom of the viewport, or
     * 0 when it is inside.
     */
    fun checkForOverScroll(): Float {
        val initial = initiallyDraggedElement ?: return 0f
        val startOffset = initial.offset + draggedDistance
        val endOffset = initial.offset + initial.size + draggedDistance
        val layoutInfo = lazyListState.layoutInfo
        return when {
            draggedDistance > 0 -> (endOffset - layoutInfo.viewportEndOffset).takeIf { it > 0 }
            draggedDistance < 0 -> (startOffset - layoutInfo.viewportStartOffset).takeIf { it < 0 }
            else -> null
        } ?: 0f
    }
}

/**
 * Long-press starts a drag of the item under the pointer; dragging reorders through [state] and
 * scrolls the list in [scope] while the item is held past an edge. overscrollJob holds that scroll.
 */
fun Modifier.dragGestureHandler(
    scope: CoroutineScope,
    state: DragDropListState,
    overscrollJob: MutableState<Job?>,
): Modifier = pointerInput(state) {
    detectDragGesturesAfterLongPress(
        onDragStart = { offset -> state.onDragStart(offset) },
        onDrag = { change, offset ->
            change.consume()
            state.onDrag(offset)
            if (overscrollJob.value?.isActive == true) return@detectDragGesturesAfterLongPress
            val overscroll = state.checkForOverScroll()
            if (overscroll != 0f) {
                overscrollJob.value = scope.launch { state.lazyListState.scrollBy(overscroll) }
            } else {
                overscrollJob.value?.cancel()
            }
        },
        onDragEnd = {
            overscrollJob.value?.cancel()
            state.onDragInterrupted()
        },
        onDragCancel = {
            overscrollJob.value?.cancel()
            state.onDragInterrupted()
        },
    )
}
