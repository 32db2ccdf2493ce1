/*
 * Holds three fixed composable lambdas for the category create screen: an error-tinted delete
 * icon, a localized save label and a done icon. Each is a val on an object, so every read returns
 * the same lambda instance.
 */
package com.fenraro.financemanager.feature.category.create

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.fenraro.financemanager.feature.category.R

/**
 * The object's lambdas are created once and shared, but stringResource still resolves text on each
 * composition.
 */
internal object ComposableSingletonsCategoryCreateScreenKt {
  // Delete icon tinted with the theme's error color
  val deleteIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Outlined.Delete, contentDescription = stringResource(R.string.delete), tint = MaterialTheme.colorScheme.error)
  }

  /**
   * Label comes from R.string.save, so it follows the current locale.
   */
  val saveText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.save))
  }

  /**
   * A null contentDescription marks this icon as decorative, so accessibility services skip it.
   */
  val doneIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Done, contentDescription = null)
  }
}
