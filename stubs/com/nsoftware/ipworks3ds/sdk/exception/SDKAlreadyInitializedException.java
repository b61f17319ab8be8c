// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// thrown when initialize is called a second time.
package com.nsoftware.ipworks3ds.sdk.exception;

public class SDKAlreadyInitializedException extends RuntimeException {
    public SDKAlreadyInitializedException() {
        super();
    }
}
