package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import java.net.Socket;

/**
 * The owner of a {@link Connection}: the state fields the connection and {@link CommandTask} read, and the
 * calls they make. Written from those callers; the calls whose work no caller shows (the events a task
 * dispatches, the traffic hook {@link #write}) do nothing here and are for subclasses to act on.
 */
public class ConnectionHandler extends Recorder {
    /** Holds the token of the transport's current connection; CommandTask acts only for that token. */
    public static class Transport {
        public Object activeToken;
    }

    public Transport transport = new Transport();
    public CryptoException lastError;
    /** The error a failed connection closed with. */
    public CryptoException failure;
    /** Set while a close is pending; the writer then lets the connector thread finish first. */
    public Object finishClose;
    public boolean dirty;
    /** Length of the data in the reused line buffer. */
    public int bufferedLength;
    /** Whether the connection reuses one line buffer for the data it delivers. */
    public boolean flag;
    public boolean suppressErrors;
    public boolean filterErrors;
    /** 0 idle, 1 connecting, 2 connected, 3 closing (as Connection's states). */
    public int state;
    /** 0 writes at once, otherwise writes wait for room. */
    public int writeMode;
    public Object listener;
    public boolean persistent;
    public boolean readOnly;
    public int limit;
    public int bytesReceived;
    public int bufferSize2;
    public int port;
    public int closeState;

    /** Only the lock is kept (as UdpConnection does with its first argument, the first is not). */
    public ConnectionHandler(Object owner, Socket socket, Object lock) {
        super(lock);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isStateConnecting() {
        return state == 1;
    }

    /** Waits a moment on the lock, then rethrows an error recorded meanwhile. */
    public void waitEvent() {
        pauseRemaining();
        rethrowPending();
    }

    public void recordFailure(CryptoException error) {
        lastError = error;
    }

    public void closeConnection(boolean graceful, Socket socket) throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    public boolean isAuthFailure() {
        return false;
    }

    public boolean isHalfCloseEnabled() {
        return false;
    }

    /** Traffic hook: direction 0 for data sent, 1 for data received. */
    public void write(int direction, byte[] data, int offset, int length) {
    }

    public void flush() {
    }

    public void prepareDisconnect() {
    }

    public void failConnection(CryptoException error, Object token, Object extra) {
    }

    public void closeSocket() {
    }

    public void onBlob(byte[] data, String folder, String name, String key, boolean[] flags) {
    }

    public void onError(String message) {
    }

    public void handleError(CryptoException error) {
    }

    public void handleError2(CryptoException error) {
    }

    public void reportFailure(String message, CryptoException error) {
    }

    public void finishClose(CryptoException error, Object token, Object extra, boolean notify) {
    }

    public void disconnect(CryptoException error) {
    }

    public void onData(int length, byte[] data) {
    }

    public void writeData(byte[] data, int offset, int length, int chunkType, int blockSize) {
    }

    public void setEnabled3(boolean enabled) {
    }

    public void connect(boolean reset, boolean wait) {
    }

    public void resetLimit() {
    }

    public void handOff() {
    }
}
