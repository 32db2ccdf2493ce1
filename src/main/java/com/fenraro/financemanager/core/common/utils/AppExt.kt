package com.fenraro.financemanager.core.common.utils

import android.content.Context
import com.fenraro.financemanager.core.common.R
import kotlin.math.abs

/** Green for an amount of zero or more, red below zero: a colour resource id. */
fun getAmountTextColor(amount: Double): Int = if (amount < 0) R.color.red_500 else R.color.green_500

/** An axis label: 950 stays "950", 1500 gives "1.5K", 2000000 gives "2M". */
val Float.compactNumber: String
    get() {
        val (value, suffix) = when {
            abs(this) >= 1_000_000_000f -> this / 1_000_000_000f to "B"
            abs(this) >= 1_000_000f -> this / 1_000_000f to "M"
            abs(this) >= 1_000f -> this / 1_000f to "K"
            else -> this to ""
        }
        val text = if (value % 1f == 0f) value.toLong().toString() else "%.1f".format(value)
        return text + suffix
    }

fun Context.getAppVersionName(): String =
    packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
