/*
 * Returns no icon: iconFor gives null for every line and flag.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line

object IconUtilCity {

    fun iconFor(line: Line?, enabled: Boolean = true): IconAndDescription? = null
}
