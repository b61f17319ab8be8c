/*
 * Callback that receives a changed traffic info model together with its reference string.
 */
package app.disruptions;

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;

public interface TrafficInfoListener {

    void onTrafficInfoChanged(String reference, TrafficInfoUiModel trafficInfo);
}
