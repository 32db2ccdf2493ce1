/*
 * Turns a drawable's name into its resource id at runtime, with a bundled icon as the fallback.
 */
package com.fenraro.financemanager.core.designsystem.ui.extensions

import android.content.Context
import com.fenraro.financemanager.core.designsystem.R

fun Context.getDrawable(iconName: String): Int {
    val resId = runCatching {
        // getIdentifier returns 0 for an unknown name, and takeIf maps that to null.
        resources.getIdentifier(iconName, "drawable", packageName).takeIf { it > 0 }
    }.getOrNull()
    return resId ?: R.drawable.account_balance
}
