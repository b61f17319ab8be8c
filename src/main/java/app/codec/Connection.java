/*
 * Runs a client TCP connection on up to three worker threads that share the lock inherited from
 * CommandProcessor and wake one another with notifyAll. ConnectorThread opens the socket, reads
 * into a ring buffer and cuts the bytes into lines, terminator-delimited chunks or size-capped
 * blocks for onDataReceived. SocketWriter drains send chunks, filled by writeDirect, to the output
 * stream under an optional bandwidth limit. When a TlsProtocol listener is attached, SocketReader
 * polls the input stream for it instead. The integer fields state and phase carry the connection
 * and send progress that setActive, sendBytes, writeRetry and the threads test and change.
 */
package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import util.ChallengeUtils;

public class Connection extends CommandProcessor implements ConnectionEvents {
    /**
     * Connection progress: setActive sets 1, onConnected sets 2, disconnect sets 3, and
     * completeFailure and the writer's cleanup reset it to 0. Host, port and bind address setters
     * accept changes only in 0 or 3, and socket option setters apply at once only in 2.
     */
    public int state;
    /**
     * Send progress: writeRetry sets 3 while writing and 2 when the writer's chunk was full,
     * advanceState moves 2 back to 3, setActive sets 4 to cancel, and writeRetry's finally block
     * returns it to 0. sendBytes rejects new data while it is 2, 3 or 4.
     */
    public int phase;
    /**
     * Set to 1 when setActive is called without waiting; errors then go to onFailure or
     * onCloseError instead of being reported through owner.reportError.
     */
    public int suspended;	// Boolean value
    public Socket socket;
    /**
     * Thread that opens the socket and reads from it; setActive replaces it once isActive reports
     * it dead or finished.
     */
    public ConnectorThread connector;
    /**
     * Thread that drains send chunks to the socket; setSocketOptions reuses it only while it is
     * idle.
     */
    public SocketWriter writer;
    public String host;
    public int remotePort;
    public String bindAddress;
    public int localPort;
    public int receiveBufferSize;
    public int sendBufferSize;
    public boolean lineMode;
    /**
     * Ends a chunk in readLoop; an empty array turns the terminator scan off, so buffered bytes
     * are delivered without waiting for one.
     */
    public byte[] terminator;
    /**
     * Largest chunk handed to onDataReceived, and the smallest ring buffer size used by
     * initBuffers; setBufferSize ignores values of zero or less.
     */
    public int bufferSize;
    /**
     * Extra cap on the chunk length, clamped to bufferSize by setReadLimit; 0 means only
     * bufferSize applies.
     */
    public int readLimit;
    /**
     * While false, deliverData waits on the lock instead of calling onDataReceived, so incoming
     * data stays in the ring buffer.
     */
    public boolean readEnabled;
    public boolean lingerEnabled;
    public int lingerTime;
    public boolean tcpNoDelay;
    public boolean keepAlive;
    public int readTimeout;
    public int threadPriority;
    public boolean failed;
    /**
     * Bytes written by the last writeRetry or set by queueOrWrite; flushPending uses it to trim
     * the sent bytes from pendingBuffer.
     */
    public int bytesWritten;
    /**
     * Milliseconds an idle worker thread waits in waitForState or waitIdle before checking again
     * or ending.
     */
    public int pollInterval;
    public ConnectionHandler owner;
    /**
     * Bytes sent in the current bandwidth window; together with windowStart it gives computeRate
     * its bytes-per-second figure.
     */
    public long windowBytes;
    /**
     * Bytes per second above which writeLoop holds back; 0 or less turns throttling off.
     */
    public long bandwidthLimit;
    public long windowStart;
    /**
     * Time of the last socket write; a gap over 60 seconds makes computeRate start a new window.
     */
    public long lastActivity;
    public boolean randomLocalPort;
    public TlsProtocol dataListener;
    public SocketReader reader;
    /**
     * Data queued by queueOrWrite while a listener send is running, written out later by
     * flushPending.
     */
    public ByteBuilder pendingBuffer;
    public boolean dispatching;  // Set while the data listener sends
    public boolean reuseAddress;
    public boolean preferIpv6;

    /**
     * Every field gets its default first, and owner and socket are assigned at the end; the socket
     * may be null until ConnectorThread.connect creates one. Defaults: 1048576-byte receive
     * buffer, 262144-byte send buffer, 2048-byte chunks.
     */
    public Connection(ConnectionHandler owner, Socket socket, Object lock) {
        super(lock);
        state = 0;
        phase = 0;
        suspended = 0;
        this.socket = null;
        connector = null;
        writer = null;
        host = "";
        remotePort = 0;
        bindAddress = "";
        localPort = 0;
        receiveBufferSize = 1048576;
        sendBufferSize = 262144;
        lineMode = false;
        terminator = Constants2.emptyBytes;
        bufferSize = 2048;
        readLimit = 0;
        readEnabled = true;
        lingerEnabled = true;
        lingerTime = 0;
        tcpNoDelay = false;
        keepAlive = false;
        readTimeout = 0;
        threadPriority = 0;
        failed = false;
        bytesWritten = 0;
        pollInterval = 1;
        this.owner = null;
        windowBytes = 0L;
        bandwidthLimit = 0L;
        windowStart = 0L;
        lastActivity = 0L;
        randomLocalPort = false;
        dataListener = null;
        reader = null;
        pendingBuffer = null;
        dispatching = false;
        reuseAddress = false;
        preferIpv6 = false;
        this.owner = owner;
        this.socket = socket;
    }

    /**
     * Static accessor the inner threads' openStreams methods use to pick up the connection's
     * current socket.
     */
    public static Socket getSocket(Connection conn) {
        return conn.socket;
    }

    /**
     * Resets state to 0 and routes the error: with suspended 0 the owner reports it and threads
     * waiting on the lock are woken; otherwise onFailure receives it. notifyAll requires the
     * caller to hold the lock.
     */
    public static void completeFailure(Connection conn, CryptoException exception) {
        conn.state = 0;
        if (conn.suspended == 0) {
            conn.owner.reportError(exception);
            conn.lock.notifyAll();
        } else {
            conn.onFailure(exception);
        }
    }

    /**
     * Reached from SocketWriter.notifyFlushed after a full chunk has been written, so a send
     * stalled in phase 2 can carry on.
     */
    public static void flushCompleted(Connection conn) {
        conn.advanceState();
    }

    /**
     * Accepted only while idle (state 0) or disconnecting (state 3), because a connect in progress
     * reads this port; otherwise error 100 is thrown.
     */
    public void setRemotePort(int port) {
        synchronized (this.lock) {
            if (this.state == 0 || this.state == 3) {
                this.remotePort = port;
            } else {
                throw new CryptoException(100, Integer.parseInt("") != 0 ? "" : ChallengeUtils.unscrambleWithKey("", 1539));
            }
        }
    }

    public void setLineMode(boolean lineMode) {
        synchronized (this.lock) {
            this.lineMode = lineMode;
        }
    }

    /**
     * While connected this is the peer's numeric address from the socket, which can differ from
     * the configured host name; otherwise the configured host string.
     */
    public String getHost() {
        synchronized (this.lock) {
            if (this.state == 2) {
                return this.socket.getInetAddress().getHostAddress();
            } else {
                return this.host;
            }
        }
    }

    /**
     * The value is stored before the state check, so even when state 2 leads to error 212,
     * configureSocket uses the new value on the next connect.
     */
    public void setTcpNoDelay(boolean noDelay) {
        synchronized (this.lock) {
            this.tcpNoDelay = noDelay;
            if (this.state == 2) {
                throw new CryptoException(212, ChallengeUtils.unscrambleWithKey("", 4));
            }
        }
    }

    public boolean isLineMode() {
        return this.lineMode;
    }

    /**
     * Runs on the connector thread under the lock once the socket is set up: state becomes 2,
     * waiting threads wake, the owner flushes, onFailure receives null, and advanceState resumes
     * any send waiting on the writer.
     */
    public final void onConnected() {
        if (Integer.parseInt("") == 0) {
            this.state = 2;
        }
        this.lock.notifyAll();
        if (Integer.parseInt("") == 0) {
            this.owner.flush();
        }
        onFailure(null);
        advanceState();
    }

    /**
     * A send stalled in phase 2 because its chunk was full moves to phase 3, so writeRetry's loop
     * tries again; with no stalled send, onWritable is signalled instead. Waiters are woken in
     * both cases.
     */
    public final void advanceState() {
        if (this.phase == 2) {
            this.phase = 3;
        } else {
            onWritable();
        }
        this.lock.notifyAll();
    }

    /**
     * Called at the end of SocketReader.run. The reader reference is cleared first, and if the
     * reader had stopped, the owner prepares the disconnect and fails the connection under the
     * lock. Reads are then resumed on the connector, because updateConnector(false) no longer sees
     * a live reader.
     */
    public void onDisconnected() {
        SocketReader reader = this.reader;
        if (reader != null) {
            boolean stopped = (Integer.parseInt("") != 0) || reader.stopped;
            this.reader = null;
            if (stopped) {
                synchronized (this.lock) {
                    ConnectionHandler owner = this.owner;
                    if (Integer.parseInt("") == 0) {
                        owner.prepareDisconnect();
                        owner = this.owner;
                    }
                    owner.failConnection(null, this.socket, null);
                }
            }
            updateConnector(false);
        }
    }

    /**
     * Stores the socket and attaches a SocketWriter to it. An existing writer is reused only when
     * idle (state 4); a busy one is retired with state 5 and running false, and a new one is
     * started. The new one is a daemon thread when the owner's enabled flag is set.
     */
    public final void setSocketOptions(Socket socket) {
        this.socket = socket;
        SocketWriter writer = this.writer;
        boolean daemon = false;
        if (writer != null && !SocketWriter.isIdle(writer)) {
            writer = this.writer;
            writer.state = 5;
            writer.running = false;
            this.writer = null;
        }
        if (this.writer == null) {
            Recorder recorder = this.owner;
            if (recorder != null && recorder.enabled) {
                daemon = true;
            }
            this.writer = new SocketWriter(daemon);
            this.writer.start();
        }
        SocketWriter.attach(this.writer, socket);
    }

