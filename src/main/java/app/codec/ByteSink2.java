package app.codec;

public interface ByteSink2 {

    void write(byte[] data, int offset, int length);

    long getPosition();
}
