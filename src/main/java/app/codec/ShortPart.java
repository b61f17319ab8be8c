package app.codec;

public class ShortPart extends RawBytesBlock {

    public ShortPart() {
        this.compressionLevel = 22;
    }

}