    /**
     * With silent set, the socket gets neutral options: 65535-byte buffers, linger off, Nagle on,
     * no keep-alive and no read timeout. Otherwise the configured values are applied. Each option
     * sits in its own try block, so one the platform rejects does not stop the rest.
     */
    public void configureSocket(Socket socket, boolean silent) {
        if (silent) {
            try {
                Recorder.impl.setSocketSendBuffer(socket, 65535);
            } catch (SocketException socketException) { }
            try {
                Recorder.impl.setSocketReceiveBuffer(socket, 65535);
            } catch (SocketException socketException) { }
            try {
                socket.setSoLinger(false, 0);
            } catch (SocketException socketException) { }
            try {
                socket.setTcpNoDelay(false);
            } catch (SocketException socketException) { }
            try {
                socket.setKeepAlive(false);
            } catch (SocketException socketException) { }
            try {
                socket.setSoTimeout(0);
            } catch (SocketException socketException) { }
            return;
        }
        try {
            Recorder.impl.setSocketSendBuffer(socket, this.sendBufferSize);
        } catch (SocketException socketException) { }
        try {
            Recorder.impl.setSocketReceiveBuffer(socket, this.receiveBufferSize);
        } catch (SocketException socketException) { }
        // lingerTime 0 keeps a normal close. A positive lingerTime makes close block up to that
        // many seconds while unsent data drains. Disabling linger sets SO_LINGER on with 0, which
        // makes close reset the connection.
        if (this.lingerEnabled) {
            int timeout = this.lingerTime;
            try {
                if (timeout == 0) {
                    socket.setSoLinger(false, 0);
                } else {
                    socket.setSoLinger(true, timeout);
                }
            } catch (SocketException socketException) { }
        } else {
            try {
                socket.setSoLinger(true, 0);
            } catch (SocketException socketException) { }
        }
        // Only a true value is applied; false leaves the socket's current setting in place.
        boolean tcpNoDelay = this.tcpNoDelay;
        if (tcpNoDelay) {
            try {
                socket.setTcpNoDelay(tcpNoDelay);
            } catch (SocketException socketException) { }
        }
        if (this.keepAlive) {
            try {
                socket.setKeepAlive(true);
            } catch (SocketException socketException) { }
        }
        // A 100 ms read timeout makes blocking reads in fillBuffer return through
        // InterruptedIOException, so readLoop can recheck its state, pause and rescan flags.
        try {
            socket.setSoTimeout(100);
        } catch (SocketException socketException) { }
    }

    /**
     * Attaches a TlsProtocol. Existing threads reopen their streams, and a missing or closed
     * socket leads to disconnect. A new SocketReader takes over reading while connector reads are
     * paused, so only one thread consumes the input. The listener is then reset and its handshake
     * started. If it is not open, its state is set to 2 instead.
     */
    public void setDataListener(TlsProtocol listener) {
        this.dataListener = listener;
        synchronized (this.lock) {
            if (this.connector != null) {
                ConnectorThread.openStreams(this.connector);
            }
            if (this.writer != null) {
                SocketWriter.openStreams(this.writer);
            }
            if (this.socket == null || this.socket.isClosed()) {
                disconnect();
            }
        }
        if (listener != null) {
            if (this.reader == null) {
                boolean connectorActive = true;

                Recorder recorder = this.owner;
                SocketReader reader = new SocketReader(recorder != null && recorder.enabled, this.socket, this);
                if (Integer.parseInt("") != 0) {
                    connectorActive = false;
                } else {
                    this.reader = reader;
                }
                updateConnector(connectorActive);
                this.reader.start();
            }
            TlsProtocol listener2 = this.dataListener;
            listener2.listener = this;
            try {
                if (Integer.parseInt("") == 0) {
                    listener2.currentState = null;
                }
                listener2.activeState = null;
                listener2.label3 = "";
                if (listener2.open) {
                    // The choice between sendClientHello and startHandshake rests only on the
                    // listener's hasLowFlags and hasLegacyFlags results.
                    if (listener2.hasLowFlags() && !listener2.hasLegacyFlags()) {
                        listener2.sendClientHello();
                    } else {
                        listener2.startHandshake();
                    }
                } else {
                    listener2.state = 2;
                }
            } catch (Exception exception) {
                listener2.handleException(exception);
                throw new CryptoException(exception);
            }
        }
    }

    /**
     * First cancels a send in phase 2 or 3 by setting phase 4 and, when waitForResult is set,
     * waits until writeRetry's finally block resets the phase. Activating prepares a live
     * connector, closes the writer and hands the socket over. Deactivating disconnects unless
     * state is already 0. Without suspension, the call then blocks until state changes.
     */
    public void setActive(boolean active, boolean waitForResult) {
        int oldState = this.phase;
        if (oldState == 3 || oldState == 2) {
            this.phase = 4;
            while (this.phase == 4 && waitForResult) {
                try {
                    this.lock.wait();
                } catch (InterruptedException interruptedException) { }
            }
        }
        // Example: setActive(true, false) leaves suspended at 1, so the call returns without
        // waiting for the connect and failures go to onFailure.
        this.suspended = !waitForResult ? 1 : 0;
        oldState = this.state;
        if (active) {
            int newPhase;
            if (Integer.parseInt("") != 0) {
                newPhase = 1;
            } else {
                this.state = 1;
                newPhase = 0;
            }
            this.phase = newPhase;
            // A connector that died, is mid-connect (ready false) or has finished is retired with
            // state 5, and a fresh thread is started.
            if (this.connector != null && !ConnectorThread.isActive(this.connector)) {
                this.connector.state = 5;
                this.connector = null;
            }
            if (this.connector == null) {
                boolean daemon = false;
                Recorder recorder = this.owner;
                if (recorder != null && recorder.enabled) {
                    daemon = true;
                }
                this.connector = new ConnectorThread(daemon);
                this.connector.start();
            }
            if (this.writer != null) {
                this.writer.running = false;
                SocketWriter.close(this.writer);
            }
            // State 1 is what the connector's waitForState polls for; it then calls initBuffers
            // and returns to connect.
            ConnectorThread connector = this.connector;
            connector.socket = this.socket;
            if (Integer.parseInt("") == 0) {
                connector.state = 1;
            }
            connector.connection().lock.notifyAll();
        } else {
            // Deactivating an idle connection does nothing and skips the wait below.
            if (oldState == 0) {
                return;
            }
            disconnect();
        }
        // Loops on owner.waitEvent until state differs from its value before the call. If that
        // wait fails, the connection is torn down before the error propagates.
        if (this.suspended == 0) {
            while (oldState == this.state) {
                try {
                    this.owner.waitEvent();
                } catch (CryptoException exception) {
                    disconnect();
                    throw exception;
                }
            }
        }
    }

    /**
     * A null array is ignored instead of reaching sendBytes.
     */
    public void send(byte[] data) {
        if (data == null) {
            return;
        }
        sendBytes(data, 0, data.length);
    }

    /**
     * Runs under the lock. A send already in progress (phase 2, 3 or 4) marks failed, calls
     * onBufferFull and throws error 135. With owner.writeMode 0, queued bytes are flushed first
     * and the data goes through the listener or straight to the writer; phase then becomes 1, even
     * on failure. Other write modes use the listener or the blocking writeRetry.
     */
    public void sendBytes(byte[] data, int offset, int length) {
        synchronized (this.lock) {
            if (this.phase == 3 || this.phase == 2 || this.phase == 4) {
                if (Integer.parseInt("") == 0) {
                    this.failed = true;

                    onBufferFull();
                }
                throw new CryptoException(135, ChallengeUtils.unscrambleText(3025, ""));
            } else {
                if (data == null) {
                    return;
                }
                if (this.owner.writeMode == 0) {
                    try {
                        flushPending(false);
                        if (this.dataListener != null) {
                            TlsProtocol listener = this.dataListener;
                            try {
                                // While dispatching is true, data the listener passes back through
                                // queueOrWrite is buffered instead of written, which keeps a
                                // nested write from running inside this one.
                                this.dispatching = true;
                                listener.send(data, offset, length, 1);
                            } finally {
                                this.dispatching = false;
                            }
                        } else {
                            writeDirect(data, offset, length, 1);
                        }
                    } finally {
                        this.phase = 1;
                    }
                } else {
                    if (this.dataListener != null) {
                        this.dataListener.send(data, offset, length, 1);
                    } else {
                        writeRetry(data, offset, length, 1);
                    }
                }
            }

        }
    }

    /**
     * Writes the whole range, waiting whenever the writer's chunk fills. Example: 5000 bytes with
     * 3000 bytes of chunk room: writeDirect copies 3000 and throws 135. The offset moves by 3000,
     * phase becomes 2, and after notifyFlushed moves phase back to 3 the remaining 2000 are
     * written, for 5000 in total. Phase 4 from setActive ends the loop early.
     */
    public void writeRetry(byte[] data, int offset, int length, int type) {
        if (Integer.parseInt("") == 0) {
            this.bytesWritten = 0;
        }
        this.failed = false;
        this.phase = 3;

        int bytesWritten = 0;

        try {
            while (true) {
                try {
                    int newPhase = this.phase;
                    if (newPhase == 3) {
                        writeDirect(data, offset, length, type);

                        // Count number of bytes written
                        bytesWritten += this.writer.lastWriteCount;
                        return;
                    }
                    if (newPhase == 4) {
                        return;
                    }
                } catch (CryptoException exception) {
                    // Error 135 only means the chunk filled; any other error ends the write and
                    // propagates.
                    if (exception.errorCode != 135) {
                        throw exception;
                    }

                    SocketWriter writer = this.writer;
                    int numBytesWritten = (Integer.parseInt("") != 0) ? 1 : writer.lastWriteCount;
                    offset += numBytesWritten;
                    length -= numBytesWritten;
                    bytesWritten += numBytesWritten;
                    this.phase = 2;
                }

                // Wait until the writer has room again or the write is cancelled.
                this.owner.waitEvent();
            }
        } finally {
            // Phase returns to 0 on every exit, which releases a setActive call waiting for phase
            // 4 to end. The byte count is kept only when sendBytes did not mark the connection
            // failed.
            this.phase = 0;
            if (!this.failed) {
                this.bytesWritten = bytesWritten;
            }
        }
    }

