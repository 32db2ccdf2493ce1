package com.obnotia.designsystem.utils

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Shows a preview twice: in the light and in the dark scheme. */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class AppPreviewsLightAndDarkMode
