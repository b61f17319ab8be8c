package app.layout

import at.upstream.common.Resource
import at.upstream.layoutbuilder.models.LayoutDefRoot
import io.reactivex.rxjava3.core.Observable

/**
 * Gives the server's form definitions (the layout builder's forms) as they load.
 */
interface LayoutProvider {
    val layouts: Observable<Resource<LayoutDefRoot>>
}
