/*
 * Holds the intro pages, whose getter returns an empty list on every access.
 */
package at.upstream.citymobil.feature.intro

import intro.IntroPage

object IntroScreenConfig {
    val pages: List<IntroPage>
        get() = emptyList()
}
