package app.ui.models

import detailaction.DetailActionModel

/**
 * A tap on an offered action (call, shop link, ticket) in a list or dialog.
 */
interface ClickActionListener {

    fun onDetailActionClicked(detailAction: DetailActionModel)

    fun onClick(detailAction: DetailActionModel) = onDetailActionClicked(detailAction)
}
