package com.fenraro.financemanager.core.model

import androidx.annotation.StringRes

/**
 * A theme choice: [mode] is the night mode it applies, [titleResId] its label.
 */
data class Theme(
    val mode: Int,
    @StringRes val titleResId: Int,
)
