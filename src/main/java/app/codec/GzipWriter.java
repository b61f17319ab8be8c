/*
 * Writes the gzip container around data compressed by OutputCompressor. writeHeader emits the
 * fixed header with an optional zero-terminated name and comment. write feeds the compressor and
 * updates a CRC32 and a byte count of the uncompressed input. finishStream appends those two
 * values as the trailer. All of these share the BufferedOutput sink, so the header must go out
 * before any data and the trailer after the last write.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class GzipWriter extends EncodingOutputStream {
    public static byte[] GZIP_MAGIC = {31, -117};
    public String comment;
    public java.util.zip.CRC32 crcBuffer;
    public String encoding;
    public String fileName;
    /**
     * Header time in seconds; 0 means the current time at writeHeader, which is then stored here.
     */
    public long modTime;
    public long uncompressedSize;

    public GzipWriter(OutputStream output) {
        this.modTime = 0;
        this.comment = "";
        this.fileName = "";
        this.encoding = "";
        // The compressor writes into the same sink as the header and trailer, so all bytes reach
        // output as one sequence.
        this.crcBuffer = new java.util.zip.CRC32();
        this.sink = new BufferedOutput(output);
        this.encoder = new OutputCompressor(this.sink);
        this.started = false;
        this.uncompressedSize = 0;
        this.encoding = "";
    }

    /**
     * Trailer: the CRC32 of every byte passed to write, then the size cast to int, which keeps
     * only the low 32 bits, as gzip expects for sizes of 4 GiB or more.
     */
    @Override
    public void finishStream() throws IOException {
        int packedLength;
        int packedLength2;
        int packedLength3;
        long rawValue = 0;
        long rawValue2 = 0;
        if (Integer.parseInt("0") != 0) {
            packedLength = 1;
            packedLength2 = 1;
        } else {
            rawValue = this.crcBuffer.getValue();
            packedLength = 0;
            packedLength2 = -1;
        }
        writeRaw((int) (packedLength + (rawValue & packedLength2)));
        if (Integer.parseInt("0") != 0) {
            packedLength3 = 1;
        } else {
            rawValue2 = this.uncompressedSize;
            packedLength3 = 0;
        }
        writeRaw((int) (packedLength3 + (rawValue2 & -1)));
    }

    @Override
    public void writeHeader() throws IOException {
        int i;
        int fileExtraFlag;
        BufferedOutput bufferedOutput = this.sink;
        if (Integer.parseInt("0") != 0) {
            i = 1;
        } else {
            bufferedOutput.writeBytes(GZIP_MAGIC, 0, 2);
            bufferedOutput = this.sink;
            // compression method: deflate
            i = 8;
        }
        bufferedOutput.writeByte(i);
        // Gzip header flag bits: 16 marks a comment and 8 a file name, each set only when that
        // string is non-empty.
        if (this.comment.length() > 0) {
            fileExtraFlag = 16;
        } else {
            fileExtraFlag = 0;
        }
        if (this.fileName.length() > 0) {
            fileExtraFlag |= 8;
        }
        BufferedOutput bufferedOutput2 = this.sink;
        if (Integer.parseInt("0") != 0) {
            fileExtraFlag = 1;
        } else {
            bufferedOutput2.writeByte(fileExtraFlag);
            bufferedOutput2 = this.sink;
        }
        // Java time is in milliseconds, so dividing by 1000 gives the Unix seconds the header
        // holds.
        if (this.modTime == 0) {
            this.modTime = new Date().getTime() / 1000;
        }
        writeRaw((int) (this.modTime & -1));
        // extra flags, then operating system "unknown"
        if (Integer.parseInt("0") != 0) {
            bufferedOutput2 = null;
        } else {
            this.sink.writeByte(0);
            bufferedOutput2 = this.sink;
        }
        bufferedOutput2.writeByte(255);
        if (this.fileName.length() > 0) {
            byte[] fileNameBytes;
            // With no encoding set, the platform default charset is used; otherwise the named
            // charset converts the string.
            if (Base64Codec.isEmpty(this.encoding)) {
                fileNameBytes = this.fileName.getBytes();
            } else {
                fileNameBytes = Base64Codec.getBytesWithCharset(this.fileName, this.encoding);
            }
            if (Integer.parseInt("0") == 0) {
                this.sink.writeBytes(fileNameBytes, 0, fileNameBytes.length);
            }
            // Zero terminator; the name comes before the comment, as the gzip layout requires.
            this.sink.writeByte(0);
        }
        if (this.comment.length() > 0) {
            byte[] commentBytes;
            if (Base64Codec.isEmpty(this.encoding)) {
                commentBytes = this.comment.getBytes();
            } else {
                commentBytes = Base64Codec.getBytesWithCharset(this.comment, this.encoding);
            }
            if (Integer.parseInt("0") == 0) {
                this.sink.writeBytes(commentBytes, 0, commentBytes.length);
            }
            this.sink.writeByte(0);
        }
    }

    /**
     * The data goes to the compressor first, then the same range updates the CRC and size, so the
     * trailer covers exactly the uncompressed bytes given to write.
     */
    @Override
    public void write(byte[] buffer, int start, int length) throws IOException {
        GzipWriter _this = this;
        super.write(buffer, start, length);
        if (Integer.parseInt("0") != 0) {
            _this = null;
        } else {
            _this.crcBuffer.update(buffer, start, length);
        }
        _this.uncompressedSize += (long) length;
    }
}
