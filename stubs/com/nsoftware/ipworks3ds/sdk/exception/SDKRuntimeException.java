// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// an internal error of the SDK.
package com.nsoftware.ipworks3ds.sdk.exception;

public class SDKRuntimeException extends RuntimeException {
    public SDKRuntimeException(String message) {
        super(message);
    }

    public SDKRuntimeException(Throwable cause) {
        super(cause);
    }
}
