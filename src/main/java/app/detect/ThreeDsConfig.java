/*
 * Exposes AppRuntime.instance as a constant typed to this ThreeDS2Service extension.
 */
package app.detect;

import com.nsoftware.ipworks3ds.sdk.ThreeDS2Service;

public interface ThreeDsConfig extends ThreeDS2Service {
    ThreeDsConfig reporter = AppRuntime.instance;
}
