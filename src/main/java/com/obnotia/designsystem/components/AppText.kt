/*
 * Renders centered label-sized text whose trailing phrase is a link styled in the theme's
 * secondary color, and routes a tap on that span to a caller-supplied callback. The privacy-policy
 * and feedback composables build their annotated strings the same way and differ only in the
 * string resource and the phrase they search for. The preview shows both in one column.
 */
package com.obnotia.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.obnotia.designsystem.R
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

@Composable
fun PrivacyPolicyText(
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val text = stringResource(id = R.string.privacy_text)
    val annotatedString = buildAnnotatedString {
        append(text)

        // Keyed on the callback, so the listener is rebuilt only when a different callback is
        // passed; a tap on the link calls this listener.
        val onPrivacyPolicyClickListener = remember(onPrivacyPolicyClick) {
            LinkInteractionListener { onPrivacyPolicyClick() }
        }

        val linkStyles = TextLinkStyles(
            SpanStyle(color = MaterialTheme.colorScheme.secondary),
        )

        // The span runs from the phrase's first character to one before the text's end (end is
        // exclusive). For "Read our privacy policy." (length 24) that is 9 to 23, covering
        // "privacy policy". The literal must appear in the resource text for every locale, since
        // indexOf gives -1 when it is absent.
        addLink(
            LinkAnnotation.Url("", linkStyles, onPrivacyPolicyClickListener),
            start = text.indexOf("privacy policy"),
            end = text.length - 1,
        )
    }

    Text(
        modifier = modifier,
        text = annotatedString,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
fun FeedbackText(
    onFeedBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val text = stringResource(id = R.string.feedback_text)
    val annotatedString = buildAnnotatedString {
        append(text)

        val onFeedBackClickListener = remember(onFeedBackClick) {
            LinkInteractionListener { onFeedBackClick() }
        }

        val linkStyles = TextLinkStyles(
            SpanStyle(
                color = MaterialTheme.colorScheme.secondary,
            ),
        )

        // Same span rule as the privacy-policy link, so this phrase must occur in the feedback
        // resource text.
        addLink(
            LinkAnnotation.Url("", linkStyles, onFeedBackClickListener),
            start = text.indexOf("Click here to share your thoughts"),
            end = text.length - 1,
        )
    }

    Text(
        modifier = modifier,
        text = annotatedString,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium,
    )
}

@AppPreviewsLightAndDarkMode
@Composable
fun PrivacyPolicyTextPreview() {
    // The background and padding are applied so both texts show on the theme's surface in light
    // and dark previews.
    ObnoTiaPreviewTheme {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            PrivacyPolicyText(onPrivacyPolicyClick = {})
            FeedbackText(onFeedBackClick = {})
        }
    }
}
