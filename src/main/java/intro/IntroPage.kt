package intro

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of the content pager (intro, release notes): an image, a title and a description.
 */
data class IntroPage(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
)
