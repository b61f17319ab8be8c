/*
 * Holds one monitored location feature with its favorite flag, its optional detail response and
 * its detail actions. Equality covers those five constructor fields. The secondary constructor
 * takes the id from the feature's uniqueId. favoriteDirections is mutable and set after
 * construction. It is left out of equals, hashCode and toString, and clone copies it as a shared
 * reference.
 */
package app.monitor.model

import detailaction.DetailActionModel
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel

class MonitorFeatureDetailItem(
    val id: String,
    val feature: Feature,
    val favorite: Boolean,
    val detail: LocationDetailResponse?,
    val detailActionModels: Set<DetailActionModel>,
) : Cloneable {

    /**
     * Assigned after construction and not part of equals, hashCode or toString, so changing it
     * never changes how the item compares or hashes.
     */
    var favoriteDirections: List<FavoriteDirectionModel>? = null

    /**
     * Uses feature.uniqueId as the id. The other fields default to not favorite, no detail and no
     * actions.
     */
    constructor(
        feature: Feature,
        favorite: Boolean = false,
        detail: LocationDetailResponse? = null,
        detailActionModels: Set<DetailActionModel> = emptySet(),
    ) : this(
        id = feature.uniqueId,
        feature = feature,
        favorite = favorite,
        detail = detail,
        detailActionModels = detailActionModels
    )

    /**
     * Object.clone makes a shallow copy, so the clone shares feature, detail, the action set and
     * the favoriteDirections list with this item.
     */
    public override fun clone(): MonitorFeatureDetailItem = super.clone() as MonitorFeatureDetailItem

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorFeatureDetailItem) return false

        if (id != other.id) return false
        if (feature != other.feature) return false
        if (favorite != other.favorite) return false
        if (detail != other.detail) return false
        if (detailActionModels != other.detailActionModels) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, multiplying by 31 at each step. A null
     * detail adds 0 and favorite adds 1 or 0, so equal items always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + feature.hashCode()
        result = 31 * result + (if (favorite) 1 else 0)
        result = 31 * result + (detail?.hashCode() ?: 0)
        result = 31 * result + detailActionModels.hashCode()
        return result
    }

    override fun toString(): String {
        return "MonitorFeatureDetailItem(id=$id, feature=$feature, favorite=$favorite, detail=$detail, detailActionModels=$detailActionModels)"
    }
}
