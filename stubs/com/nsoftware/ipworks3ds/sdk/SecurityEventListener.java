// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// the listener that the SDK's device checks report to (severity and kind of each finding).
package com.nsoftware.ipworks3ds.sdk;

public interface SecurityEventListener {

    enum Severity { LOW, MEDIUM, HIGH }

    enum SecurityEvent { ROOT, TAMPERED, INSTALLED_FROM_UNTRUSTED_STORE, HOOK, EMULATOR, DEBUGGING, DEBUG_ENABLED }

    void alarm(Severity severity, SecurityEvent event);
}
