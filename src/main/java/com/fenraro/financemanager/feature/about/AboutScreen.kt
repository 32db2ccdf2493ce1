/*
 * Renders an About page: a scrollable column with two cards, one holding document and license rows
 * and the other holding developer contact icons and the app version. Every click reports an
 * AboutUsOption through one callback built in AboutScreen. Most options go to ShareRepository,
 * LICENSES starts the open-source licenses activity, and BACK is sent to the view model as a
 * ClosePage action. The callback is passed from the scaffold to the content and then to the
 * developer section. Each click site invokes it with a safe call, so a null callback, as in the
 * preview, leaves every row and button inert.
 */
package com.fenraro.financemanager.feature.about

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Policy
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.fenraro.financemanager.core.common.utils.getAppVersionName
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.SettingRow
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.repository.ShareRepository
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import org.koin.androidx.compose.koinViewModel

@Composable
fun AboutScreen(
    shareRepository: ShareRepository,
    viewModel: AboutUsViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // The dispatcher is remembered with the repository, context and view model as keys. It keeps
    // the same identity across recompositions unless one of them changes, so the
    // remember(settingOptionSelected) lambdas further down are not rebuilt on every recomposition
    // either.
    val settingOptionSelected: (AboutUsOption) -> Unit = remember(shareRepository, context, viewModel) {
        {
            when (it) {
                AboutUsOption.ABOUT_US -> shareRepository.openAboutUs()
                AboutUsOption.TERMS -> shareRepository.openTerms()
                AboutUsOption.PRIVACY_POLICY -> shareRepository.openPrivacy()
                AboutUsOption.GITHUB -> shareRepository.openGithub()
                AboutUsOption.TWITTER -> shareRepository.openTwitter()
                AboutUsOption.INSTAGRAM -> shareRepository.openInstagram()
                AboutUsOption.MAIL -> shareRepository.sendEmail(null)
                AboutUsOption.LICENSES -> {
                    // Licenses open from the composition's own context instead of through
                    // ShareRepository, so this branch depends on LocalContext being able to start
                    // an activity.
                    val intent = Intent(context, OssLicensesMenuActivity::class.java)
                    context.startActivity(intent)
                }

                // BACK is the only option routed to the view model. Closing the page goes through
                // processAction rather than being handled directly here.
                AboutUsOption.BACK -> viewModel.processAction(AboutAction.ClosePage)
            }
        }
    }

    AboutUsScreenScaffoldView(
        settingOptionSelected = settingOptionSelected,
    )
}

@Composable
fun AboutUsScreenScaffoldView(
    settingOptionSelected: ((AboutUsOption) -> Unit?)? = null,
) {
    // The content modifier applies verticalScroll before padding(contentPadding). The top-bar
    // inset therefore becomes part of the scrolled content and moves with it, instead of staying
    // fixed around the viewport.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.about_us),
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.BACK) } }
            )
        },
    ) { contentPadding ->
        AboutUsScreenContent(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(contentPadding),
            settingOptionSelected = settingOptionSelected,
        )
    }
}

@Composable
private fun AboutUsScreenContent(
    modifier: Modifier = Modifier,
    settingOptionSelected: ((AboutUsOption) -> Unit?)? = null,
) {
    // The two cards appear in a fixed order: links and licenses first, then the developer section.
    Column(modifier = modifier) {
        AppCardView(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // Each row wraps the callback in a lambda remembered on settingOptionSelected. It is
            // recreated only when the callback reference changes.
            SettingRow(
                title = stringResource(R.string.about_us),
                image = Icons.Outlined.Info,
                controlActionIconClicked = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.ABOUT_US) } },
                showDivider = true,
            )
            SettingRow(
                title = stringResource(R.string.terms_and_conditions),
                image = Icons.Outlined.Policy,
                controlActionIconClicked = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.TERMS) } },
                showDivider = true,
            )
            SettingRow(
                title = stringResource(R.string.privacy_policy),
                image = Icons.Outlined.PrivacyTip,
                controlActionIconClicked = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.PRIVACY_POLICY) } },
                showDivider = true,
            )
            // showDivider is left at its default here, while the three rows above set it to true
            // explicitly.
            SettingRow(
                title = stringResource(R.string.licenses),
                image = Icons.Outlined.FolderOpen,
                controlActionIconClicked = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.LICENSES) } },
            )
        }
        AppCardView(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            DeveloperInfoView(settingOptionSelected)
        }
    }
}

@Composable
private fun DeveloperInfoView(
    settingOptionSelected: ((AboutUsOption) -> Unit?)? = null,
) {
    // The context is read only to look up the app version for the footer text.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(
            modifier = Modifier
                .wrapContentSize()
                .align(alignment = Alignment.CenterHorizontally),
            text = stringResource(id = R.string.developed_by),
        )
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(alignment = Alignment.CenterHorizontally)
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The four icon buttons report GITHUB, TWITTER, INSTAGRAM and MAIL in that order. Each
            // one passes its own option through the shared callback.
            IconButton(
                onClick = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.GITHUB) } }
            ) {
                Image(
                    modifier = Modifier.size(50.dp),
                    painter = painterResource(id = R.drawable.ic_github),
                    contentDescription = stringResource(id = R.string.navigate_github)
                )
            }
            IconButton(
                onClick = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.TWITTER) } }
            ) {
                Image(
                    modifier = Modifier.size(50.dp),
                    painter = painterResource(id = R.drawable.ic_twitter),
                    contentDescription = stringResource(id = R.string.navigate_twitter)
                )
            }
            IconButton(
                onClick = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.INSTAGRAM) } }
            ) {
                Image(
                    modifier = Modifier.size(50.dp),
                    painter = painterResource(id = R.drawable.ic_instagram),
                    contentDescription = stringResource(id = R.string.navigate_insta)
                )
            }
            IconButton(
                onClick = remember(settingOptionSelected) { { settingOptionSelected?.invoke(AboutUsOption.MAIL) } }
            ) {
                Image(
                    modifier = Modifier.size(50.dp),
                    painter = painterResource(id = R.drawable.ic_mail),
                    contentDescription = stringResource(id = R.string.navigate_mail)
                )
            }
        }
        // runCatching turns any exception from the version lookup into null, and the elvis
        // operator then replaces null with "1.0.0". For example, if getAppVersionName throws, the
        // footer is formatted with "1.0.0" instead of failing composition.
        Text(
            modifier = Modifier
                .wrapContentSize()
                .align(alignment = Alignment.CenterHorizontally)
                .padding(top = 16.dp),
            text = stringResource(
                id = R.string.app_version,
                runCatching { context.getAppVersionName() }.getOrNull() ?: "1.0.0"
            ),
        )
    }
}

@AppPreviewsLightAndDarkMode
@Composable
fun AboutUsScreenScaffoldViewPreview() {
    ObnoTiaPreviewTheme(0.dp) {
        // No callback is supplied here, so the preview draws the full layout while every click
        // does nothing.
        AboutUsScreenScaffoldView()
    }
}
