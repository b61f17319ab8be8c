/*
 * Keeps a socket factory, an enabled flag and a TLS session, all set together by setConfig.
 * matches reports true only when a factory is set, the flag is equal and the session is the very
 * same object.
 */
package app.codec;

import javax.net.ssl.SSLSocketFactory;

public class SslConfig {

    public SSLSocketFactory socketFactory = null;

    public TlsSession session = null;

    public boolean enabled = false;

    public SSLSocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    public void setConfig(SSLSocketFactory sSLSocketFactory, boolean z, TlsSession tlsSession) {
        this.socketFactory = sSLSocketFactory;
        if (Integer.parseInt("0") != 0) {
            z = true;
        }
        this.enabled = z;
        this.session = tlsSession;
    }

    public boolean matches(boolean z, TlsSession tlsSession) {
        return this.socketFactory != null && this.enabled == z && this.session == tlsSession;
    }
}
