/*
 * Top-level helpers for Epoxy's ModelCollector builder syntax: each one creates a fresh
 * traffic-info model of one kind, runs the caller's initializer block on it to set its attributes,
 * and adds the result to the collector.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.trafficInfo(modelInitializer: TrafficInfoModelBuilder.() -> Unit) {
    add(
        TrafficInfoModel_()
            .apply(modelInitializer)
    )
}

fun ModelCollector.trafficInfoDetail(modelInitializer: TrafficInfoDetailModelBuilder.() -> Unit) {
    add(
        TrafficInfoDetailModel_()
            .apply(modelInitializer)
    )
}

fun ModelCollector.trafficInfoSegment(modelInitializer: TrafficInfoSegmentModelBuilder.() -> Unit) {
    add(
        TrafficInfoSegmentModel_()
            .apply(modelInitializer)
    )
}

fun ModelCollector.trafficInfoTitle(modelInitializer: TrafficInfoTitleModelBuilder.() -> Unit) {
    add(
        TrafficInfoTitleModel_()
            .apply(modelInitializer)
    )
}
