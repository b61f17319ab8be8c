/*
 * Orders location attributes ascending by the sort order LocationAttributesUtil.getSortOrder gives
 * for each name; compareValues puts any null order before non-null ones.
 */
package at.upstream.citymobil.feature.home.monitor.detail.epoxy

import at.upstream.citymobil.api.model.location.LocationAttributeProperty
import at.upstream.citymobil.common.LocationAttributesUtil

class LocationAttributeComparator : Comparator<LocationAttributeProperty> {
    override fun compare(o1: LocationAttributeProperty, o2: LocationAttributeProperty): Int = 
        compareValues(LocationAttributesUtil.getSortOrder(o1.name), LocationAttributesUtil.getSortOrder(o2.name))
}