    /**
     * Inside a listener send (dispatching), the data is appended to pendingBuffer and flushPending
     * tries a single non-blocking write. Otherwise the queued bytes are flushed with blocking
     * writes first, so order is kept, and the new data then goes through writeRetry. The caller's
     * byte count is stored last, replacing the 0 that flushPending leaves.
     */
    public void queueOrWrite(byte[] data, int offset, int length, int type, int bytesWritten) {
        if (this.dispatching) {
            if (this.pendingBuffer == null) {
                this.pendingBuffer = new ByteBuilder();
            }
            ByteBuilder pendingBuffer = this.pendingBuffer;

            if (Integer.parseInt("") == 0) {
                pendingBuffer.appendRange(data, offset, offset + length);
            }
            this.bytesWritten = bytesWritten;
            flushPending(false);
        } else {
            flushPending(true);
            writeRetry(data, offset, length, type);
            this.bytesWritten = bytesWritten;
        }
        this.bytesWritten = bytesWritten;
    }

    /**
     * Swaps the socket and makes existing threads reopen their streams. A null or closed socket
     * leads straight to disconnect.
     */
    public void setSocket(Socket socket) {
        synchronized (this.lock) {
            this.socket = socket;
            if (this.connector != null) {
                ConnectorThread.openStreams(this.connector);
            }
            if (this.writer != null) {
                SocketWriter.openStreams(this.writer);
            }
            if (socket == null || socket.isClosed()) {
                disconnect();
            }
        }
    }

    /**
     * A copy is stored, so later changes to the caller's array have no effect. While connected,
     * clearing the connector's running flag makes readLoop rescan the buffered bytes from readEnd
     * with the new terminator.
     */
    public void setTerminator(byte[] terminator) {
        synchronized (this.lock) {
            this.terminator = Base64Codec.copyBytes(terminator);
            if (this.state == 2) {
                ConnectorThread.setRunning(this.connector, false);
                this.lock.notifyAll();
            }
        }
    }

    /**
     * Requires state 2, otherwise error 1117. Copies as much as fits into the writer's current
     * chunk; fillChunk throws 135 when only part fits. The finally block runs either way, so
     * onSent reports the partial count for types other than 1. Type 2 also carries a copy of the
     * bytes taken; other types get an empty array. The writer is woken to drain the chunk.
     */
    public void writeDirect(byte[] data, int offset, int length, int type) {
        if (this.state != 2) {
            throw new CryptoException(1117, ChallengeUtils.unscrambleWithKey("", 78));
        } else {
            this.owner.write(0, data, offset, length);
            try {
                SocketWriter.enqueue(this.writer, data, offset, length);
            } finally {
                SocketWriter writer = this.writer;
                int bytesWritten = (Integer.parseInt("") != 0) ? 1 : writer.lastWriteCount;
                this.owner.flush();

                if (type != 1) {
                    byte[] actualData = Constants2.emptyBytes;

                    if (type == 2) {
                        actualData = new byte[bytesWritten];
                        System.arraycopy(data, offset, actualData, 0, bytesWritten);
                    }

                    onSent(bytesWritten, actualData);
                }

                this.lock.notifyAll();
            }
        }
    }

    /**
     * Example: with bufferSize 2048, a limit of 4096 becomes 2048, and 500 stays 500. While
     * connected, readLoop rescans so the new cap applies to data already buffered.
     */
    public void setReadLimit(int limit) {
        synchronized (this.lock) {
            this.readLimit = (limit > this.bufferSize) ? this.bufferSize : limit;
            if (this.state == 2) {
                ConnectorThread.setRunning(this.connector, false);
                this.lock.notifyAll();
            }
        }
    }

    /**
     * Stored for the next connect, and also applied to the live socket when connected; a
     * SocketException is wrapped.
     */
    public void setReceiveBufferSize(int size) {
        synchronized (this.lock) {
            this.receiveBufferSize = size;
            if (this.state == 2) {
                try {
                    Recorder.impl.setSocketReceiveBuffer(this.socket, size);
                } catch (SocketException ioe) {
                    throw new CryptoException(ioe);
                }
            }
        }
    }

    /**
     * A true argument marks the connection disconnecting (state 3). The listener is detached,
     * queued bytes are flushed with blocking writes, the queue is dropped and waiters are woken.
     */
    public void setKeepAliveFlag(boolean keepAlive) {
        synchronized (this.lock) {
            if (keepAlive) {
                this.state = 3;
            }
            boolean secure = false;
            if (Integer.parseInt("") == 0) {
                this.dataListener = null;
                secure = true;
            }
            flushPending(secure);
            this.pendingBuffer = null;
            this.lock.notifyAll();
        }
    }

    public void setThreadPriority(int priority) {
        synchronized (this.lock) {
            this.threadPriority = priority;
        }
    }

    /**
     * Writes pendingBuffer and removes the bytes that went out from its front, both on success and
     * on failure, so the next call resumes at the right byte. With secure set it uses the blocking
     * writeRetry; otherwise it makes one writeDirect attempt. Example: 3000 bytes queued and 1000
     * bytes of chunk room: 1000 are copied, 135 is thrown, and 2000 stay queued.
     */
    public void flushPending(boolean secure) {
        int bytesWritten;
        ByteBuilder pendingBuffer = this.pendingBuffer;
        if (pendingBuffer != null && pendingBuffer.count > 0) {
            if (secure) {
                try {
                    writeRetry(Integer.parseInt("") != 0 ? null : this.pendingBuffer.buffer, 0, this.pendingBuffer.count, 1);
                } catch (Throwable exception) {
                    pendingBuffer = this.pendingBuffer;
                    bytesWritten = (Integer.parseInt("") != 0) ? 1 : this.bytesWritten;
                    pendingBuffer.removeRange(0, bytesWritten);
                    this.bytesWritten = 0;
                    throw exception;
                }

                pendingBuffer = this.pendingBuffer;
                bytesWritten = (Integer.parseInt("") != 0) ? 1 : this.bytesWritten;
                pendingBuffer.removeRange(0, bytesWritten);
                this.bytesWritten = 0;
            } else {
                try {
                    writeDirect(Integer.parseInt("") != 0 ? null : this.pendingBuffer.buffer, 0, this.pendingBuffer.count, 1);
                } catch (Throwable exception) {
                    pendingBuffer = this.pendingBuffer;
                    bytesWritten = (Integer.parseInt("") != 0) ? 1 : this.writer.lastWriteCount;
                    pendingBuffer.removeRange(0, bytesWritten);
                    this.bytesWritten = 0;
                    throw exception;
                }

                pendingBuffer = this.pendingBuffer;
                bytesWritten = (Integer.parseInt("") != 0) ? 1 : this.writer.lastWriteCount;
                pendingBuffer.removeRange(0, bytesWritten);
                this.bytesWritten = 0;
            }
        }
    }

    /**
     * Sets state 3 before taking the lock. Under the lock a connector that has not finished gets
     * state 4 and is woken, so its loops return, and the writer is closed. The socket reference is
     * dropped afterwards; the worker threads keep their own references.
     */
    public final void disconnect() {
        this.state = 3;
        synchronized (this.lock) {
            if (this.connector != null && this.connector.state != 5) {
                this.connector.state = 4;
                this.connector.connection().lock.notifyAll();
            }
            if (this.writer != null) {
                SocketWriter.close(this.writer);
            }
        }
        this.socket = null;
    }

    public void setReadTimeout(int timeout) {
        synchronized (this.lock) {
            this.readTimeout = timeout;
        }
    }

    /**
     * Re-enabling while connected wakes deliverData, which waits on the lock while reads are
     * disabled.
     */
    public void setReadEnabled(boolean readEnabled) {
        synchronized (this.lock) {
            this.readEnabled = readEnabled;
            if (this.state == 2 && readEnabled) {
                this.lock.notifyAll();
            }
        }
    }

    /**
     * Only while idle or disconnecting, because connect reads this port; otherwise error 106.
     */
    public void setLocalPort(int port) {
        synchronized (this.lock) {
            if (this.state == 0 || this.state == 3) {
                this.localPort = port;
            } else {
                throw new CryptoException(106, Integer.parseInt("") != 0 ? null : ChallengeUtils.unscrambleText(165, ""));
            }
        }
    }

    /**
     * A null address is stored as an empty string, which connect treats as no bind address.
     */
    public void setBindAddress(String bindAddress) {
        synchronized (this.lock) {
            if (this.state == 0 || this.state == 3) {
                this.bindAddress = (bindAddress == null) ? "" : bindAddress;
            } else {
                throw new CryptoException(107, Integer.parseInt("") == 0 ? ChallengeUtils.unscrambleWithKey("", 325) : "");
            }
        }
    }

    /**
     * Stored for configureSocket and also applied to the live socket when connected; failures are
     * wrapped.
     */
    public void setKeepAlive(boolean keepAlive) {
        synchronized (this.lock) {
            this.keepAlive = keepAlive;
            if (this.state == 2) {
                try {
                    this.socket.setKeepAlive(keepAlive);
                } catch (SocketException exception) {
                    throw new CryptoException(exception);
                }
            }
        }
    }

    /**
     * Zero or negative sizes are ignored. While connected the readers are woken so the new size
     * takes effect on buffered data.
     */
    public void setBufferSize(int bufferSize) {
        synchronized (this.lock) {
            if (bufferSize > 0) {
                this.bufferSize = bufferSize;
                if (this.state == 2) {
                    this.lock.notifyAll();
                }
            }
        }
    }

