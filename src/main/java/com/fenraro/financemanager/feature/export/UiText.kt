package com.fenraro.financemanager.feature.export

import android.content.Context
import androidx.annotation.StringRes

/**
 * Text the view model hands the screen without a Context: a plain string or a string resource.
 */
sealed class UiText {
    data class DynamicString(val value: String) : UiText()

    class StringResource(@StringRes val resId: Int, vararg val args: Any) : UiText()

    fun asString(context: Context): String = when (this) {
        is DynamicString -> value
        is StringResource -> context.getString(resId, *args)
    }
}
