// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// the SDK's service interface. The project's service is app.detect.IntegrityChecker (app.detect.SdkService);
// nothing calls a member of this interface, so it declares none.
package com.nsoftware.ipworks3ds.sdk;

public interface ThreeDS2Service {
}
