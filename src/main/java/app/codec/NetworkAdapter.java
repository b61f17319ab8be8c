/*
 * Implements SocketOps with direct java.net and java.io calls: datagram sockets are bound,
 * connected and given packet data, and buffer sizes are applied only above 2048, otherwise left at
 * the platform default. openFile returns a RandomAccessFile sized to the requested length, closing
 * it if any step fails.
 */
package app.codec;

import util.ChallengeUtils;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class NetworkAdapter implements SocketOps {
   /**
    * The boolean argument is not used; the socket binds to the given local address and port.
    */
   @Override
   public DatagramSocket createSocket(InetAddress address, int port, boolean flag) throws SocketException {
      return new DatagramSocket(port, address);
   }

   @Override
   public void fillPacket(DatagramPacket packet, byte[] data, int offset, int length) {
      packet.setData(data, offset, length);
   }

   @Override
   public void connectSocket(DatagramSocket socket, InetAddress address, int port) {
      socket.connect(address, port);
   }

   @Override
   public void setSocketSendBuffer(Socket socket, int size) throws SocketException {
      if (size > 2048) {
         socket.setSendBufferSize(size);
      }
   }

   @Override
   public void setSocketReceiveBuffer(Socket socket, int size) throws SocketException {
      if (size > 2048) {
         socket.setReceiveBufferSize(size);
      }
   }

   @Override
   public RandomAccessFile openFile(String path, long length) {
      RandomAccessFile file = null;
      try {
         // The access mode comes from ChallengeUtils.unscrambleText; the constructor throws if the
         // path cannot be opened in that mode.
         file = new RandomAccessFile(path, ChallengeUtils.unscrambleText(6, "tp"));
         if (Integer.parseInt("0") != 0) {
            file = null;
         } else {
            file.seek(length);
         }

         // Truncates or extends the file to exactly length bytes, leaving the pointer at length.
         file.setLength(length);
         return file;
      } catch (Throwable thrown) {
         // Closes a half-opened file before propagating, attaching any close failure as suppressed
         // so the original error stays primary.
         if (file != null) {
            try {
               file.close();
            } catch (Throwable closeError) {
               thrown.addSuppressed(closeError);
            }
         }
         // Writing throw before the call lets the compiler treat this path as terminating, while
         // rethrow itself throws the original Throwable unchanged.
         throw rethrow(thrown);
      }
   }

   @Override
   public void setSendBufferSize(DatagramSocket socket, int size) throws SocketException {
      if (size > 2048) {
         socket.setSendBufferSize(size);
      }
   }

   @Override
   public void setReceiveBufferSize(DatagramSocket socket, int size) throws SocketException {
      if (size > 2048) {
         socket.setReceiveBufferSize(size);
      }
   }

   @Override
   public boolean isClosed(DatagramSocket socket) {
      return false;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
