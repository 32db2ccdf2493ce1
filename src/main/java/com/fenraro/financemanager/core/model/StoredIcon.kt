/*
 * An icon name with a background colour string; shape defaults to Circle, the only BoxShape.
 */
package com.fenraro.financemanager.core.model

data class StoredIcon(
    val name: String,
    val backgroundColor: String,
    val shape: BoxShape = BoxShape.Circle,
)

enum class BoxShape {
    Circle,
}
