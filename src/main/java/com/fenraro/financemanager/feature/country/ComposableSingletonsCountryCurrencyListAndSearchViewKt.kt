/*
 * Holds ready-made composable lambdas for a country and currency list with search, and for a form
 * that adds a custom currency. They fill slots in other composables: placeholders, icons, labels,
 * button text and a full "add custom currency" row. Each lambda is built once, when the object is
 * first used, and the same instance is passed every time.
 */
package com.fenraro.financemanager.feature.country

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.TextFieldValue

object ComposableSingletonsCountryCurrencyListAndSearchViewKt {
  /**
   * The placeholder text comes from a string resource, while the other texts in this object are
   * hard-coded strings.
   */
  internal val searchPlaceholder: @Composable () -> Unit = {
    Text (
        text = stringResource(R.string.search_country),
        style = MaterialTheme.typography.bodyLarge
    )
  }

  /**
   * The null content description marks the search icon as decorative, so screen readers skip it
   * and rely on the surrounding field.
   */
  internal val searchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Search,
        contentDescription = null,
        modifier = Modifier.size(24.dp)
    )
  }

  /**
   * Unlike the search icon, this icon carries a description, because it acts as a tappable clear
   * button that screen readers must announce.
   */
  internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Clear search")
  }

  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  /**
   * The RowScope receiver lets this lambda fill slots that supply a row scope, such as Material 3
   * button content.
   */
  internal val addCustomCurrencyText: @Composable RowScope.() -> Unit = {
    Text("Add Custom Currency")
  }

  /**
   * Renders the list with two fixed countries and an empty query, so no clear button shows.
   * Country taps are ignored.
   */
  internal val listAndSearchPreview: @Composable () -> Unit = {
    val countries = listOf(
        Country(
            "India",
            "in",
            "in",
            Currency("\u20B9", "Rupees")
        ),
        Country(
            "USA",
            "us",
            "us",
            Currency("$", "Rupees")
        )
    )
    val fakeSearchQuery = TextFieldValue(
        value = "",
        valueError = false,
        onValueChange = {}
    )

    val fakeState = CountryState(
        countries = countries,
        searchText = fakeSearchQuery,
        showClearButton = false
    )

    CountryCurrencyListAndSearchView(
        state = fakeState,
        onCountrySelect = {}
    )
  }

  /**
   * The Box centres the 24dp icon within the 48dp Surface that addCustomCurrencyRow passes this
   * lambda to as content.
   */
  internal val addCustomCurrencyIcon: @Composable () -> Unit = {
    Box(
        contentAlignment = Alignment.Center,
    ) {
      Icon(
          imageVector = Icons.Default.Add,
          contentDescription = null,
          modifier = Modifier.size(24.dp),
          tint = MaterialTheme.colorScheme.onSecondaryContainer
      )
    }
  }

  /**
   * The row reads as a tappable list entry: a tinted icon tile, a title with a subtitle, then a
   * trailing arrow, with 16dp between the pieces.
   */
  internal val addCustomCurrencyRow: @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically)
    {
      // The Surface draws the 48dp rounded tile in the secondary container colour. The icon inside
      // uses onSecondaryContainer, which keeps the two colours a matched pair.
      Surface(
          modifier = Modifier.size(48.dp),
          shape = RoundedCornerShape(12.dp),
          color = MaterialTheme.colorScheme.secondaryContainer,
          content = addCustomCurrencyIcon
      )
      // A weight of 1f gives the text column all the width the tile and arrow leave over. This
      // pushes the arrow to the row's end edge.
      Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.spacedBy(4.dp)
      ) {
        Text(
            text = "Add Custom Currency",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = "Create currency with custom name and symbol",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
      }
      // The arrow is decorative and has no description, because the title text already names the
      // action.
      Icon(
          imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
          contentDescription = null,
          modifier = Modifier.size(24.dp),
          tint = MaterialTheme.colorScheme.onSurfaceVariant
      )
    }
  }

  internal val currencySymbolLabel: @Composable () -> Unit = {
    Text("Currency Symbol")
  }

  /**
   * The backslash escapes the dollar sign, so the placeholder shows a literal "$" and Kotlin does
   * not start a string template.
   */
  internal val currencySymbolPlaceholder: @Composable () -> Unit = {
    Text("e.g. \$, PKR, ETH")
  }

  internal val currencyNameLabel: @Composable () -> Unit = {
    Text("Currency Name")
  }

  internal val currencyNamePlaceholder: @Composable () -> Unit = {
    Text("e.g. US Dollar")
  }

  /**
   * Cancel and Add share the RowScope receiver so that they fit the same kind of button content
   * slot.
   */
  internal val cancelText: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val addText: @Composable RowScope.() -> Unit = {
    Text("Add")
  }
}
