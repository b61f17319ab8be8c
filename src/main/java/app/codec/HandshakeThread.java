/*
 * Runs the owner's sslSocket handshake on a separate thread. Then, under the owner's lock, it
 * reports success or an IOException wrapped as CryptoException code 13003 through
 * SslHandshake.doHandshake, sharing the one-element done flag with the caller that waits on it.
 */
package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import text.Scrambler;

public class HandshakeThread extends Thread {
	public final SslHandshake owner;
	public final boolean[] done;
	
	public HandshakeThread(SslHandshake owner, boolean[] done) {
		this.owner = owner;
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			owner.sslSocket.startHandshake();
			synchronized (owner.lock) {
				SslHandshake.doHandshake(owner, null, done);
			}
		} catch (IOException e) {
			synchronized (owner.lock) {
				String msg = new StringBuilder().append(Scrambler.unscrambleText("", -55)).append(e.getMessage()).append("").toString();
				CryptoException ex = new CryptoException(13003, msg);
				SslHandshake.doHandshake(owner, ex, done);
			}
		}
	}
}
