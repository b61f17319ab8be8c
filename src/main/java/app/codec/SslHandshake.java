/*
 * Starts a TLS handshake on sslSocket, either on a HandshakeThread when a parent exists or inline,
 * and records the outcome through finishHandshake under lock. A one-element boolean array shared
 * between handshake and the worker marks completion, and finishHandshake wakes waiters on lock. In
 * client mode, handshake then loops on lock until that flag is set, rethrowing any pending error
 * held in the inherited error field. configureCipherSuites must run while sslSocket is set: it
 * chooses a suite list, filters it by a strength derived from each name, optionally reorders it
 * and applies it to the socket.
 */
package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import java.net.Socket;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import text.Scrambler;

public class SslHandshake extends Recorder {
	public static final String[] protocolNames = new String[]{
		Scrambler.unscrambleText("", 5), Scrambler.unscrambleText("", 4), Scrambler.unscrambleText("", 3), Scrambler.unscrambleText("", 115), Scrambler.unscrambleText("", 78), "", };
	public static final int[] noCodes = new int[]{};
	public String peerName = Scrambler.decodeText(1311, "");
	public String detail = "";
	public boolean preferFirst = false;
	/**
	 * The chained assignment gives cipherSuite and cipherSuiteName the same decoded value, and
	 * cipherSuiteName keeps it because its own declaration has no initializer.
	 */
	public String cipherSuite = cipherSuiteName = Scrambler.decodeText(153, "");
	public String cipherSuiteName;
	public String lastError = "";
	public int handshakeTimeout = 4032;
	public int minStrength;
	public String[] cipherSuites = new String[]{"", };
	public TlsRecord pendingRecord = null;
	public TlsRecord inboundRecord = null;
	public boolean handshakeDone = false;
	public String protocolVersion = "";
	public TlsRecord outboundRecord = null;
	public Recorder parent;
	public boolean modernJvm;
	public SSLSocket sslSocket;
	public Socket socket;
	
	public SslHandshake(Recorder parent, Object monitor) {
		super(monitor);
		this.parent = parent;
		// Decides in configureCipherSuites whether a blank first entry means the socket's enabled
		// or its supported suites.
		modernJvm = versionNumber >= 5.0;
	}
	
	public static void doHandshake(SslHandshake object, CryptoException e, boolean[] aborted) {
		object.finishHandshake(e, aborted);
	}
	
	/**
	 * The first call flips the shared flag and later calls return at once, so the outcome is
	 * reported once per handshake. Callers must hold lock, because notifyAll without the monitor
	 * throws IllegalMonitorStateException.
	 */
	public final void finishHandshake(CryptoException e, boolean[] aborted) {
		if (aborted[0])
			return;
		
		aborted[0] = true;
		
		if (e == null) {
			// Without a socket, the session is null and both messages carry "null" in place of the
			// suite and protocol.
			SSLSession session = sslSocket == null ? null : sslSocket.getSession();
			
			String cipherSuite = new StringBuilder().append(Scrambler.decodeText(61, "")).append(session == null ? null : session.getCipherSuite()).toString();
			onError(cipherSuite);
			
			String version = new StringBuilder().append(Scrambler.decodeText(63, "")).append(session == null ? null : session.getProtocol()).toString();
			onError(version);
		} else {
			onError(new StringBuilder().append(Scrambler.decodeText(1425, "")).append(e.getMessage()).toString());
			// A failure goes both to this object and to the parent.
			reportError(e);
			parent.reportError(e);
		}
		dispatchError(e, socket, sslSocket);
		// Wakes the lock.wait(100) loop in handshake so it sees the flag without waiting out the
		// timeout.
		lock.notifyAll();
	}
	
	public boolean isSslSocket(Socket socket) {
		return socket instanceof SSLSocket;
	}
	
	public String fingerprint(X509Certificate cert) {
		try {
			// Any exception, including one from getEncoded, yields an empty string.
			return Base64Codec.newStringUtf8(Base64Codec.encryptWithDefaultKey(cert.getEncoded()));
		} catch (Exception e) {
			return "";
		}
	}
	