    /**
     * A null host becomes an empty string, which connect rejects with error 102 before it opens
     * anything.
     */
    public void setHost(String host) {
        synchronized (this.lock) {
            if (this.state == 0 || this.state == 3) {
                this.host = (host == null) ? "" : host;
            } else {
                throw new CryptoException(101, Integer.parseInt("") != 0 ? null : ChallengeUtils.unscrambleText(5, ""));
            }
        }
    }

    /**
     * Uses the same mapping from lingerEnabled and lingerTime as configureSocket, and applies it
     * to the live socket when connected. Errors become code 700 with the socket message appended.
     */
    public void setSoLinger(boolean enabled) {
        synchronized (this.lock) {
            this.lingerEnabled = enabled;
            if (this.state == 2) {
                try {
                    if (enabled) {
                        int lingerTime = this.lingerTime;
                        if (lingerTime == 0) {
                            this.socket.setSoLinger(false, 0);
                        } else {
                            this.socket.setSoLinger(true, lingerTime);
                        }
                    } else {
                        this.socket.setSoLinger(true, 0);
                    }
                } catch (IOException exception) {
                    throw new CryptoException(700, ChallengeUtils.unscrambleWithKey("", 18) + exception.getMessage());
                }
            }
        }
    }

    /**
     * While connected this is the address the socket is bound to; otherwise the configured bind
     * address.
     */
    public String getLocalAddress() {
        synchronized (this.lock) {
            if (this.state == 2) {
                return this.socket.getLocalAddress().getHostAddress();
            } else {
                return this.bindAddress;
            }
        }
    }

    /**
     * While connected the buffer is applied to the socket and rebuildChunks is set, so writeLoop
     * reallocates its three chunks at the new size.
     */
    public void setSendBufferSize(int size) {
        synchronized (this.lock) {
            this.sendBufferSize = size;
            if (this.state == 2) {
                try {
                    SocketConfigurator configurator = (Integer.parseInt("") != 0) ? null : Recorder.impl;
                    configurator.setSocketSendBuffer(this.socket, size);
                    this.writer.rebuildChunks = true;
                } catch (SocketException ioe) {
                    throw new CryptoException(ioe);
                }
            }
        }
    }

    /**
     * A pause request always reaches the connector. A resume is skipped while a SocketReader is
     * alive and not stopped, so only one thread reads the input stream.
     */
    public void updateConnector(boolean pause) {
        if (!pause) {
            SocketReader reader = this.reader;
            if (reader != null && !reader.stopped) {
                return;
            }
        }
        this.connector.pauseReads(pause);
    }

    /**
     * While connected this is the actual local port, including one the system chose; otherwise the
     * configured port.
     */
    public int getLocalPort() {
        synchronized (this.lock) {
            if (this.state == 2) {
                return this.socket.getLocalPort();
            } else {
                return this.localPort;
            }
        }
    }

    public void onIdle() {}

    public void onSent(int count, byte[] data) {
        throw null;
    }

    public void onDataReceived(byte[] data, boolean isLine) {
        throw null;
    }

    public void onError(CryptoException exception) {}

    @Override
    public void onEvent(int type, String message) {}

    public void onFailure(CryptoException exception) {
        throw null;
    }

    public void onCloseError(CryptoException exception) {
        throw null;
    }

    public void onWritable() {
        throw null;
    }

    public void onBufferFull() {
        throw null;
    }

    /**
     * Polling reader used once a TlsProtocol listener is attached: every pollInterval milliseconds
     * it takes bytes already available on the input stream and hands them to the listener under
     * the lock. When stopped is set, it leaves its loop and calls onDisconnected.
     */
    public class SocketReader extends Thread {
        public boolean stopped;
        public byte[] buffer;
        public Connection owner;
        public volatile InputStream input;

        /**
         * The 16 KiB buffer limits how much one poll hands to the listener. If the input stream
         * cannot be obtained, input stays null.
         */
        public SocketReader(boolean daemon, Socket socket, Connection connection) {
            this.stopped = false;
            this.buffer = new byte[16384];
            this.owner = null;

            setDaemon(daemon);
            this.owner = connection;
            try {
                this.input = socket.getInputStream();
            } catch (IOException exception) { }
        }

        /**
         * Reading only when available() reports bytes keeps the read from blocking while the
         * connection lock is held. I/O errors are ignored and the next poll tries again.
         */
        public final void readOnce() {
            synchronized (Connection.this.lock) {
                if (!this.stopped) {
                    try {
                        if (this.input.available() != 0) {
                            int bytesRead = this.input.read(
                                    (Integer.parseInt("") != 0) ? null : this.buffer,
                                    0,
                                    this.buffer.length
                            );

                            if (bytesRead > 0) {
                                Connection.this.dataListener.receive(this.buffer, 0, bytesRead);
                            }
                        }
                    } catch (IOException exception) { }
                }
            }
        }

        /**
         * Waits up to pollInterval milliseconds on the lock; any notifyAll on the lock ends the
         * wait early.
         */
        public final void waitIdle() {
            synchronized (Connection.this.lock) {
                long timestamp = System.currentTimeMillis();

                if (!this.stopped) {
                    long timeToWait = timestamp + (
                            (Integer.parseInt("") != 0) ? 0L : (long) Connection.this.pollInterval
                    ) - System.currentTimeMillis();

                    if (timeToWait > 0L) {
                        try {
                            Connection.this.lock.wait(timeToWait);
                        } catch (InterruptedException interruptedException) { }
                    }
                }
            }
        }

        /**
         * The thread name is the owner's class name followed by a suffix from ChallengeUtils.
         */
        @Override
        public void run() {
            Thread thread = Thread.currentThread();

            StringBuilder builder = new StringBuilder();
            builder.append(((Integer.parseInt("") != 0) ? null : Connection.this.owner).getClass());
            int code;
            String key = null;
            if (Integer.parseInt("") != 0) {
                code = 1;
            } else {
                code = 32;
                key = "";
            }
            thread.setName(builder.append(ChallengeUtils.unscrambleText(code, key)).toString());
            while (!this.stopped) {
                waitIdle();
                readOnce();
            }

            Connection owner = this.owner;

            if (owner != null) {
                owner.onDisconnected();
            }
        }
    }

    /**
     * Drains send data to the socket. Chunks 0 and 1 take turns as the fill chunk (currentChunk).
     * Chunk 2 is a staging copy written outside the lock, so senders can fill the other chunk
     * while the write blocks. state: 4 idle, 1 attached, 2 running, 3 closing, 5 finished.
     */
    public class SocketWriter extends Thread {
        public volatile Socket socket;
        public volatile OutputStream output;
        public int lastWriteCount;
        public byte[][] chunks;
        public byte[] currentChunk;
        public int chunkLength;
        public byte chunkIndex;
        public boolean rebuildChunks;
        public boolean flushRequested;
        public int state;
        public boolean running;

        /**
         * Starts idle (4), so setSocketOptions may reuse it for a new socket.
         */
        public SocketWriter(boolean daemon) {
            this.state = 4;
            this.running = true;
            setDaemon(daemon);
        }

        /**
         * Picks up the connection's current socket; without a socket, or when the stream call
         * fails, output is null and writeLoop skips writing.
         */
        public static void openStreams(SocketWriter writer) {
            writer.socket = Connection.getSocket(writer.connection());
            try {
                if (writer.socket != null) {
                    writer.output = writer.socket.getOutputStream();
                } else {
                    writer.output = null;
                }
            } catch (Exception e) {
                writer.output = null;
            }
        }

        public static void attach(SocketWriter writer, Socket socket) {
            writer.init(socket);
        }

        public static void enqueue(SocketWriter writer, byte[] buf, int off, int len) {
            writer.fillChunk(buf, off, len);
        }

        public static boolean isIdle(SocketWriter writer) {
            return writer.state == 4;
        }

        /**
         * State 3 makes writeLoop return once its chunk is empty. With linger disabled, cleanup
         * runs at once instead of after the drain. A finished writer (state 5) is left alone.
         */
        public static void close(SocketWriter writer) {
            if (writer.state != 5) {
                writer.state = 3;
                if (!writer.connection().lingerEnabled && writer.socket != null) {
                    writer.cleanup();
                }

                writer.connection().lock.notifyAll();
            }
        }

        /**
         * If a listener is attached and the connection is neither idle nor disconnecting, an alert
         * is sent once and the listener marked with state 20. The listener is detached, the socket
         * is closed through the owner, and the streams are dropped. If the writer is still
         * running, a stalled send is released, the error is reported, and state returns to 0.
         */
        public final void cleanup() {
            TlsProtocol listener = Connection.this.dataListener;
            if (listener != null) {
                int connectionState = Connection.this.state;
                if (connectionState != 0 && connectionState != 3) {
                    if (listener.state != 20) {
                        try {
                            listener.sendAlert(1, 0);
                        } catch (Exception exception) { }
                        listener.state = 20;
                    } else {
                        listener.listener = null;
                    }
                }
                Connection.this.dataListener = null;
            }

            CryptoException failure;
            try {
                Connection.this.owner.closeConnection(false, this.socket);
                failure = null;
            } catch (IOException exception) {
                failure = new CryptoException(exception);
            }

            if (Integer.parseInt("") == 0) {
                this.socket = null;
            }
            this.output = null;
            synchronized (Connection.this.lock) {
                if (!this.running) {
                    return;
                }

                Connection connection = Connection.this;
                if (connection.phase == 2) {
                    connection.phase = 3;
                }

                if (connection.suspended == 0) {
                    connection.owner.reportError(failure);
                }

                // Only a close that disconnect started (state 3) is passed to onCloseError;
                // without suspension it gets the owner's recorded failure.
                boolean disconnected = connection.state == 3;

                connection.state = 0;
                if (disconnected) {
                    connection.onCloseError((connection.suspended == 0) ? connection.owner.failure : failure);
                }

                connection.lock.notifyAll();
            }
        }

