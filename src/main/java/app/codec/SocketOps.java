/*
 * Names the datagram, stream-socket and file calls that DefaultTransportIo and NetworkAdapter both
 * provide, so callers can work through either behind one type.
 */
package app.codec;

import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * The socket and file operations that {@link DefaultTransportIo} and {@link NetworkAdapter} provide. Written
 * from the methods they both implement.
 */
public interface SocketOps {
    DatagramSocket createSocket(InetAddress address, int port, boolean flag) throws SocketException;

    void fillPacket(DatagramPacket packet, byte[] data, int offset, int length);

    void connectSocket(DatagramSocket socket, InetAddress address, int port);

    /**
     * These two act on stream sockets; the later setSendBufferSize and setReceiveBufferSize pair
     * acts on datagram sockets.
     */
    void setSocketSendBuffer(Socket socket, int size) throws SocketException;

    void setSocketReceiveBuffer(Socket socket, int size) throws SocketException;

    RandomAccessFile openFile(String path, long length);

    void setSendBufferSize(DatagramSocket socket, int size) throws SocketException;

    void setReceiveBufferSize(DatagramSocket socket, int size) throws SocketException;

    boolean isClosed(DatagramSocket socket);
}
