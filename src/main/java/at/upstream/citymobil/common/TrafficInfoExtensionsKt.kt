/*
 * True when the model's category id is one of TrafficInfoUtil.allIds.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

fun TrafficInfoUiModel.isTrafficInfoCategory(): Boolean =
    categoryId in TrafficInfoUtil.allIds
