package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.R
import com.fenraro.financemanager.core.designsystem.ui.extensions.getDrawable
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import org.koin.compose.viewmodel.koinViewModel

/**
 * Names of the icon drawables a category or account can take; the stored icon is its name.
 */
val iconSelectionList: List<String> = listOf(
    "account_balance",
    "account_balance_wallet",
    "agriculture",
    "apartment",
    "apparel",
    "car_rental",
    "car_repair",
    "credit_card",
    "devices",
    "dinner_dining",
    "directions_bike",
    "directions_boat",
    "directions_bus",
    "directions_car",
    "diversity",
    "electric_rickshaw",
    "electric_scooter",
    "emoji_food_beverage",
    "featured_seasonal_and_gifts",
    "fitness_center",
    "flight",
    "flights_and_hotels",
    "fluid_med",
    "hiking",
    "home_health",
    "interactive_space",
    "kayaking",
    "laptop_chromebook",
    "liquor",
    "local_shipping",
    "lunch_dining",
    "medication",
    "medication_liquid",
    "other_admission",
    "payments",
    "pool",
    "qr_code",
    "redeem",
    "restaurant",
    "savings",
    "shopping_cart",
    "snowmobile",
    "sports_esports",
    "sports_soccer",
    "sports_tennis",
    "store",
    "train",
    "travel",
    "wallet",
)

/**
 * Icon picker: a search field over the grid of icons; a tap hands the icon's name to
 * onIconSelected.
 */
@Composable
fun IconSelectionScreen(
    onIconSelected: (String) -> Unit,
    viewModel: IconSelectionViewModel = koinViewModel(),
) {
    val searchText by viewModel.searchText.collectAsState()
    val icons by viewModel.icons.collectAsState()
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Text(
            stringResource(R.string.choose_icon),
            style = MaterialTheme.typography.titleMedium,
        )
        OutlinedTextField(
            value = searchText,
            onValueChange = viewModel::onSearchTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
            singleLine = true,
        )
        IconSelectionComponentContent(iconList = icons, onIconSelected = onIconSelected)
    }
}

@Composable
fun IconSelectionComponentContent(
    iconList: List<String>,
    onIconSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    LazyVerticalGrid(
        columns = GridCells.Adaptive(56.dp),
        modifier = modifier,
    ) {
        items(iconList, key = { it }) { iconName ->
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .clickable { onIconSelected(iconName) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(context.getDrawable(iconName)),
                    contentDescription = iconName,
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
        // Blank space after the last row, so it can scroll clear of the screen edge
        item(span = { GridItemSpan(maxLineSpan) }, content = ComposableSingletonsIconSelectionScreen.bottomSpacerItem)
    }
}

@AppPreviewsLightAndDarkMode
@Composable
private fun IconSelectionComponentContentPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsIconSelectionScreen.iconSelectionPreview)
}