        /**
         * State 1 lets waitForState switch the writer to 2. Three chunks of sendBufferSize bytes
         * are allocated and the fill position reset. If the output stream cannot be opened, the
         * error is recorded and output stays null, which waitForState turns into state 5.
         */
        public final void init(Socket socket) {
            this.socket = socket;
            if (Integer.parseInt("") == 0) {
                this.state = 1;
            }
            this.lastWriteCount = 0;
            int numChunks = (Integer.parseInt("") != 0) ? 1 : 3;
            this.chunks = new byte[numChunks][connection().sendBufferSize];
            this.currentChunk = this.chunks[this.chunkIndex];
            this.chunkLength = 0;
            this.chunkIndex = 0;

            this.rebuildChunks = false;
            this.flushRequested = false;
            this.running = true;
            try {
                this.output = socket.getOutputStream();
            } catch (IOException exception) {
                if (Integer.parseInt("") == 0) {
                    this.output = null;
                }

                Connection.this.recordError(new CryptoException(exception));
            }
        }

        /**
         * Copies as much as fits into the current chunk. Example: a 262144-byte chunk with 262000
         * used and 500 requested: 144 are copied, lastWriteCount is 144, flushRequested is set,
         * onBufferFull runs and error 135 is thrown. Callers use lastWriteCount to continue from
         * the right offset.
         */
        public final void fillChunk(byte[] buffer, int offset, int length) {
            int space = (Integer.parseInt("") != 0) ? 1 : this.currentChunk.length;
            space -= this.chunkLength;

            this.lastWriteCount = Math.min(space, length);
            System.arraycopy(buffer, offset, this.currentChunk, this.chunkLength, this.lastWriteCount);
            this.chunkLength += this.lastWriteCount;

            if (this.lastWriteCount < length) {
                if (Integer.parseInt("") == 0) {
                    this.flushRequested = true;
                }
                Connection.this.onBufferFull();

                throw new CryptoException(135, ChallengeUtils.unscrambleText(6, ""));
            }
        }

        // Bytes per second sent in the current window, -1 without a bandwidth limit.
        public final long computeRate() {
            // The window fields are shared with writeLoop, so they are read and updated under the
            // lock.
            synchronized (Connection.this.lock) {
                long timestamp = System.currentTimeMillis();
                Connection connection = (Integer.parseInt("") != 0) ? null : Connection.this;
                // After more than 60 seconds without a write, a new window starts, so earlier
                // traffic no longer counts against the limit.
                if (timestamp - connection.lastActivity > 60000L) {
                    connection.windowStart = timestamp;
                    connection.lastActivity = timestamp;
                    connection.windowBytes = 0L;
                }

                if (connection.bandwidthLimit <= 0L) {
                    return -1L;
                } else if (timestamp - connection.windowStart <= 0L) {
                    return 0L;
                } else {
                    if (connection.windowBytes < 0L) {
                        connection.windowBytes = 0L;
                    }

                    double bytes = (Integer.parseInt("") != 0)
                            ? 1.0
                            : (double) connection.windowBytes;
                    long start = connection.windowStart;

                    // Example: 50000 bytes over 2000 ms gives 50000 / 2.0 = 25000 bytes per
                    // second.
                    return (long) (bytes / ((double) (timestamp - start) / 1000.0));
                }
            }
        }

