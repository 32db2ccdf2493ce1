package com.fenraro.financemanager.feature.about

/**
 * The rows, link icons and back button of the about screen.
 */
enum class AboutUsOption {
    ABOUT_US,
    TERMS,
    PRIVACY_POLICY,
    GITHUB,
    TWITTER,
    INSTAGRAM,
    MAIL,
    LICENSES,
    BACK,
}
