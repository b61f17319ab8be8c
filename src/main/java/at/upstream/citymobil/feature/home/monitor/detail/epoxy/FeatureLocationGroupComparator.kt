/*
 * Orders features by their properties' locationGroupId through compareValues, so a feature with no
 * properties or no id sorts first.
 */
package at.upstream.citymobil.feature.home.monitor.detail.epoxy

import at.upstream.citymobil.api.model.location.Feature

class FeatureLocationGroupComparator : Comparator<Feature> {
    override fun compare(a: Feature, b: Feature): Int = 
        compareValues(a.properties?.locationGroupId, b.properties?.locationGroupId)
}
