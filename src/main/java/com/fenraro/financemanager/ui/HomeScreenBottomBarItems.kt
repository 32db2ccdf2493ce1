package com.fenraro.financemanager.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenraro.financemanager.R

/** The tabs of [HomeScreen]'s bottom bar, in the order they show. */
enum class HomeScreenBottomBarItems(
    @DrawableRes val iconResourceID: Int,
    @StringRes val labelResourceID: Int,
) {
    Home(R.drawable.ic_home, R.string.title_home),
    Loans(R.drawable.ic_loans, R.string.loans),
    Transaction(R.drawable.ic_transfer, R.string.transaction),
    Settings(R.drawable.ic_settings, R.string.settings),
}