        /**
         * On each pass, under the lock, it waits for data and returns once the chunk is empty and
         * state is no longer 2. A flagged chunk resize is applied. The filled chunk is staged in
         * chunks[2], the fill chunk swapped, and the send held back while over the bandwidth
         * limit. The write itself happens outside the lock; then activity and window bytes are
         * recorded and notifyFlushed runs.
         */
        public final void writeLoop() {
            while (true) {
                synchronized (Connection.this.lock) {
                    // After the wait the chunk may still be empty (a close or other wake-up); the
                    // length check below skips the write, and the next pass returns if state is
                    // not 2.
                    if (this.chunkLength == 0) {
                        if (this.state != 2) {
                            return;
                        }
                        try {
                            Connection.this.lock.wait();
                        } catch (InterruptedException ignored) { }
                    }

                    if (this.rebuildChunks) {
                        int numChunks;
                        if (Integer.parseInt("") != 0) {
                            numChunks = 1;
                        } else {
                            this.rebuildChunks = false;
                            numChunks = 3;
                        }
                        this.chunks = new byte[numChunks][Connection.this.sendBufferSize];
                    }
                }

                if (this.chunkLength > 0) {
                    try {
                        byte[] tempChunk;
                        int chunkLength;

                        synchronized (Connection.this.lock) {
                            tempChunk = this.chunks[2];
                            chunkLength = (Integer.parseInt("") != 0) ? 1 : this.chunkLength;
                            System.arraycopy(this.currentChunk, 0, tempChunk, 0, chunkLength);
                            // Switch between the two fill chunks.
                            this.chunkIndex = (byte) (1 - this.chunkIndex);
                            this.currentChunk = this.chunks[this.chunkIndex];

                            this.chunkLength = 0;
                            // Example: with a 100000-byte limit and a measured 150000 bytes per
                            // second, owner.waitEvent is called repeatedly until computeRate
                            // reports 100000 or less.
                            long rate = computeRate();
                            if (rate >= 0L) {
                                while (rate > Connection.this.bandwidthLimit) {
                                    Connection.this.owner.waitEvent();
                                    rate = computeRate();
                                }
                            }
                        }
                        if (this.output != null) {
                            OutputStream outputStream = this.output;
                            if (Integer.parseInt("") == 0) {
                                outputStream.write(tempChunk, 0, chunkLength);
                            }

                            synchronized (Connection.this.lock) {
                                Connection connection = Connection.this;
                                if (Integer.parseInt("") == 0) {
                                    connection.lastActivity = System.currentTimeMillis();
                                }
                                connection.windowBytes = connection.windowBytes + (long) chunkLength;
                            }
                            notifyFlushed();
                        }
                    } catch (IOException exception) {
                        // A write error is recorded only while the writer is running; a retired
                        // writer fails quietly.
                        synchronized (Connection.this.lock) {
                            if (this.running) {
                                Connection.this.recordError(new CryptoException(exception));
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only a sender that hit a full chunk (flushRequested) is resumed, through flushCompleted
         * and advanceState.
         */
        public final void notifyFlushed() {
            synchronized (Connection.this.lock) {
                if (this.running && this.flushRequested) {
                    this.flushRequested = false;
                    Connection.flushCompleted(Connection.this);
                }
            }
        }

        /**
         * The wait ends at a fixed deadline of pollInterval milliseconds after the call; waking
         * early just recomputes the remaining time. State 1 becomes 2 when an output stream
         * exists, otherwise 5. At the deadline state 5 ends the thread; until then the writer
         * waits idle in state 4.
         */
        public final void waitForState() {
            synchronized (Connection.this.lock) {
                long timestamp = System.currentTimeMillis();
                do {
                    long interval = (Integer.parseInt("") != 0)
                            ? 0L
                            : (long) Connection.this.pollInterval;
                    long timeToWait = interval + timestamp - System.currentTimeMillis();

                    if (this.state == 1) {
                        this.state = (this.output != null) ? 2 : 5;
                        return;
                    } else if (timeToWait <= 0L) {
                        this.state = 5;
                        return;
                    } else {
                        this.state = 4;
                        try {
                            Connection.this.lock.wait(timeToWait);
                        } catch (InterruptedException ignored) { }
                    }
                } while (true);
            }
        }

        /**
         * Each cycle waits to be attached, drains until closed, then cleans up the socket if one
         * is still held. When state reaches 5, run returns and the thread ends.
         */
        @Override
        public void run() {
            Thread thread = Thread.currentThread();
            StringBuilder builder = new StringBuilder();
            builder.append(((Integer.parseInt("") != 0) ? null : Connection.this.owner).getClass());
            int code;
            String key;
            if (Integer.parseInt("") != 0) {
                code = 1;
                key = null;
            } else {
                code = 2397;
                key = "";
            }
            thread.setName(builder.append(ChallengeUtils.unscrambleText(code, key)).toString());

            while (this.state != 5) {
                waitForState();
                if (Integer.parseInt("") == 0) {
                    writeLoop();
                }

                synchronized (connection().lock) {
                    if (this.socket != null) {
                        ConnectionHandler owner = Connection.this.owner;

                        // Let the connector thread finish before closing.
                        if (owner.finishClose != null && owner.dirty) {
                            while (Connection.this.connector != null && Connection.this.connector.isAlive()) {
                                try {
                                    Connection.this.lock.wait(20L);
                                } catch (Exception ignored) { }
                            }
                        }
                        cleanup();
                    }
                }
            }
        }

        private Connection connection() {
            return Connection.this;
        }
    }

    /**
     * Opens the socket and reads it into a ring buffer. readEnd marks the first undelivered byte,
     * markPos the scan position, and writePos the next free byte. One byte always stays free, so
     * writePos equal to readEnd means the buffer is empty. Chunks are cut from [readEnd, markPos)
     * and handed to deliverData.
     */
    public class ConnectorThread extends Thread {
        public volatile Socket socket;
        public volatile InputStream input;
        public byte[] buffer;
        /**
         * Set when new bytes arrived or a rescan was requested; readLoop clears it once nothing
         * more can be delivered.
         */
        public boolean dataAvailable;
        public int readEnd;
        public int markPos;
        public int writePos;
        public boolean acknowledged;
        public int state;
        public boolean lastResult;
        public boolean running;
        public boolean ready;
        public boolean eofSeen;
        public byte[] lineBuffer;
        /**
         * The CR (13) or LF (10) that ended the last line in line mode, or -1; used to drop the LF
         * of a CR LF pair.
         */
        public int lastCR;
        /**
         * paused, busy and acknowledged form the handshake between pauseReads and readLoop.
         */
        public boolean paused;
        public boolean busy;
        public byte[] tmpBuffer;  // for moving data to the listener

        /**
         * Starts idle (state 4) and ready; setActive sets state 1 to start a connect.
         */
        public ConnectorThread(boolean daemon) {
            this.state = 4;
            this.lastResult = false;
            this.running = true;
            this.ready = true;
            this.eofSeen = false;
            this.lineBuffer = null;
            this.lastCR = -1;
            this.paused = false;
            this.busy = false;
            this.tmpBuffer = null;
            setDaemon(daemon);
        }

        /**
         * Also clears eofSeen, so reading starts again on the new stream.
         */
        public static void openStreams(ConnectorThread thread) {
            thread.socket = Connection.getSocket(thread.connection());
            try {
                if (thread.socket != null) {
                    thread.input = thread.socket.getInputStream();
                } else {
                    thread.input = null;
                }
            } catch (Exception e) {
                thread.input = null;
            }

            thread.eofSeen = false;
        }

        /**
         * Clearing running makes readLoop rescan from readEnd on its next pass.
         */
        public static boolean setRunning(ConnectorThread thread, boolean running) {
            thread.running = running;
            return running;
        }

        /**
         * ready is false while connect is opening the socket, so isActive reports false during a
         * connect.
         */
        public static boolean isActive(ConnectorThread thread) {
            return thread.isAlive() && thread.ready && thread.state != 5;
        }

        // Ring buffer index arithmetic.
        public final int wrapIndex(int start, int delta) {
            // Only one wrap is applied, so |delta| must not exceed the buffer length. Example with
            // length 2049: start 2000, delta 100 gives 51; start 10, delta -20 gives 2039.
            int pos = start + delta;

            if (pos < 0) {
                pos += this.buffer.length;
            } else if (pos >= this.buffer.length) {
                pos -= this.buffer.length;
            }
            return pos;
        }

        // Advances pos by delta, or returns -1 when fewer than minimum bytes remain after it.
        public final int availableAt(int pos, int delta, int minimum) {
            int next;
            if (Integer.parseInt("") != 0) {
                next = 1;
            } else {
                next = wrapIndex(pos, delta);
            }
            // wrapIndex(writePos, -next) is the number of bytes from next up to writePos. Example:
            // writePos 10 and next 5 leave 5 bytes, enough for minimum 1; next equal to writePos
            // leaves 0, so -1. A minimum of 0 never gives -1.
            return wrapIndex(this.writePos, -next) < minimum ? -1 : next;
        }

        /**
         * Appends the caller's bytes in up to two pieces: up to the buffer end, then wrapped up to
         * one byte before readEnd. Each piece goes to owner.write with channel 1. The return value
         * is the count stored, which is less than length when the buffer fills.
         */
        public int copyFromBuffer(byte[] data, int offset, int length) {
            int remaining;
            int count;

            if (this.writePos >= this.readEnd) {
                int available = ((Integer.parseInt("") != 0) ? 1 : this.buffer.length) - this.writePos;
                // With readEnd at 0, the last slot stays empty, so writePos cannot wrap onto
                // readEnd and make a full buffer look empty.
                if (this.readEnd == 0) {
                    available--;
                }
                if (available == 0) {
                    return 0;
                }

                count = Math.min(available, length);
                System.arraycopy(data, offset, this.buffer, this.writePos, count);
                Connection.this.owner.write(1, this.buffer, this.writePos, count);
                this.writePos = wrapIndex(this.writePos, count);
                remaining = length - count;
                offset += count;
                this.dataAvailable = true;
            } else {
                remaining = length;
            }

            if (this.writePos < this.readEnd) {
                int available = (Integer.parseInt("") != 0) ? 1 : this.readEnd - this.writePos - 1;
                count = Math.min(available, remaining);

                System.arraycopy(data, offset, this.buffer, this.writePos, count);
                Connection.this.owner.write(1, this.buffer, this.writePos, count);
                this.writePos = wrapIndex(this.writePos, count);

                remaining -= count;
                this.dataAvailable = true;
            }

            return length - remaining;
        }

        /**
         * Errors are recorded only while the thread is connected (state 2); after a disconnect
         * they are dropped.
         */
        public final void pendingError(CryptoException exception) {
            synchronized (Connection.this.lock) {
                if (this.state == 2) {
                    Connection.this.recordError(exception);
                }
            }
        }

        /**
         * Sets the pause flag. If a read is in progress (busy), it waits until readLoop
         * acknowledges that the read finished. When readLoop itself calls this, the wait is
         * skipped, since the thread would be waiting on itself.
         */
        public void pauseReads(boolean pause) {
            synchronized (Connection.this.lock) {
                this.paused = pause;

                if (!this.busy) {
                    return;
                }

                // Wait until the reading loop has finished its current read.
                this.acknowledged = false;
                while (!this.acknowledged && this != Thread.currentThread()) {
                    Connection.this.owner.waitEvent();
                }
            }
        }

        public final void copyOut(byte[] data, int length) {
            // With writePos past readEnd the data does not wrap, so one copy from readEnd is
            // enough.
            if (this.writePos > this.readEnd) {
                System.arraycopy(this.buffer, this.readEnd, data, 0, length);
            } else if (this.readEnd + length <= this.buffer.length) {
                System.arraycopy(this.buffer, this.readEnd, data, 0, length);
            } else {
                // Data wraps around the end of the ring buffer.
                int firstPart = this.buffer.length - this.readEnd;
                if (Integer.parseInt("") == 0) {
                    System.arraycopy(this.buffer, this.readEnd, data, 0, firstPart);
                }
                System.arraycopy(this.buffer, 0, data, firstPart, length - firstPart);
            }
        }

        /**
         * Waits on the lock while reads are disabled, as long as the thread stays connected and
         * running. On delivery the owner is flushed, onDataReceived runs, and readEnd moves to
         * markPos, which frees the delivered bytes. A cancelled delivery resets the scan so the
         * same bytes are found again.
         */
        public final void deliverData(byte[] data, boolean isEol) {
            synchronized (Connection.this.lock) {
                while (this.state == 2 && this.running) {
                    if (Connection.this.readEnabled) {
                        ConnectionHandler connectionHandler = Connection.this.owner;
                        int received = (data == this.lineBuffer) ? connectionHandler.bufferedLength : data.length;
                        connectionHandler.flush();

                        if (Integer.parseInt("") == 0) {
                            Connection.this.onDataReceived(data, isEol);
                        }
                        this.readEnd = this.markPos;

                        Connection.this.lock.notifyAll();
                        return;
                    }

                    try {
                        Connection.this.lock.wait();
                    } catch (InterruptedException ignored) { }
                }

                // Delivery cancelled: rescan from the read position.
                this.markPos = this.readEnd;
                this.lastCR = -1;
            }
        }

        /**
         * True while undelivered bytes remain between readEnd and writePos. The result is kept in
         * lastResult, which readLoop uses to force a rescan before it treats a closed stream as
         * finished.
         */
        public final boolean checkPending() {
            boolean result = true;

            int pos = (Integer.parseInt("") != 0) ? 1 : this.writePos;

            if (wrapIndex(pos, -this.readEnd) == 0) {
                result = false;
            }
            this.lastResult = result;
            return result;
        }

        /**
         * Advances markPos until the terminator matches, with at least termLen bytes needed at
         * each position. Data reaching maxLen without a match is delivered as a full chunk with
         * isEol left false. Example: "ab\r\n" with terminator "\r\n" matches at 2, pos becomes 4,
         * and the length is 4 - 0 - 2 = 2, so "ab" is delivered and the terminator dropped. null
         * means wait for more data.
         */
        public final byte[] readUntil(byte[] terminator, boolean[] isEol) {
            int start = (Integer.parseInt("") != 0) ? 1 : 0;
            int termLen = terminator.length;
            int maxLen = connection().bufferSize;
            int readLimit = Connection.this.readLimit;

            if (readLimit > 0) {
                maxLen = Math.min(readLimit, maxLen);
            }

            int pos;
            while (true) {
                int next = availableAt(this.markPos, start, termLen);
                if (next == -1) {
                    return null;
                }
                this.markPos = next;

                // Deliver a full chunk once the maximum length has been reached.
                if (maxLen > 0) {
                    if (wrapIndex(this.markPos, -this.readEnd) == maxLen) {
                        // With the owner's flag set, lineBuffer is reused for every chunk and
                        // bufferedLength gives the valid length; otherwise a new array of exactly
                        // that length is made.
                        byte[] result = this.lineBuffer;
                        if (result != null) {
                            Connection.this.owner.bufferedLength = maxLen;
                        } else {
                            result = new byte[maxLen];
                        }

                        copyOut(result, maxLen);
                        return result;
                    }
                }

                pos = this.markPos;
                int match = 0;
                for (; match < termLen && this.buffer[pos] == terminator[match]; pos = wrapIndex(pos, 1), match++) {}
                if (match == termLen) {
                    break;
                }
                start = 1;
            }

            int length = wrapIndex(pos, -this.readEnd) - termLen;
            byte[] result = this.lineBuffer;

            if (result != null) {
                Connection.this.owner.bufferedLength = length;
            } else {
                result = new byte[length];
            }

            copyOut(result, length);
            if (Integer.parseInt("") == 0) {
                // markPos moves past the terminator, so deliverData also frees the terminator
                // bytes.
                this.markPos = pos;
            }

            isEol[0] = true;
            return result;
        }

        /**
         * Called under the lock when setActive requests a connect; state 2 lets connect proceed.
         * The buffer is sized max(bufferSize, min(65536, receiveBufferSize)) plus the free slot.
         * Example with defaults: max(2048, min(65536, 1048576)) = 65536, so 65537 bytes.
         */
        public final void initBuffers() {
            if (Integer.parseInt("") == 0) {
                this.state = 2;
                this.lastCR = -1;
            }

            Connection.this.readLimit = Connection.this.readLimit;
            this.lastResult = false;

            int bufferSize = Math.max(connection().bufferSize, Math.min(65536, Connection.this.receiveBufferSize));
            this.buffer = new byte[bufferSize + 1];

            this.dataAvailable = false;
            this.running = true;

            this.writePos = 0;
            this.markPos = 0;
            this.readEnd = 0;
            this.lineBuffer = Connection.this.owner.flag ? new byte[this.buffer.length] : null;
        }

        /**
         * Each pass delivers every chunk the buffer allows, waits while paused, performs one read
         * and then handles end of stream or errors. The loop returns when state leaves 2. Delivery
         * goes through line mode, then the terminator, then size-capped or whole-buffer chunks.
         */
        public final void readLoop() {
            CryptoException event = null;
            boolean noError = true;

            loop:
            while (true) {
                synchronized (Connection.this.lock) {
                    if (this.state != 2) {
                        return;
                    }
                    // A rescan is requested when a setter cleared running or checkPending found
                    // undelivered bytes; scanning restarts at readEnd.
                    if (!this.running || this.lastResult) {
                        if (Integer.parseInt("") == 0) {
                            this.markPos = this.readEnd;
                        }
                        this.dataAvailable = true;
                        this.running = true;
                        this.lastResult = false;
                    }
                }

                if (this.dataAvailable) {
                    int pos = this.markPos;
                    if (pos != this.writePos) {
                        // After a line ends on CR, a following LF is consumed without delivering
                        // an empty line; any other byte just clears lastCR.
                        int lastCR = this.lastCR;
                        if (lastCR != -1) {
                            // Skip the LF of a CR LF pair that ended the last line.
                            if (lastCR == 13 && this.buffer[pos] == 10) {
                                if (Integer.parseInt("") == 0) {
                                    this.markPos = availableAt(this.markPos, 1, 0);
                                }
                                this.readEnd = this.markPos;
                            }
                            this.lastCR = -1;
                            continue;
                        }

                        // Line mode cuts at the first CR or LF and leaves the ending out of the
                        // line. Example: "hi\r\nyo" delivers "hi" with lastCR 13; the LF is then
                        // skipped, and "yo" waits for its own line end. Data without a line end
                        // falls through to the terminator and size checks.
                        if (Connection.this.lineMode) {
                            int delta = 0;
                            while (true) {
                                int next = availableAt(this.markPos, delta, 1);
                                byte[] line;
                                if (next != -1) {
                                    this.markPos = next;
                                    byte value = this.buffer[this.markPos];
                                    if (value != 13 && value != 10) {
                                        delta = 1;
                                        continue;
                                    }
                                    this.markPos = wrapIndex(this.markPos, 1);
                                    int length = wrapIndex(this.markPos, -this.readEnd) - 1;
                                    line = this.lineBuffer;
                                    if (line != null) {
                                        Connection.this.owner.bufferedLength = length;
                                    } else {
                                        line = new byte[length];
                                    }
                                    copyOut(line, length);
                                    this.lastCR = value;
                                } else {
                                    line = null;
                                }
                                if (line != null) {
                                    deliverData(line, true);
                                    continue loop;
                                }
                                break;
                            }
                        }

                        byte[] terminator = Connection.this.terminator;
                        if (terminator.length != 0) {
                            boolean[] isEol = new boolean[1];
                            if (Integer.parseInt("") == 0) {
                                isEol[0] = false;
                            }
                            byte[] chunk = readUntil(terminator, isEol);
                            if (chunk != null) {
                                deliverData(chunk, isEol[0]);
                                continue;
                            }
                        }

                        // When no terminator matched: at least maxLen buffered bytes go out as one
                        // maxLen chunk. Without a terminator, everything buffered goes out. With a
                        // terminator, the bytes wait for more data.
                        int maxLen = Connection.this.bufferSize;
                        int readLimit = Connection.this.readLimit;
                        if (readLimit != 0) {
                            maxLen = Math.min(readLimit, maxLen);
                        }

                        byte[] chunk;
                        if (wrapIndex(this.writePos, -this.readEnd) >= maxLen) {
                            chunk = this.lineBuffer;
                            if (chunk != null) {
                                Connection.this.owner.bufferedLength = maxLen;
                            } else {
                                chunk = new byte[maxLen];
                            }
                            copyOut(chunk, maxLen);
                            this.markPos = wrapIndex(this.readEnd, maxLen);
                        } else if (Connection.this.terminator.length == 0) {
                            int length = wrapIndex(this.writePos, -this.readEnd);
                            chunk = this.lineBuffer;
                            if (chunk != null) {
                                Connection.this.owner.bufferedLength = length;
                            } else {
                                chunk = new byte[length];
                            }
                            copyOut(chunk, length);
                            this.markPos = this.writePos;
                        } else {
                            chunk = null;
                        }
                        if (chunk != null) {
                            deliverData(chunk, false);
                            continue;
                        }
                        // Nothing deliverable remains until the next read adds bytes.
                        this.dataAvailable = false;
                    }
                }

                // While paused the loop polls every 100 ms without reading. busy is set before a
                // read so pauseReads knows to wait for it.
                synchronized (Connection.this.lock) {
                    if (this.paused) {
                        try {
                            Connection.this.lock.wait(100L);
                        } catch (InterruptedException ignored) { }
                        continue;
                    }
                    this.busy = true;
                }

                // fillBuffer returns false at end of stream. With half-close enabled on the owner,
                // eofSeen is set and reading stops, while buffered data can still be delivered. A
                // read error is kept for the reporting below.
                if (noError && !this.eofSeen) {
                    try {
                        noError = fillBuffer();
                        if (!noError && Connection.this.owner.isHalfCloseEnabled()) {
                            this.eofSeen = true;
                            noError = true;
                        }
                    } catch (IOException exception) {
                        event = new CryptoException(exception);
                        noError = false;
                    }
                }

                // Confirms to a waiting pauseReads that the read has finished.
                synchronized (Connection.this.lock) {
                    if (!this.acknowledged) {
                        this.acknowledged = true;
                        Connection.this.lock.notifyAll();
                    }
                    this.busy = false;
                }

                // After end of stream while connected, the owner closes the socket and the loop
                // continues. Once the connection is disconnecting (state 3), the stream counts as
                // ended.
                if (this.eofSeen) {
                    synchronized (Connection.this.lock) {
                        int connectionState = Connection.this.state;
                        if (connectionState == 2) {
                            ConnectionHandler owner = Connection.this.owner;
                            if (owner.state != 3) {
                                owner.closeSocket();
                                continue;
                            }
                        }
                        if (connectionState == 3) {
                            noError = false;
                        }
                    }
                }

                // At end of stream or after an error, a pending rescan or undelivered bytes keep
                // the loop going. Otherwise the error is recorded and reported unless the owner
                // suppresses it or its filter matches the message, and the connection is
                // deactivated without waiting.
                if (!noError) {
                    synchronized (Connection.this.lock) {
                        if (!this.running) {
                            continue;
                        }
                        if (checkPending()) {
                            continue;
                        }
                    }

                    if (event != null) {
                        pendingError(event);
                    }

                    synchronized (Connection.this.lock) {
                        if (this.state == 2) {
                            try {
                                if (Connection.this.state == 2 && event != null) {
                                    ConnectionHandler owner = Connection.this.owner;
                                    if (!owner.suppressErrors && (!owner.filterErrors || !event.getMessage()
                                            .contains(ChallengeUtils.unscrambleText(Integer.parseInt("") != 0 ? 1 : 90, "")))) {
                                        Connection.this.owner.reportError(event);
                                    }
                                }

                                Connection.this.setActive(false, false);
                            } catch (CryptoException ignored) { }
                        }
                    }
                }
            }
        }

        /**
         * With a listener attached, reads go to the listener instead. Otherwise the free space is
         * filled in up to two reads: up to the buffer end, then the wrapped part before readEnd,
         * capped at 2048 bytes. A read timeout returns true, so readLoop can recheck its flags;
         * false means end of stream.
         */
        public final boolean fillBuffer() throws IOException {
            if (Connection.this.dataListener != null) {
                return readToListener();
            }

            int bytesRead;

            if (this.writePos >= this.readEnd) {
                int available = ((Integer.parseInt("") != 0) ? 1 : this.buffer.length) - this.writePos;
                if (this.readEnd == 0) {
                    available--;
                }

                try {
                    bytesRead = this.input.read(
                            (Integer.parseInt("") != 0) ? null : this.buffer,
                            this.writePos,
                            available
                    );

                    Connection.this.owner.write(1, this.buffer, this.writePos, bytesRead);
                } catch (InterruptedIOException interruptedIOException) {
                    // Socket read timed out
                    return true;
                }

                // If the socket was closed
                if (bytesRead == -1) {
                    return false;
                }

                this.writePos = wrapIndex((Integer.parseInt("") != 0) ? 1 : this.writePos, bytesRead);
                this.dataAvailable = true;
            }

            if (this.writePos < this.readEnd) {
                int available = this.readEnd - this.writePos - 1;
                if (available > 2048) {
                    available = 2048;
                }

                try {
                    bytesRead = this.input.read(
                            (Integer.parseInt("") != 0) ? null : this.buffer,
                            this.writePos,
                            available
                    );

                    Connection.this.owner.write(1, this.buffer, this.writePos, bytesRead);

                    // If the socket was closed
                    if (bytesRead == -1) {
                        return false;
                    }
                } catch (InterruptedIOException interruptedIOException) {
                    // Socket read timed out
                    return true;
                }

                this.writePos = wrapIndex((Integer.parseInt("") != 0) ? 1 : this.writePos, bytesRead);
                this.dataAvailable = true;
            }

            return true;
        }

        /**
         * The 16 KiB scratch array is allocated once and reused. The listener receives the bytes
         * under the lock, so this does not overlap with other lock holders; a timeout returns true
         * like fillBuffer.
         */
        public final boolean readToListener() throws IOException {
            if (this.tmpBuffer == null) {
                this.tmpBuffer = new byte[16384];
            }

            try {
                int bytesRead = this.input.read(
                        (Integer.parseInt("") != 0) ? null : this.tmpBuffer,
                        0,
                        this.tmpBuffer.length
                );

                if (bytesRead == -1) {
                    return false;
                }

                synchronized (Connection.this.lock) {
                    TlsProtocol listener = (Integer.parseInt("") != 0)
                            ? null
                            : Connection.this.dataListener;

                    // Give the listening protocol the bytes read from the socket.
                    listener.receive(this.tmpBuffer, 0, bytesRead);
                    return true;
                }
            } catch (InterruptedIOException interruptedIOException) {
                return true;
            }
        }

        /**
         * Runs only in state 2. A socket the thread already holds is reused; otherwise the
         * configured host is resolved and a socket opened. An empty host gives error 102, with a
         * message that depends on owner.isAuthFailure. After opening, the socket is configured,
         * its input taken, a writer attached and onConnected called. Failures close a socket this
         * call opened and go to completeFailure.
         */
        public final void connect() {
            synchronized (Connection.this.lock) {
                if (this.state != 2) {
                    return;
                }
            }

            boolean isReuse = this.socket != null;

            try {
                if (!isReuse) {
                    if (Connection.this.host.length() == 0) {
                        if (Connection.this.owner.isAuthFailure()) {
                            throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 4));
                        }
                        throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 5));
                    }

                    synchronized (Connection.this.lock) {
                        if (this.state != 2) {
                            return;
                        }
                        // Clearing ready marks the thread busy connecting, so isActive reports
                        // false until the attempt ends.
                        this.ready = false;
                    }

                    InetAddress host = (Integer.parseInt("") != 0)
                            ? null
                            : InetAddress.getByName(Connection.this.host);

                    // With preferIpv6 set, an IPv4 result is resolved again through
                    // ChallengeUtils.resolveAddress.
                    if (Connection.this.preferIpv6 && host.getClass() == Inet4Address.class) {
                        host = ChallengeUtils.resolveAddress(Connection.this.host, true);
                    }

                    // With no bind address, no local port and no random port, the system picks the
                    // local endpoint.
                    if (Connection.this.bindAddress.length() <= 0
                            && Connection.this.localPort == 0
                            && !Connection.this.randomLocalPort) {
                        this.socket = new Socket(host, Connection.this.remotePort);
                    } else {
                        String localAddress = Connection.this.bindAddress;

                        // Without a bind address, a remote host that is not loopback uses the
                        // local host name; a loopback host keeps a default from ChallengeUtils.
                        if (localAddress == null || localAddress.length() == 0) {
                            localAddress = "";
                            if (Integer.parseInt("") == 0) {
                                localAddress = ChallengeUtils.unscrambleWithKey("", 261);
                            }
                            if (!host.isLoopbackAddress()) {
                                localAddress = InetAddress.getLocalHost().getHostName();
                            }
                        }

                        // Pick a local address of the same family as the remote one.
                        InetAddress[] addresses = InetAddress.getAllByName(localAddress);

                        // Only a local address of the same class (IPv4 or IPv6) as the remote one
                        // is used; if none is found, error 1118 is thrown.
                        InetAddress hostAddress = null;
                        for (int i = 0; i < addresses.length; i++) {
                            if (addresses[i].getClass() == host.getClass()) {
                                hostAddress = addresses[i];
                                localAddress = hostAddress.getHostAddress();
                                break;
                            }
                        }

                        if (hostAddress == null) {
                            throw new CryptoException(1118, ChallengeUtils.unscrambleWithKey("", 4));
                        }

                        SecurityManager securityManager = System.getSecurityManager();

                        int localPort = Connection.this.localPort;
                        if (localPort != 0) {
                            if (securityManager != null) {
                                securityManager.checkConnect(localAddress, localPort);
                            }

                            // SO_REUSEADDR must be set before bind, so the socket is created
                            // unbound, configured, bound and then connected.
                            if (Connection.this.reuseAddress) {
                                Socket socket = new Socket();
                                if (Integer.parseInt("") == 0) {
                                    this.socket = socket;
                                }
                                this.socket.setReuseAddress(true);
                                this.socket.bind(new InetSocketAddress(hostAddress, Connection.this.localPort));
                                this.socket.connect(new InetSocketAddress(host, Connection.this.remotePort));
                            } else {
                                this.socket = new Socket(host, Connection.this.remotePort, hostAddress,
                                        Connection.this.localPort);
                            }
                        } else if (Connection.this.randomLocalPort) {
                            // The first port is 512 + (millis % 300), so it falls between 512 and
                            // 811, and ports are tried upward until below 1000. Example: millis %
                            // 300 = 137 starts at 649 and tries 649 through 999. A refused
                            // connection ends at once with error 10061; other socket errors move
                            // to the next port.
                            int base = 512;
                            long currentTimeMillis = 0L;
                            long range = 300L;
                            if (Integer.parseInt("") != 0) {
                                base = 256;
                                range = 0L;
                            } else {
                                currentTimeMillis = System.currentTimeMillis();
                            }
                            int port = base + (int) (currentTimeMillis % range);
                            boolean isDone = false;
                            for (; port < 1000 && !isDone; port++) {
                                try {
                                    if (securityManager != null) {
                                        securityManager.checkConnect(localAddress, port);
                                    }

                                    this.socket = new Socket(host, Connection.this.remotePort, hostAddress, port);
                                    isDone = true;
                                } catch (ConnectException connectException) {
                                    throw new CryptoException(connectException, 10061,
                                            ChallengeUtils.unscrambleWithKey("", 198));
                                } catch (SocketException socketException) {
                                    Connection.this.owner.flush();
                                }
                            }
                            // If every port failed, the connection is disconnected and the failure
                            // passed on with error 5001.
                            if (!isDone) {
                                CryptoException failure = null;
                                if (Integer.parseInt("") == 0) {
                                    Connection.this.disconnect();
                                    failure = new CryptoException(5001,
                                            ChallengeUtils.unscrambleWithKey("", 195));
                                }
                                Connection.completeFailure(Connection.this, failure);
                                return;
                            }
                        } else {
                            // Port 0 binds the chosen local address and lets the system pick the
                            // port.
                            this.socket = new Socket(host, Connection.this.remotePort, hostAddress, 0);
                        }
                    }

                    // A disconnect during the attempt changes state, and the new socket is closed
                    // and discarded instead of used.
                    synchronized (Connection.this.lock) {
                        if (this.state != 2) {
                            try {
                                Connection.this.owner.closeConnection(false, this.socket);
                            } catch (IOException ignored) { }
                            this.socket = null;
                            return;
                        }
                    }
                }

                // A socket handed in from outside gets linger turned off before the configured
                // options are applied.
                if (isReuse) {
                    this.socket.setSoLinger(false, 0);
                }

                Connection.this.configureSocket(
                        ((Integer.parseInt("") != 0) ? null : this.socket), false);

                synchronized (Connection.this.lock) {
                    if (this.state == 2) {
                        if (Integer.parseInt("") == 0) {
                            this.input = this.socket.getInputStream();
                        }

                        Connection.this.setSocketOptions(this.socket);
                    }

                    // A state change while configuring closes only a socket this call opened; a
                    // reused socket belongs to its caller.
                    if (this.state == 2) {
                        Connection.this.onConnected();
                    } else if (!isReuse) {
                        try {
                            Connection.this.owner.closeConnection(false, this.socket);
                        } catch (IOException ignored) { }
                    }

                    this.ready = true;
                }
            } catch (Exception exception) {
                if (!isReuse && this.socket != null) {
                    try {
                        Connection.this.owner.closeConnection(false, this.socket);
                    } catch (IOException ignored) { }
                }

                // completeFailure only runs if no disconnect intervened. State 4 then sends the
                // thread back to waiting for the next connect request.
                synchronized (Connection.this.lock) {
                    if (this.state == 2) {
                        Connection.completeFailure(Connection.this, (Integer.parseInt("") != 0)
                                ? null
                                : new CryptoException(exception));
                        this.state = 4;
                    }

                    this.ready = true;
                }
            }
            // The thread forgets the socket; the Connection keeps its own reference, set through
            // setSocketOptions.
            this.socket = null;
        }

        /**
         * State 1 from setActive makes initBuffers run and connect follow. Otherwise the thread
         * waits idle in state 4 until pollInterval milliseconds after the call, then sets 5, and
         * run ends.
         */
        public final void waitForState() {
            synchronized (Connection.this.lock) {
                long timestamp = System.currentTimeMillis();
                while (true) {
                    long interval = (Integer.parseInt("") != 0)
                            ? 0L
                            : (long) Connection.this.pollInterval;
                    long timeToWait = interval + timestamp - System.currentTimeMillis();

                    if (this.state == 1) {
                        initBuffers();
                        return;
                    }
                    if (timeToWait <= 0L) {
                        this.state = 5;
                        return;
                    }
                    this.state = 4;
                    try {
                        Connection.this.lock.wait(timeToWait);
                    } catch (InterruptedException ignored) { }
                }
            }
        }

        /**
         * The thread name is the owner's class name plus a suffix from ChallengeUtils. Each cycle
         * connects, reads until disconnected, then waits for the next request, ending at state 5.
         */
        @Override
        public void run() {
            StringBuilder name = new StringBuilder();
            String key = null;
            name.append(((Integer.parseInt("") != 0) ? null : Connection.this.owner).getClass());
            if (Integer.parseInt("") == 0) {
                key = "";
            }
            setName(name.append(ChallengeUtils.unscrambleWithKey(key, Integer.parseInt("") != 0 ? 1 : 9)).toString());

            while (this.state != 5) {
                connect();
                readLoop();
                waitForState();
            }
        }

        private Connection connection() {
            return Connection.this;
        }
    }
}
