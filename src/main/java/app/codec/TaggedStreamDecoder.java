package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

/// Decodes an element that starts with either tag 0x30 or tag 0xA0.
public class TaggedStreamDecoder extends StreamFilter {

    public PacketCodec primary = null;
    public StagedCodecAlt fallback = null;
    public ByteBuilder buffer12 = new ByteBuilder(0);
    public boolean headerRead = false;

    @Override
    public void writeTo(Asn1Node node) {
        if (primary == null && fallback == null) {
            throw new CryptoException(226, ChallengeUtils.unscrambleWithKey("Kiim)em,yfj0rz|}vsd8n\u007fiy=moebkem`b'ag*NtykattvPqgb~~pyzhxQm\u0003$07-#/$)=/e", 5));
        }
        if (primary != null) {
            primary.writeTo(node);
        } else if (fallback != null) {
            fallback.writeTo(node);
        }
    }

    @Override
    public int decode(byte[] in, int pos) {
        if (complete) {
            return pos;
        }
        if (primary != null && primary.complete) {
            primary = null;
        }
        if (fallback != null && fallback.complete) {
            fallback = null;
        }

        if (!headerRead) {
            if (pos >= in.length) {
                buffer12.appendRange(in, pos, pos);
                return pos;
            }
            if ((in[pos] & 255) == 160) {
                fallback = new StagedCodecAlt();
                headerRead = true;
            } else if ((in[pos] & 255) == 48) {
                primary = new PacketCodec();
                headerRead = true;
            } else {
                throw new CryptoException(222, ChallengeUtils.unscrambleText(3, "Vjwcdgndbvhj/QB\\3`lfr8\u007funry>vn!G{p`hcmmIn~ygiyrsgqZdT}knrzt}~4$l"));
            }
        }

        int result = pos;
        if (fallback != null) {
            result = fallback.decode(in, pos);
            this.headerLength = fallback.headerLength;
            this.blockLength = fallback.blockLength;
            this.complete = fallback.complete;
        } else if (primary != null) {
            result = primary.decode(in, pos);
            this.headerLength = primary.headerLength;
            this.blockLength = primary.blockLength;
            this.complete = primary.complete;
        }
        buffer12.appendRange(in, pos, result);
        return result;
    }

    @Override
    public byte[] toBytes() {
        return complete && buffer12.getLength() > 0 ? buffer12.toByteArray() : super.toBytes();
    }

    public TaggedStreamDecoder() {
    }
}
