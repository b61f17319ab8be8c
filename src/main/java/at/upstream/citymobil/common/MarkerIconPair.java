package at.upstream.citymobil.common;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Holds a pair of icons for the normal and the selected state of a marker.
 */
@StabilityInferred(parameters = 0)
public final class MarkerIconPair {

    public int normalIcon;
    public int selectedIcon;

    public MarkerIconPair(int normalIcon, int selectedIcon) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
    }

    /**
     * @return icon for the normal state
     */
    public final int getNormalIcon() {
        return normalIcon;
    }

    /**
     * Returns the icon for the given pin state.
     *
     * @param state the marker state
     * @return icon for the selected state if the state is SELECTED, icon for the normal state otherwise
     */
    public final int iconFor(MarkerResource.PinState state) {
        // Switching on a null enum would throw NullPointerException, so a null state falls back to
        // the normal icon.
        if (state == null) return normalIcon;

        switch (state) {
            case SELECTED:
                return selectedIcon;
            case NORMAL:
            // Every state other than SELECTED, including ones added later, shows the normal icon.
            default:
                return normalIcon;
        }
    }
}
