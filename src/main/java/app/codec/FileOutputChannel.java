/*
 * Sends incoming data to one of two targets, an OutputStream or a RandomAccessFile named by
 * fileName, and reports how large its source stream or source file is. A non-empty file name
 * clears the stream, so the file becomes the target. openFile gets the file from Recorder.impl at
 * a resume offset, writeWithTrailer writes to whichever target is set, and closeQuietly releases
 * both. Write and open failures become CryptoException 304, and a missing source file becomes 303.
 */
package app.codec;

import crypto.CryptoException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import text.TextBuilder;
import util.ChallengeUtils;

public class FileOutputChannel extends ConnectionHandler {
	public int channelMode = 0;
	public ByteBuilder buffer = new ByteBuilder();
	public InputStream sourceStream = null;
	public String sourcePath = "";
	public String fileName = "";
	/**
	 * 0 makes openFile throw, 1 passes the failure to reportError, and any other value ignores it.
	 */
	public int errorMode = 0;
	public OutputStream outputStream = null;
	public RandomAccessFile outputFile = null;
	/**
	 * Running total that onData adds to.
	 */
	public long bytesTransferred = 0;
	public LongHolder[] counters = {new LongHolder(), new LongHolder()};
	/**
	 * Compared with port in resetLimit to choose the fallback limit.
	 */
	public int targetPort = 0;

	public FileOutputChannel(Object obj, Object obj2) {
		super(obj, null, obj2);
		setLimit(60);
		this.persistent = true;
	}

	/**
	 * Returns "" for null or empty input. Otherwise it appends one of two unscrambled suffixes,
	 * chosen by whether the string ends in a carriage return. It then keeps everything up to two
	 * characters past the first occurrence of an unscrambled marker. If the marker is absent,
	 * indexOf returns -1 and only the first character is kept.
	 */
	public static String normalizeLineEnd(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		int i;
		String str2;
		if (str.endsWith("\r")) {
			i = 1;
			StringBuilder sb = new StringBuilder();
			if (Integer.parseInt("0") != 0) {
				str2 = null;
			} else {
				sb.append(str);
				i = 33 * 7;
				str2 = "MEC";
			}
			str = sb.append(ChallengeUtils.unscrambleText(i, str2)).toString();
		} else {
			int i2 = 0;
			StringBuilder sb2 = new StringBuilder();
			if (Integer.parseInt("0") != 0) {
				i = 14;
				str2 = null;
			} else {
				sb2.append(str);
				i2 += 15;
				str2 = "\u001b\u001d\u0015\u0013";
				i = 5;
			}
			if (i != 0) {
				i2 += 7;
			}
			str = sb2.append(ChallengeUtils.unscrambleText(i2, str2)).toString();
		}
		String str3 = str;
		return str3.substring(0, str3.indexOf(ChallengeUtils.unscrambleText(987, "VVPT")) + 2);
	}

	public void sendChunk(int position, long length, byte[] data) {
		throw null;
	}

	@Override
	public void onData(int n, byte[] data) {
        // Counts bytes only when no listener is set. For example, a total of 100 plus n of 50
        // becomes 150 before sendChunk is called.
        if (this.listener == null) {
            long dataLen = 0L;
            long received = 0;
            if (Integer.parseInt("0") == 0) {
                received = this.bytesTransferred;
                dataLen = n;
            }
			this.bytesTransferred = received + dataLen;
            this.sendChunk(0, this.bytesTransferred, data);
        }
    }

	/**
	 * A non-empty file name counts as open even before openFile has run.
	 */
	public boolean isOpen2() {
		return this.outputStream != null || this.fileName.length() != 0;
	}

	/**
	 * Uses chunk type 1, which in writeTo skips the onData notification.
	 */
	public void writeString(String data) {
        byte[] bytes = Base64Codec.stringToBytes(data);
        writeTo(bytes, 0, bytes.length, 1, null);
    }

    public void writeChunk(byte[] chunk, int chunkType) {
        writeTo(chunk, 0, chunk.length, chunkType, null);
    }

    /**
     * With a caller stream, the bytes are written directly, and any type other than 1 also updates
     * the count through onData. Without one, the data goes to writeData.
     */
    public void writeTo(byte[] chunk, int offset, int length, int chunkType, OutputStream out) {
        if (out != null) {
            try {
                out.write(chunk, offset, length);
                if (chunkType != 1) {
					this.onData(length, chunk);
                }
            } catch (IOException e) {
                throw new CryptoException(304, e.getMessage());
            }
        } else {
            this.writeData(chunk, offset, length, chunkType, 65536);
        }
    }