	public void configureCipherSuites(boolean clientMode) {
		String[] suites = cipherSuites;
		// An empty cipherSuites array skips socket defaults and filtering, so an empty list is
		// applied.
		if (cipherSuites.length != 0) {
			if (cipherSuites[0].equals("")) {
				suites = modernJvm ? sslSocket.getEnabledCipherSuites() : sslSocket.getSupportedCipherSuites();
			} else {
				// This is the field's own array, so the reordering below changes cipherSuites in
				// place.
				suites = cipherSuites;
			}
			// A minStrength of 0 turns filtering off.
			if (minStrength != 0) {
				// Derive a strength value from each suite name and keep only those reaching minStrength
				Vector<String> filtered = new Vector<String>();
				for (int i = 0; i < suites.length; i++) {
					String suite = suites[i];
					String upper = suite.toUpperCase();
					int strength = 0;
					int marker = upper.indexOf(Scrambler.unscrambleText("", 67));
					// Names without the marker keep strength 0 and pass only when minStrength is 0
					// or below.
					if (marker != -1) {
						int start = marker + Scrambler.unscrambleText("", 21).length();
						String afterMarker = upper.substring(start);
						int end;
						if (afterMarker.startsWith(Scrambler.unscrambleText("", 3591))) {
							strength = 96;
							end = Scrambler.unscrambleText("", -37).length() + start;
						} else if (afterMarker.startsWith(Scrambler.unscrambleText("", 72))) {
							strength = 128;
							end = Scrambler.unscrambleText("", 6).length() + start;
						} else if (afterMarker.startsWith(Scrambler.unscrambleText("", -16))) {
							end = Scrambler.unscrambleText("", 175).length() + start;
						} else if (afterMarker.startsWith(Scrambler.unscrambleText("", -22))) {
							end = Scrambler.unscrambleText("", 1643).length() + start;
						} else if (afterMarker.startsWith(Scrambler.unscrambleText("", 141))) {
							strength = 40;
							end = Scrambler.unscrambleText("", -23).length() + start;
						} else if (afterMarker.startsWith(Scrambler.unscrambleText("", 64))) {
							end = Scrambler.unscrambleText("", -7).length() + start;
							strength = 56;
						} else if (afterMarker.startsWith(Scrambler.unscrambleText("", -28))) {
							strength = 168;
							end = Scrambler.unscrambleText("", 4).length() + start;
						} else {
							// With end at -1, tokenizing starts at index 0 and covers the whole
							// upper-cased name.
							end = -1;
						}
						// A numeric token after the matched part overrides the strength
						StringTokenizer tokenizer = new StringTokenizer(upper.substring(end + 1), "");
						// Each token that parses as an integer replaces the strength, so the last
						// one wins; tokens that fail to parse are ignored.
						while (tokenizer.hasMoreTokens()) {
							try {
								strength = Integer.parseInt(tokenizer.nextToken());
							} catch (Exception e) {
							}
						}
					}
					if (strength >= minStrength) {
						filtered.addElement(suite);
					}
				}
				suites = (String[]) filtered.toArray(new String[filtered.size()]);
			}
		}
		if (preferFirst) {
			// Move matching suites to the front of the list
			int first = 0;
			// For example, with matches at 1 and 3 in [a,B,c,D], i=1 swaps to [B,a,c,D] and first
			// becomes 1, then i=3 gives [B,D,c,a].
			for (int i = 0; i < suites.length; i++) {
				if (suites[i].contains(Scrambler.decodeText(34, ""))) {
					if (first < i) {
						String tmp = suites[first];
						suites[first] = suites[i];
						suites[i] = tmp;
						first++;
					}
				}
			}
		}
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < suites.length; i++) {
			joined.append(suites[i]);
			if (i < suites.length - 1) {
				joined.append(Scrambler.decodeText(42, ""));
			}
		}
		onError(new StringBuilder().append(Scrambler.decodeText(243, "")).append(joined).append("").toString());
		// Suites are set before the client or server mode is chosen.
		sslSocket.setEnabledCipherSuites(suites);
		sslSocket.setUseClientMode(clientMode);
	}
	
	public void handshake(boolean clientMode) {
		// A fresh flag per call, so a late report from an earlier worker cannot end this wait.
		boolean[] aborted = new boolean[1];
		aborted[0] = false;
		onError(Scrambler.unscrambleText("", 3843));
		// With a parent, the handshake runs in the background and this call goes on at once.
		if (parent != null) {
			new HandshakeThread(this, aborted).start();
		} else {
			try {
				sslSocket.startHandshake();
				synchronized (lock) {
					finishHandshake(null, aborted);
				}
			} catch (IOException e) {
				synchronized (lock) {
					String msg = new StringBuilder().append(Scrambler.unscrambleText("", 33)).append(e.getMessage()).append("").toString();
					CryptoException converted = new CryptoException(13003, msg);
					finishHandshake(converted, aborted);
				}
			}
		}
		// error is an unchecked CryptoException, which is why it is thrown without a throws
		// clause.
		rethrowPending2();
		// Server mode returns without waiting for completion.
		if (!clientMode) {
			return;
		}
		// Wait until the handshake has finished, letting the parent do its work meanwhile
		synchronized (lock) {
			while (true) {
				rethrowPending2();
				// The loop ends only when the flag is set or when rethrowPending2 throws.
				if (aborted[0]) {
					break;
				} else {
					if (parent != null) {
						// With a parent, each round is handed to pauseRemaining instead of a timed
						// wait.
						parent.pauseRemaining();
					} else {
						try {
							// The 100 ms timeout rechecks the flag even if no notify arrives, and
							// interruption is ignored.
							lock.wait(100L);
						} catch (InterruptedException ignored) {
						}
					}
				}
			}
		}
		onError(Scrambler.unscrambleText("", 5));
	}
	
	/**
	 * Tokens are trimmed and replace cipherSuites. Input with no tokens gives an empty array.
	 */
	public void parseCipherSuites(String csv) {
		Vector<String> list = new Vector<String>();
		for (StringTokenizer st = new StringTokenizer(Base64Codec.nullToEmptyString(csv), ""); st.hasMoreTokens(); ) {
			list.addElement(st.nextToken().trim());
		}
		cipherSuites = (String[]) list.toArray(new String[list.size()]);
	}
	
	public void rethrowPending2() {
		if (error != null) {
			onError(error.getMessage());
			CryptoException pending = error;
			// The field is cleared before throwing, so each error surfaces once.
			error = null;
			throw pending;
		}
	}
	
	public void onBlob(byte[] data, String markerSkip, String markerMid, String markerEnd, boolean[] flagRef) {
		throw null;
	}
	
	public void dispatchError(CryptoException e, Object netObj, Object ipObj) {
		throw null;
	}
	
	public void connectSocket(Socket sock, String host, boolean forceClose, Object hostObj, boolean flag) {
		throw null;
	}
	
	public void onError(String msg) {
		throw null;
	}
	
	public void readRecord(byte[] data, String markerSkip, String markerMid, String markerEnd, boolean[] flagRef) {
		throw null;
	}
	
	public void setMonitor(Object monitor) {
		throw null;
	}
	
	public Object getLock() {
		throw null;
	}
	
	public void onConnected() {
		throw null;
	}
	
	public void onClosed() {
		throw null;
	}
	
	public void onReset() {
		throw null;
	}
}
