/*
 * Filters traffic-info UI models down to those relevant to one transit line.
 * filterRelatedTrafficInfos walks the list once, keeping an entry only if its category is not in
 * TrafficInfoUtil's excluded ids and its details list the line's title among related lines.
 * filterByLine forwards raw-typed lists to it.
 */
package at.upstream.citymobil.repository;

import at.upstream.citymobil.api.model.lines.Line;
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail;
import at.upstream.citymobil.common.TrafficInfoUtil;
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TrafficInfoFilterKt {
    public static final List filterByLine(List trafficInfos, final Line line) {
        return filterRelatedTrafficInfos(trafficInfos, line);
    }

    public static final List<TrafficInfoUiModel> filterRelatedTrafficInfos(List<TrafficInfoUiModel> trafficInfos, final Line line) {
        ArrayList arrayList = new ArrayList();
        Iterator<TrafficInfoUiModel> iterator = trafficInfos.iterator();
        while (true) {
            boolean keep = false;
            if (!iterator.hasNext()) {
                return arrayList;
            }
            TrafficInfoUiModel trafficInfo = iterator.next();
            // Infos of the ignored categories are never kept; the others only when they name the line
            if (!CollectionsKt.contains(TrafficInfoUtil.INSTANCE.excludedCategoryIds(), trafficInfo.getCategoryId())) {
                TrafficInfoDetail details = trafficInfo.getDetails();
                List<String> relatedLines;
                if (details != null) {
                    relatedLines = details.getRelatedLines();
                } else {
                    relatedLines = null;
                }
                boolean contains;
                if (relatedLines != null) {
                    String title = line.getTitle();
                    // A null title is replaced before the lookup so contains is not called with
                    // null.
                    if (title == null) {
                        title = "";
                    }
                    contains = relatedLines.contains(title);
                } else {
                    contains = false;
                }
                if (contains) {
                    keep = true;
                }
            }
            if (keep) {
                arrayList.add(trafficInfo);
            }
        }
    }
}
