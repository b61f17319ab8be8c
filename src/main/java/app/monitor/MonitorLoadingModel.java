/*
 * Loading row of the monitor list: a ClickableModel built on item_home_monitor_loading, with null
 * as its second argument.
 */
package app.monitor;

import androidx.compose.runtime.internal.StabilityInferred;

import app.ui.recyclerview.ClickableModel;
import at.upstream.linzmobil.R;

@StabilityInferred(parameters = 0)
public final class MonitorLoadingModel extends ClickableModel {
    public MonitorLoadingModel() {
        super(R.layout.item_home_monitor_loading, null);
    }
}
