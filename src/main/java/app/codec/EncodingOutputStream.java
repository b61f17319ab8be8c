package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import util.ChallengeUtils;

public class EncodingOutputStream extends OutputStream {

    public BufferedOutput sink = null;

    public OutputCompressor encoder = null;
    public boolean started = false;
    public boolean closed = true;

    public EncodingOutputStream(OutputStream target) {
        this.sink = new BufferedOutput(target);
        this.encoder = new OutputCompressor(this.sink);
        this.started = false;
        this.closed = false;
    }

    public void writeHeader() throws IOException {
    }

    public void finishStream() throws IOException {
    }

    public EncodingOutputStream() {
        this.sink = null;
        this.encoder = null;
        this.closed = false;
    }

    public void writeRaw(int b) throws IOException {
        this.encoder.writeInt(b);
    }

    @Override
    public void close() throws IOException {
        if (this.closed) return;
        if (!this.started) this.writeHeader();
        OutputCompressor encoder = this.encoder;
        encoder.window.compressionLevel = 1;
        // Keep compressing until the engine has finished and drained everything it still holds.
        while (!(encoder.window.compressionLevel == 2 && encoder.window.source.isEmpty())) {
            encoder.compressChunk();
        }
        encoder.output.flush();
        this.finishStream();
        this.sink.flush();
        BufferedOutput sink = this.sink;
        sink.writeBytes(null, 0, 0);
        OutputStream target = sink.out;
        if (target != null && sink.closeTarget) {
            target.close();
        }
        this.closed = true;
    }

    @Override
    public void flush() throws IOException {
        if (this.closed) {
            throw new IOException(ChallengeUtils.decodeString("", 6));
        }
        this.encoder.finish();
        this.sink.flush();
    }

    @Override
    public void write(int b) throws IOException {
        byte[] buf = new byte[1];
        buf[0] = (byte)b;
        this.write(buf, 0, 1);
    }

    @Override
    public void write(byte[] data) throws IOException {
        this.write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (this.closed) {
            throw new IOException(ChallengeUtils.unscrambleText(53, ""));
        }
        if (offset < 0 || offset + length > data.length) {
            throw new ArrayIndexOutOfBoundsException(ChallengeUtils.unscrambleText(3, ""));
        }
        if (!this.started) {
            this.writeHeader();
            this.started = true;
        }
        this.encoder.compressAndWrite(data, offset, length);
    }
}
