/*
 * Holds the six numbered settings of a frame payload. parse lets Header2 read the frame first,
 * then reads its payload as id/value pairs into the tag fields. serialize builds a new payload
 * from the fields that are set, stores frame type 4 and the payload on the header, and returns
 * what Header2 produces.
 */
package app.codec;

/**
 * SETTINGS frame (type 4, RFC 9113 6.5): identifier (2 bytes) and value (4 bytes) pairs.
 * tagOne..tagSix are the settings 1..6; -1 where the frame does not carry one.
 */
public class TaggedRecord extends Header2 {
    public int tagOne = -1;
    public int tagTwo = -1;
    public int tagThree = -1;
    public int tagFour = -1;
    public int tagFive = -1;
    public int tagSix = -1;

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        ProtoBuffer buffer = new ProtoBuffer(this.payload);
        // Pairs are read only while a whole 2+4 byte group remains, so a trailing fragment of 1 to
        // 5 bytes is left unread; ids outside 1 to 6 are skipped, and a repeated id keeps its last
        // value.
        while (buffer.remaining() >= 6) {
            int id = buffer.readShort();
            int value = buffer.readInt();
            switch (id) {
            case 1: tagOne = value; break;
            case 2: tagTwo = value; break;
            case 3: tagThree = value; break;
            case 4: tagFour = value; break;
            case 5: tagFive = value; break;
            case 6: tagSix = value; break;
            }
        }
    }

    @Override
    public byte[] serialize() {
        ProtoBuffer buffer = new ProtoBuffer();
        int[] values = {tagOne, tagTwo, tagThree, tagFour, tagFive, tagSix};
        for (int i = 0; i < values.length; i++) {
            // -1 marks a setting as absent, so a setting whose value is -1 is left out; the rest
            // go out in id order, e.g. only tagThree=100 writes id 3 then 100.
            if (values[i] != -1) {
                buffer.writeVarint(i + 1);
                buffer.writeFixed32(values[i]);
            }
        }
        // The frame type and the fresh payload are stored on the header fields before the Header2
        // call.
        this.mode = 4;
        this.payload = buffer.toByteArray();
        return super.serialize();
    }
}
