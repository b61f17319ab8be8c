package app.codec;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;
import lombok.SneakyThrows;

/** The socket and file calls of the connections ({@link Recorder#impl}). */
public class SocketConfigurator {

    public void setSocketSendBuffer(Socket socket, int size) throws SocketException {
        socket.setSendBufferSize(size);
    }

    public void setSocketReceiveBuffer(Socket socket, int size) throws SocketException {
        socket.setReceiveBufferSize(size);
    }

    /** Opens the file for writing: skipBytes 0 starts it empty, otherwise writing goes on at that offset. */
    @SneakyThrows(IOException.class)
    public RandomAccessFile openFile(String fileName, long skipBytes) {
        RandomAccessFile file = new RandomAccessFile(fileName, "rw");
        if (skipBytes == 0) {
            file.setLength(0);
        } else {
            file.seek(skipBytes);
        }
        return file;
    }

    public void fillPacket(DatagramPacket packet, byte[] data, int offset, int length) {
        packet.setData(data, offset, length);
    }

    public void setSendBufferSize(DatagramSocket socket, int size) throws SocketException {
        socket.setSendBufferSize(size);
    }

    public void setReceiveBufferSize(DatagramSocket socket, int size) throws SocketException {
        socket.setReceiveBufferSize(size);
    }

    /** A socket bound to the local address and port (any when null or 0); a multicast one when asked. */
    public DatagramSocket createSocket(InetAddress local, int port, boolean multicast) throws SocketException {
        if (multicast) {
            try {
                return new MulticastSocket(new InetSocketAddress(local, port));
            } catch (SocketException e) {
                throw e;
            } catch (IOException e) {
                throw new SocketException(e.getMessage());
            }
        }
        return new DatagramSocket(port, local);
    }

    /** Whether the socket is a multicast one (UdpConnection.open reads the multicast flag from it). */
    public boolean isClosed(DatagramSocket socket) {
        return socket instanceof MulticastSocket;
    }

    public void connectSocket(DatagramSocket socket, InetAddress address, int port) {
        socket.connect(address, port);
    }
}
