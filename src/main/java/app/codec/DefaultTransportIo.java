/*
 * Implements SocketOps with mostly no-op socket handling: connect and the buffer-size setters do
 * nothing, isClosed reports false, and createSocket binds a new DatagramSocket to the given port
 * and address. The real work is in openFile, which prepares a RandomAccessFile for a write that
 * may resume partway through. With a zero offset it deletes any existing file and starts empty.
 * Otherwise it truncates the existing file to skipBytes by copying through a numbered backup, then
 * reopens the file and seeks to that offset. Checked exceptions escape unchecked through
 * sneakyThrow.
 */
package app.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import util.ChallengeUtils;

public class DefaultTransportIo implements SocketOps {
	/**
	 * Appended to the path to name backup files and incremented after each use, so successive
	 * truncations in one run get the suffixes 0, 1, 2 and so on.
	 */
	public static int sequence;

	@Override
	public void connectSocket(DatagramSocket socket, InetAddress address, int port) {
	}

	@Override
	public RandomAccessFile openFile(String filePath, long skipBytes) {
		try {
			File file = new File(filePath);
			// A zero offset means a fresh write, so the old file is removed and the new stream
			// starts empty.
			if (skipBytes == 0) {
				if (file.exists()) {
					file.delete();
				}
				// The access mode string comes from ChallengeUtils.unscrambleText.
				return new RandomAccessFile(filePath, ChallengeUtils.unscrambleText(137, "{}"));
			}
			// If the file does not exist but skipBytes is positive, nothing is copied and the
			// later seek lands past the end of the new empty file.
			if (file.exists()) {
				// keep only the first skipBytes bytes of the existing file
				File backup = new File(filePath + sequence++);
				file.renameTo(backup);
				try (FileInputStream in = new FileInputStream(backup);
						FileOutputStream out = new FileOutputStream(filePath)) {
					byte[] buffer = new byte[4096];
					long copied = 0L;
					boolean done;
					do {
						int bytesRead = in.read(buffer);
						if (bytesRead == -1) {
							break;
						}
						long length = bytesRead;
						// With skipBytes 10000 and full 4096-byte reads, two reads give 8192
						// bytes, and the third is cut to 1808 bytes, for 10000 in total. A shorter
						// source ends the loop at end of file instead.
						done = copied + length >= skipBytes;
						if (done) {
							length = skipBytes - copied;
						}
						// The cast cannot overflow because length never exceeds the 4096 bytes
						// just read.
						out.write(buffer, 0, (int) length);
						copied += length;
					} while (!done);
				}
				// The try-with-resources block has already closed both streams, so the backup can
				// be removed here.
				backup.delete();
			}
			RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, ChallengeUtils.unscrambleText(85, "'!"));
			// Positions the next write at the resume offset.
			randomAccessFile.seek(skipBytes);
			return randomAccessFile;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void setSocketSendBuffer(Socket socket, int size) {
	}

	@Override
	public void setSocketReceiveBuffer(Socket socket, int size) {
	}

	@Override
	public void setSendBufferSize(DatagramSocket datagramSocket, int bufferSize) {
	}

	@Override
	public void setReceiveBufferSize(DatagramSocket datagramSocket, int bufferSize) {
	}

	@Override
	public boolean isClosed(DatagramSocket datagramSocket) {
		return false;
	}

	@Override
	public DatagramSocket createSocket(InetAddress address, int port, boolean z) throws SocketException {
		return new DatagramSocket(port, address);
	}

	@Override
	public void fillPacket(DatagramPacket datagramPacket, byte[] bArr, int bufferPos, int bufferLength) {
		// Copies bufferLength bytes starting at bufferPos into a new array, so the packet does not
		// share the caller's array. Throws IndexOutOfBoundsException if that range runs past the
		// end of bArr.
		byte[] buffer = new byte[bufferLength];
        int length;
        if (Integer.parseInt("0") != 0) {
            buffer = null;
            length = 0;
        } else {
            System.arraycopy(bArr, bufferPos, buffer, 0, bufferLength);
            length = bufferLength;
        }
        datagramPacket.setData(buffer);
        datagramPacket.setLength(length);
    }

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates unchanged. The
		// RuntimeException return type lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