	/**
	 * The stream takes precedence over the file. The trailer must be non-null and is written only
	 * when non-empty. If neither target is set, nothing is written and no error is raised.
	 */
	public void writeWithTrailer(byte[] data, int offset, int length, byte[] trailer) {
		if (this.outputStream != null) {
			try {
				this.outputStream.write(data, offset, length);
				if (trailer.length > 0) {
					this.outputStream.write(trailer);
				}
			} catch (IOException e) {
				// Releases both targets before reporting the failure, so a failed channel is not
				// reused half-open.
				closeQuietly();
				throw new CryptoException(304, ChallengeUtils.unscrambleWithKey("@ekhh|)}yeyk/d~2\u007f{vw{8jniy|s1", 3));
			}
		} else if (this.outputFile != null) {
			try {
				this.outputFile.write(data, offset, length);
				if (trailer.length > 0) {
					this.outputFile.write(trailer);
				}
			} catch (IOException e2) {
				closeQuietly();
				throw new CryptoException(304, TextBuilder.appendUnscrambledWithKey("m~", 495,
						new StringBuilder().append(ChallengeUtils.unscrambleWithKey("Rs}zzb7oksoy=xv,$ba", 1457)).append(this.fileName)));
			}
		}
	}

	public void openFile(long skipBytes) {
		try {
			// openFile rethrows IOException unchecked; this lets the catch below compile
			if (false) {
				throw (IOException) null;
			}
			this.outputFile = Recorder.impl.openFile(this.fileName, skipBytes);
		} catch (IOException e) {
			CryptoException cryptoException = new CryptoException(304, TextBuilder.appendUnscrambled(493, "o`",
					new StringBuilder().append(ChallengeUtils.unscrambleText(5, "Fgiff~+c}ka?f`z`p6qqu\u007f;>")).append(this.fileName)));
			// The outcome is set by errorMode: 0 throws, 1 reports, and any other value leaves
			// outputFile unchanged.
			if (this.errorMode == 0) {
				throw cryptoException;
			} else if (this.errorMode == 1) {
				reportError(cryptoException);
			}
		}
	}

	public void setFileName(String fileName) {
		// Null becomes "". A non-empty name drops the stream reference without closing it.
		this.fileName = Base64Codec.nullToEmptyString(fileName);
		if (this.fileName.length() != 0) {
			this.outputStream = null;
		}
	}

	public void flushAll() {
		// Under the lock, does nothing while connecting. Otherwise it disables the channel,
		// reallocates the buffer and then calls connect(true, true), in that order.
		synchronized (this.lock) {
            if (this.isStateConnecting()) {
                return;
            }
            ByteBuilder byteBuilder = null;
            if (Integer.parseInt("0") == 0) {
				this.setEnabled3(false);
                byteBuilder = this.buffer;
            }
            byteBuilder.reallocate();
            this.connect(true, true);
        }
    }

	public void closeQuietly() {
		// The stream is closed only when readOnly is true. The file is always closed, and both
		// references are cleared in finally even if close fails.
		if (this.outputStream != null && this.readOnly) {
			try {
				this.outputStream.close();
			} catch (IOException e) {
			} finally {
				this.outputStream = null;
			}
		}
		if (this.outputFile != null) {
			try {
				this.outputFile.close();
			} catch (IOException e2) {
			} finally {
				this.outputFile = null;
			}
		}
	}

	public String getFileName() {
		return this.fileName;
	}

	public long getSourceLength() {
		// A set stream takes precedence over the path. available() gives only the bytes readable
		// without blocking, and any exception yields 0.
		if (this.sourceStream != null) {
			try {
				return (long) this.sourceStream.available();
			} catch (Exception e) {
				return 0;
			}
		} else if (this.sourcePath == null || this.sourcePath.length() <= 0) {
			return 0;
		} else {
			File file = new File(this.sourcePath);
			if (file.exists()) {
				return file.length();
			}
			// A source path that is set but does not exist is an error, while an empty path simply
			// yields 0.
			throw new CryptoException(303, ChallengeUtils.unscrambleText(841, "\u001a:./$(&55r5=93w<6?(|31+`$:*71h"));
		}
	}

	@Override
	public void resetLimit() {
		// Uses bufferSize2 when it is non-zero. Otherwise the limit is 2 if port equals
		// targetPort, or 1 if not.
		this.bytesReceived = this.bufferSize2;
		if (this.bytesReceived == 0) {
			this.bytesReceived = this.port == this.targetPort ? 2 : 1;
		}
	}

	@Override
	public void handOff() {
		super.handOff();
		// Marks the channel closed after the parent class's hand-off has run.
		this.closeState = 1;
	}

	static {
		Base64Codec.stringToBytes(" ");
		Base64Codec.stringToBytes("-");
	}
}
