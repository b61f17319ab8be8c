/*
 * Turns a list of info points into Epoxy models, showing one placeholder model when the list is
 * empty; setInfoPoints stores the list and schedules the rebuild that reads it.
 */
package at.upstream.citymobil.feature.service.sub.contact.infopoint.epoxy

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.InfoPoint
import com.airbnb.epoxy.EpoxyController
import app.infopoint.InfoPointEmptyModel
import app.infopoint.InfoPointModel2

class InfoPointController(private val clickHandler: (Feature) -> Unit) : EpoxyController() {

	private var infoPoints: List<InfoPoint> = emptyList()

	override fun buildModels() {
		if (infoPoints.isEmpty()) {
			InfoPointEmptyModel().id("empty").addTo(this)
		} else {
			infoPoints.forEach { point ->
				InfoPointModel2()
					.id(point.feature.uniqueId)
					.setInfoPoint(point)
					.setFeatureListener(clickHandler)
					.addTo(this)
			}
		}
	}

	fun setInfoPoints(infoPoints: List<InfoPoint>) {
		this.infoPoints = infoPoints
		requestModelBuild()
	}

}
