/*
 * Names three selection modes: none, color selection or icon selection.
 */
package com.fenraro.financemanager.core.designsystem.components

enum class SelectionType {
    NONE,
    COLOR_SELECTION,
    ICON_SELECTION
}
