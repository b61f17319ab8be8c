/*
 * Supplies the pager dialog with its pages, read from IntroScreenConfig on every getContent call.
 */
package at.upstream.citymobil.feature.intro

import at.upstream.citymobil.common.ui.dialog.content.ContentPagerDialog

import intro.IntroPage

class IntroDialog : ContentPagerDialog() {
    override fun getContent(): List<IntroPage> {
        return IntroScreenConfig.pages
    }
}
