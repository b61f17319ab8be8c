package at.upstream.citymobil.common

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

/**
 * Line disruptions and notices; lift reports are not among them.
 */
fun TrafficInfoUiModel.isTrafficInfoCategory(): Boolean =
    categoryId in TrafficInfoUtil.generalIds
