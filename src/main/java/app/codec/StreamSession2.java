/*
 * Runs one stream over a framed connection. receive buffers incoming bytes, cuts them into frames
 * with a 9-byte header and dispatches each by its type byte (0 to 9) to a parser and a handler.
 * sendHeaders, sendPing and sendWindowUpdate build outgoing frames, and all of them go out through
 * sendFrame. The int state (0 to 6) and the closing flag act as the stream's state machine: each
 * handler checks them before acting, moves them forward and throws CryptoException when a frame
 * arrives in a state that does not allow it. Decoded header pairs, settings and flow-control
 * counters are stored in the shared StreamEncoder.
 */
package app.codec;

import java.util.Vector;

import crypto.CryptoException;
import message.MessageBuilder;
import text.TextScrambler;

public class StreamSession2 {
    /**
     * The shared connection. It supplies the window limits, the output methods (writeAll,
     * writeTrailer, putHeader) and the setOption sink that receives decoded headers and events.
     */
    public StreamEncoder connection = null;
    /**
     * Set once state 6 is reached through a further end or reset event. Most state checks reject
     * state 6 only while this is true, so one more frame is still accepted right after the move to
     * 6.
     */
    public boolean closing = false;
    /**
     * Stream state as a number 0 to 6. The transitions shown here are 0→1, 0→3, 2→4, 1→4, 3→5,
     * 1→5, 4→6, 5→6, and any of 1 to 5 →6 on a reset frame.
     */
    public int state = 0;
    /**
     * Stream id, 1 by default. It is stamped on outgoing header frames and is matched against the
     * frame id of incoming window updates and type 7 frames.
     */
    public int channel = 1;
    /**
     * Send credit granted by the peer. It starts at connection.matchLimit and only grows, through
     * window updates that carry this stream's id.
     */
    public int peerWindow = 0;
    /**
     * Receive credit for this stream. Incoming data lowers it, and it is refilled to blockLimit
     * once it drops to half.
     */
    public int window = 0;
    /**
     * Header pairs that passed sendHeaders' filter. The HeadersFrame built afterwards is given
     * this session. The list is not cleared in this class.
     */
    public Vector pendingHeaders = new Vector();
    /**
     * Holds bytes that do not yet make up a whole frame, between calls to receive.
     */
    public ByteBuilder inputBuffer = new ByteBuilder();

    /**
     * Both windows start from limits the connection already holds, so the connection must be
     * configured before the session is built.
     */
    public StreamSession2(StreamEncoder e) {
        connection = e;
        window = connection.blockLimit;
        peerWindow = connection.matchLimit;
    }

    /**
     * Maps a numeric code (1 to 13) to its text for messages. Any other value falls to the default
     * text, so unknown codes never fail here.
     */
    public final String codeText(int code) {
        switch (code) {
        case 1: return TextScrambler.unscrambleWithKey("", 6);
        case 2: return TextScrambler.unscrambleWithKey("", 1083);
        case 3: return TextScrambler.unscrambleWithKey("", 4);
        case 4: return TextScrambler.unscrambleWithKey("", 3);
        case 5: return TextScrambler.unscrambleWithKey("", -94);
        case 6: return TextScrambler.unscrambleWithKey("", 19);
        case 7: return TextScrambler.unscrambleWithKey("", 99);
        case 8: return TextScrambler.unscrambleWithKey("", 4);
        case 9: return TextScrambler.unscrambleWithKey("", 6);
        case 10: return TextScrambler.unscrambleWithKey("", 148);
        case 11: return TextScrambler.unscrambleWithKey("", 5);
        case 12: return TextScrambler.unscrambleWithKey("", 6);
        case 13: return TextScrambler.unscrambleWithKey("", 50);
        default: return TextScrambler.unscrambleWithKey("", 4);
        }
    }

    /**
     * Gives the text for a state number, used only in error messages. Values outside 0 to 6 get
     * the default text.
     */
    public final String stateName(int state) {
        switch (state) {
        case 0: return TextScrambler.unscrambleWithKey("", 80);
        case 1: return TextScrambler.unscrambleWithKey("", 6);
        case 2: return TextScrambler.unscrambleWithKey("", 5);
        case 3: return TextScrambler.unscrambleWithKey("", 1431);
        case 4: return TextScrambler.unscrambleWithKey("", 81);
        case 5: return TextScrambler.unscrambleWithKey("", 4);
        case 6: return TextScrambler.unscrambleWithKey("", -60);
        default: return TextScrambler.unscrambleWithKey("", -30);
        }
    }

    /**
     * Gives the text for a frame type number (0 to 9), used when logging sent and received frames.
     * Unknown types get the default text, so logging never throws.
     */
    public final String sourceName(int source) {
        switch (source) {
        case 0: return TextScrambler.unscrambleWithKey("", 795);
        case 1: return TextScrambler.unscrambleWithKey("", 135);
        case 2: return TextScrambler.unscrambleWithKey("", 60);
        case 3: return TextScrambler.unscrambleWithKey("", 13);
        case 4: return TextScrambler.unscrambleWithKey("", -4);
        case 5: return TextScrambler.unscrambleWithKey("", 2419);
        case 6: return TextScrambler.unscrambleWithKey("", 1357);
        case 7: return TextScrambler.unscrambleWithKey("", 285);
        case 8: return TextScrambler.unscrambleWithKey("", -11);
        case 9: return TextScrambler.unscrambleWithKey("", 4);
        default: return TextScrambler.unscrambleWithKey("", 925);
        }
    }

    /**
     * Like codeText, this maps codes 1 to 13 to text. Any other value is written as its hex form
     * followed by a fixed suffix, so an unknown code 255 is logged as its hex digits plus that
     * suffix.
     */
    public final String typeName(int type) {
        switch (type) {
        case 1: return TextScrambler.unscrambleWithKey("", 5);
        case 2: return TextScrambler.unscrambleWithKey("", 4);
        case 3: return TextScrambler.unscrambleWithKey("", 27);
        case 4: return TextScrambler.unscrambleWithKey("", 5);
        case 5: return TextScrambler.unscrambleWithKey("", 129);
        case 6: return TextScrambler.unscrambleWithKey("", 162);
        case 7: return TextScrambler.unscrambleWithKey("", 69);
        case 8: return TextScrambler.unscrambleWithKey("", 57);
        case 9: return TextScrambler.unscrambleWithKey("", 170);
        case 10: return TextScrambler.unscrambleWithKey("", 999);
        case 11: return TextScrambler.unscrambleWithKey("", 1325);
        case 12: return TextScrambler.unscrambleWithKey("", 203);
        case 13: return TextScrambler.unscrambleWithKey("", 62);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Base64Codec.intToHex(type));
        sb.append(TextScrambler.unscrambleWithKey("", 28));
        return sb.toString();
    }

    /**
     * Builds an opaque 8-byte ping payload from the current time, sent as a non-acknowledgement
     * frame (flags 0).
     */
    public void sendPing() {
        TextBuffer sb = new TextBuffer();
        DeflatedData ping = new DeflatedData();
        sb.setFormat(TextScrambler.unscrambleText(4, ""), System.currentTimeMillis());
        // Keeps only the last 8 characters, because a ping payload must be exactly 8 bytes; a
        // 13-character string drops its first 5. A string shorter than 8 is left as it is.
        if (sb.length() > 8) {
            sb.dropFirst(sb.length() - 8);
        }
        ping.level = 0;
        ping.encoded = sb.toBytes();
        sendFrame(ping);
    }

    /**
     * Sends header pairs as one header frame. headers is a flat list of name, value, name, value,
     * and endStream also sets flag bit 1.
     */
    public void sendHeaders(Vector headers, boolean endStream) {
        // An odd count means a name without a value, which would make headers.get(i + 1) fail
        // below, so it is rejected first.
        switch (headers.size() % 2) {
        case 0:
            break;
        default:
            throw new CryptoException(1, MessageBuilder.buildMessage(10, "",
                    new StringBuilder().append(TextScrambler.unscrambleText(675, "")).append(headers.size())));
        }
        // States 3, 5 and 6 forbid sending headers.
        switch (state) {
        case 3:
            // fall through
        case 5:
            // fall through
        case 6:
            throw new CryptoException(1, MessageBuilder.buildMessage(-64, "",
                    new StringBuilder().append(TextScrambler.unscrambleText(1037, "")).append(stateName(state))));
        }
        int i = 0;
        while (i < headers.size()) {
            // A pair is dropped when its name equals any entry of HeadersFrame.labels (ignoring
            // case), or when it has one particular name together with any value except one
            // particular value.
            int skip = 0;
            String name = (String) headers.get(i);
            String value = (String) headers.get(i + 1);
            int j = 0;
            while (true) {
                if (j < HeadersFrame.labels.length) {
                    if (name.equalsIgnoreCase(HeadersFrame.labels[j]) || name.equalsIgnoreCase(TextScrambler.unscrambleWithKey("", 4)) && !value.equalsIgnoreCase(TextScrambler.unscrambleWithKey("", 6))) {
                        skip = 1;
                        break;
                    }
                    ++j;
                    continue;
                }
                break;
            }
            switch (skip) {
            case 0:
                pendingHeaders.add(new KeyValue2((String) headers.get(i), (String) headers.get(i + 1)));
                break;
            }
            i += 2;
        }
        HeadersFrame frame = new HeadersFrame(this);
        // Flag bit 4 is always set, so the whole header block goes in this single frame.
        frame.flagsHuffman = true;
        frame.level |= 4;
        if (endStream) {
            frame.level |= 1;
        }
        frame.checksum = channel;
        sendFrame(frame);
        connection.writeTrailer(TextScrambler.unscrambleText(-26, ""), TextScrambler.unscrambleText(75, ""));
        // At verbosity 1 or higher, every pending pair is logged with its name lower-cased.
        if (connection.owner.verbosity >= 1) {
            for (int k = 0; k < pendingHeaders.size(); ++k) {
                KeyValue2 pair = (KeyValue2) pendingHeaders.get(k);
                String entry = pair.key.toLowerCase();
                String headerValue = ((KeyValue2) pendingHeaders.get(k)).value;
                StringBuilder sb = new StringBuilder();
                sb.append(entry);
                sb.append(TextScrambler.unscrambleText(173, ""));
                sb.append(headerValue);
                connection.putHeader(sb.toString(), TextScrambler.unscrambleText(2205, ""));
            }
        }
        // Sending headers opens the stream: 0 becomes 1 and 2 becomes 4. If the frame then reports
        // isHuffman, 1 moves on to 5 and 4 to 6.
        switch (state) {
        case 0:
            state = 1;
            break;
        case 2:
            state = 4;
            break;
        }
        switch (frame.isHuffman() ? 1 : 0) {
        case 0:
            break;
        default:
            switch (state) {
            case 1:
                state = 5;
                break;
            case 4:
                state = 6;
                break;
            }
        }
    }

    /**
     * Single exit for outgoing frames. It writes the serialized bytes and then logs the frame type
     * by name and number.
     */
    public void sendFrame(Header2 frame) {
        connection.writeAll(frame.serialize());
        StringBuilder sb = new StringBuilder();
        sb.append(TextScrambler.unscrambleText(3, ""));
        sb.append(sourceName(frame.mode));
        sb.append("");
        sb.append(frame.mode);
        sb.append(TextScrambler.unscrambleText(85, ""));
        connection.writeTrailer(sb.toString(), TextScrambler.unscrambleText(1575, ""));
    }

    /**
     * Handles type 5 frames. It needs connection.flags to be nonzero (a settings frame may set it
     * to 0 through tagTwo), a nonzero frame id and state 0, 1 or 5.
     */
    public final void onRequest(RecordPacket frame) {
        switch (connection.flags) {
        case 0:
            throw new CryptoException(1, TextScrambler.unscrambleText(62, ""));
        }
        switch (frame.checksum) {
        case 0:
            throw new CryptoException(1, TextScrambler.unscrambleText(4, ""));
        }
        switch (state) {
        case 1:
            // fall through
        case 5:
            // fall through
        case 0: break;
        default:
            throw new CryptoException(1, MessageBuilder.buildMessage(319, "",
                    new StringBuilder().append(TextScrambler.unscrambleText(95, "")).append(stateName(state))));
        }
        // From state 0 the stream moves to 3. States 1 and 5 are kept.
        switch (state) {
        case 0:
            state = 3;
            break;
        }
        // Each pair is handed to option 0 as a two-element Vector [name, value], the same shape
        // used for type 1 and type 9 frames.
        Vector entries = frame.items;
        for (int i = 0; i < entries.size(); ++i) {
            String name = ((KeyValue2) entries.get(i)).key;
            String value = ((KeyValue2) entries.get(i)).value;
            Vector pair = new Vector();
            pair.add(name);
            pair.add(value);
            connection.setOption(0, pair);
        }
        // Flag bit 4 is reported separately through option 1.
        if ((frame.level & 4) == 4) {
            connection.setOption(1, "");
        }
    }

    /**
     * Handles type 6 frames. They must carry id 0, be allowed in the current state and have
     * exactly 8 payload bytes.
     */
    public final void onPing(DeflatedData frame) {
        switch (frame.checksum) {
        case 0: break;
        default:
            throw new CryptoException(1, TextScrambler.unscrambleText(105, ""));
        }
        // && binds tighter than ||, so states 2, 3 and 4 are always rejected, while state 6 is
        // rejected only once closing is set.
        if (state == 2 || state == 3 || state == 4 || state == 6 && closing) {
            throw new CryptoException(1, MessageBuilder.buildMessage(169, "",
                    new StringBuilder().append(TextScrambler.unscrambleText(6, "")).append(stateName(state))));
        }
        // A wrong length throws with code 6, not code 1 as the other checks do.
        switch (frame.size) {
        case 8:
            break;
        default:
            throw new CryptoException(6, TextScrambler.unscrambleText(6, "") + frame.size + TextScrambler.unscrambleText(-57, "") + "");
        }
        // only answer pings that are not acknowledgements themselves
        if ((frame.level & 1) != 1) {
            // The reply reuses the received payload unchanged and sets flag bit 1.
            DeflatedData ping = new DeflatedData();
            ping.level |= 1;
            ping.encoded = frame.encoded;
            sendFrame(ping);
        }
    }

    /**
     * Handles type 9 frames. They need a nonzero id and are rejected in states 0, 2, 3 and 4, and
     * in state 6 once closing. Their pairs are forwarded the same way as in onRequest.
     */
    public final void onTrailers(ResponseHeadersFrame frame) {
        switch (frame.checksum) {
        case 0:
            throw new CryptoException(1, TextScrambler.unscrambleWithKey("", 4));
        }
        if (state == 0 || state == 2 || state == 3 || state == 4 || state == 6 && closing) {
            throw new CryptoException(1, MessageBuilder.buildKeyedMessage("", 100,
                    new StringBuilder().append(TextScrambler.unscrambleWithKey("", 561)).append(stateName(state))));
        }
        Vector entries = frame.headers;
        for (int i = 0; i < entries.size(); ++i) {
            String name = ((KeyValue2) entries.get(i)).key;
            String value = ((KeyValue2) entries.get(i)).value;
            Vector pair = new Vector();
            pair.add(name);
            pair.add(value);
            connection.setOption(0, pair);
        }
        if ((frame.level & 4) == 4) {
            connection.setOption(1, "");
        }
    }

    /**
     * Handles type 7 frames. They must carry id 0, and they are ignored when their format field
     * names a stream other than this channel.
     */
    public final void onResponse(KeyMessage frame) {
        switch (frame.checksum) {
        case 0: break;
        default:
            throw new CryptoException(1, TextScrambler.unscrambleWithKey("", 567));
        }
        if (frame.format != channel) {
            return;
        }
        if (state == 0 || state == 2 || state == 3 || state == 4 || state == 6 && closing) {
            throw new CryptoException(1, MessageBuilder.buildKeyedMessage("", 143,
                    new StringBuilder().append(TextScrambler.unscrambleWithKey("", 11)).append(stateName(state))));
        }
        // Code 0 is not logged. For other codes the text comes from keyBytes when present,
        // otherwise from codeText, so code 2 without bytes is logged with codeText(2) and
        // typeName(2).
        if (frame.keyLength != 0) {
            String reason = frame.keyBytes == null ? codeText(frame.keyLength) : Base64Codec.newString(frame.keyBytes);
            StringBuilder sb = new StringBuilder();
            sb.append(TextScrambler.unscrambleWithKey("", -19));
            sb.append(typeName(frame.keyLength));
            sb.append("");
            sb.append(reason);
            sb.append("");
            connection.putHeader(sb.toString(), TextScrambler.unscrambleWithKey("", 6));
        }
    }

    /**
     * Handles type 8 frames. The 4-byte payload carries a nonzero increment.
     */
    public final void onWindowUpdate(EncodedBlock frame) {
        if (state == 0 || state == 6 && closing) {
            throw new CryptoException(1, TextScrambler.unscrambleWithKey("", 74) + stateName(state) + TextScrambler.unscrambleWithKey("", 4));
        }
        switch (frame.size) {
        case 4:
            break;
        default:
            throw new CryptoException(6, TextScrambler.unscrambleWithKey("", 150) + frame.size + TextScrambler.unscrambleWithKey("", 5) + "" + TextScrambler.unscrambleWithKey("", 6));
        }
        switch (frame.decodedValue == 0 ? 1 : 0) {
        case 0:
            break;
        default:
            throw new CryptoException(1, TextScrambler.unscrambleWithKey("", 3));
        }
        // An increment for this stream's id adds to peerWindow, and id 0 adds to the connection's
        // budget; any other id is ignored. For example, id 1 with increment 1000 raises peerWindow
        // from 65535 to 66535.
        if (frame.checksum == channel) {
            peerWindow += frame.decodedValue;
        } else if (frame.checksum == 0) {
            connection.budget += frame.decodedValue;
        }
    }

    /**
     * Takes len bytes from data and processes every complete frame now buffered. A partial frame
     * stays in inputBuffer until more bytes arrive. A call with len 0 or less does nothing, and
     * bytes already buffered are not looked at again.
     */
    public void receive(byte[] data, int len) {
        if (len > 0) {
            // An empty buffer is filled with setRange instead of appendRange.
            switch (this.inputBuffer.count) {
            case 0:
                this.inputBuffer.setRange(data, 0, len);
                break;
            default:
                this.inputBuffer.appendRange(data, 0, len);
                break;
            }
            while (true) {
                // 9-byte frame header: 24-bit payload length, then the frame type
                if (this.inputBuffer.count < 9) {
                    return;
                }
                byte[] header = this.inputBuffer.subBytes(0, 9);
                int len2 = Base64Codec.readBytesToInt(header, 0, 3);
                // Stops while the payload is incomplete. With 20 bytes buffered and a length field
                // of 15, 9 + 15 = 24 > 20, so the method waits for more bytes.
                if (len2 > this.inputBuffer.count - 9) {
                    return;
                }
                byte type = header[3];
                // content includes the 9 header bytes, so each parser gets the whole frame. The
                // frame is removed before it is handled, so an exception leaves the buffer
                // starting at the next frame.
                byte[] content = this.inputBuffer.subBytes(0, 9 + len2);
                this.inputBuffer.removeRange(0, 9 + len2);
                StringBuilder n2 = new StringBuilder();
                n2.append(TextScrambler.unscrambleWithKey("", 287));
                n2.append(sourceName(type));
                n2.append("");
                n2.append(type);
                n2.append(TextScrambler.unscrambleWithKey("", 3));
                connection.writeTrailer(n2.toString(), TextScrambler.unscrambleWithKey("", -37));
                switch (type) {
                // Type 0 carries stream data. It needs a nonzero id and is accepted only in states
                // 1 and 5.
                case 0:
                    ExtendedHeader df = new ExtendedHeader();
                    df.parse(content);
                    switch (df.checksum) {
                    case 0:
                        throw new CryptoException(1, TextScrambler.unscrambleText(-79, ""));
                    }
                    switch (state) {
                    case 1:
                        // fall through
                    case 5:
                        break;
                    default:
                        throw new CryptoException(1, TextScrambler.unscrambleText(851, ""));
                    }
                    connection.setOption(2, df.extra);
                    if (df.isCompressed()) {
                        connection.setOption(3, "");
                    }
                    // Data uses up credit on both the stream window and the connection's
                    // maxLength.
                    if (df.size > 0) {
                        window = window - df.size;
                        connection.maxLength = connection.maxLength - df.size;
                        // give credit back once half of the stream window is used up
                        if (window <= connection.blockLimit / 2) {
                            EncodedBlock update = new EncodedBlock();
                            // The update restores the window exactly to blockLimit. With
                            // blockLimit 65535, receiving 40000 leaves 25535, which is at or below
                            // 32767, so an update of 40000 is sent and window goes back to 65535.
                            update.decodedValue = connection.blockLimit - window;
                            update.checksum = df.checksum;
                            sendWindowUpdate(update);
                            window = connection.blockLimit;
                        }
                        // the same for the connection-wide window
                        if (connection.maxLength <= connection.blockLimit / 2) {
                            // The update for the whole connection does not set an id here.
                            EncodedBlock update2 = new EncodedBlock();
                            update2.decodedValue = connection.blockLimit - connection.maxLength;
                            sendWindowUpdate(update2);
                            connection.maxLength = connection.blockLimit;
                        }
                    }
                    // On an end mark, state 1 goes to 4. State 5 goes to 6, and the next test then
                    // also sets closing, because state is 6 by that point.
                    if (df.isCompressed()) {
                        if (state == 1) {
                            state = 4;
                            continue;
                        }
                        if (state == 5) {
                            state = 6;
                        }
                        if (state == 6) {
                            closing = true;
                        }
                    }
                    continue;
                // Type 1 carries a header block. Its pairs go to option 0, flag bit 4 to option 1
                // and the isHuffman mark to option 3.
                case 1:
                    HeadersFrame df2 = new HeadersFrame(this);
                    df2.parse(content);
                    switch (df2.checksum) {
                    case 0:
                        throw new CryptoException(1, TextScrambler.unscrambleWithKey("", 64));
                    }
                    if (state == 2 || state == 4 || state == 6 && closing) {
                        throw new CryptoException(1, MessageBuilder.buildKeyedMessage("", 75,
                                new StringBuilder().append(TextScrambler.unscrambleWithKey("", 6)).append(stateName(state))));
                    }
                    Vector entries = df2.entries;
                    for (int i = 0; i < entries.size(); ++i) {
                        String key = ((KeyValue2) entries.get(i)).key;
                        String value = ((KeyValue2) entries.get(i)).value;
                        Vector kv2 = new Vector();
                        kv2.add(key);
                        kv2.add(value);
                        connection.setOption(0, kv2);
                    }
                    if ((df2.level & 4) == 4) {
                        connection.setOption(1, "");
                    }
                    if (df2.isHuffman()) {
                        connection.setOption(3, "");
                    }
                    // Headers open the stream from 0 (to 1) or from 3 (to 5). An end mark then
                    // moves it to 4 or 6, as for data. If the stream is already in state 6 and not
                    // closing, an end mark sets closing.
                    switch (state) {
                    case 0:
                        state = 1;
                        break;
                    case 3:
                        state = 5;
                        break;
                    }
                    if (df2.isHuffman()) {
                        if (state == 1) {
                            state = 4;
                            continue;
                        }
                        if (state == 5) {
                            state = 6;
                        }
                        if (state == 6) {
                            closing = true;
                        }
                    }
                    continue;
                // Type 2 frames are only parsed and checked for a nonzero id. They change nothing
                // else.
                case 2:
                    PriorityFrame df3 = new PriorityFrame();
                    df3.parse(content);
                    switch (df3.checksum) {
                    case 0:
                        throw new CryptoException(1, TextScrambler.unscrambleText(77, ""));
                    }
                    continue;
                // Type 3 resets the stream. States 1 to 5 jump to 6, and a second reset in state 6
                // sets closing. A nonzero trailerValue then throws code 162, with that value's
                // text and type name; a value of 0 ends the stream quietly.
                case 3:
                    CompressedBlockStream df4 = new CompressedBlockStream();
                    df4.parse(content);
                    switch (df4.checksum) {
                    case 0:
                        throw new CryptoException(1, TextScrambler.unscrambleWithKey("", 4));
                    }
                    if (state == 0 || state == 6 && closing) {
                        throw new CryptoException(1, MessageBuilder.buildKeyedMessage("", 903,
                                new StringBuilder().append(TextScrambler.unscrambleWithKey("", 5)).append(stateName(state))));
                    }
                    switch (state) {
                    case 2:
                        // fall through
                    case 3:
                        // fall through
                    case 5:
                        // fall through
                    case 4:
                        // fall through
                    case 1:
                        state = 6;
                        break;
                    default:
                        switch (state) {
                        case 6:
                            closing = true;
                            break;
                        }
                        break;
                    }
                    switch (df4.trailerValue) {
                    case 0: break;
                    default:
                        throw new CryptoException(162, TextScrambler.unscrambleWithKey("", 22) + codeText(df4.trailerValue) + TextScrambler.unscrambleWithKey("", 51) + typeName(df4.trailerValue) + "");
                    }
                    continue;
                // Type 4 carries settings. It is rejected in states 0, 2, 3 and 4, and in state 6
                // once closing. No frame id check is made here.
                case 4:
                    TaggedRecord df5 = new TaggedRecord();
                    df5.parse(content);
                    if (state == 0 || state == 2 || state == 3 || state == 4 || state == 6 && closing) {
                        throw new CryptoException(1, MessageBuilder.buildKeyedMessage("", 5,
                                new StringBuilder().append(TextScrambler.unscrambleWithKey("", 61)).append(stateName(state))));
                    }
                    // flag 1 marks an acknowledgement, which must have no payload
                    if ((df5.level & 1) == 1) {
                        if (df5.size != 0) {
                            throw new CryptoException(6, MessageBuilder.buildKeyedMessage("", 3,
                                    new StringBuilder().append(TextScrambler.unscrambleWithKey("", -13)).append(df5.size)));
                        }
                        continue;
                    }
                    // A tag of -1 means the setting is absent. Each tag that is present overwrites
                    // one connection field and is logged.
                    switch (df5.tagOne == -1 ? 1 : 0) {
                    case 0:
                        connection.dictSize = df5.tagOne;
                        StringBuilder sb = new StringBuilder();
                        sb.append(TextScrambler.unscrambleWithKey("", 112));
                        sb.append(df5.tagOne);
                        sb.append("");
                        connection.writeTrailer(sb.toString(), TextScrambler.unscrambleWithKey("", 29));
                        break;
                    }
                    switch (df5.tagTwo == -1 ? 1 : 0) {
                    case 0:
                        // flags is the value that onRequest requires to be nonzero.
                        connection.flags = df5.tagTwo;
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(TextScrambler.unscrambleWithKey("", 14));
                        sb2.append(df5.tagTwo);
                        sb2.append("");
                        connection.writeTrailer(sb2.toString(), TextScrambler.unscrambleWithKey("", 1519));
                        break;
                    }
                    switch (df5.tagThree == -1 ? 1 : 0) {
                    case 0:
                        connection.minLength = df5.tagThree;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(TextScrambler.unscrambleWithKey("", 663));
                        sb3.append(df5.tagThree);
                        sb3.append("");
                        connection.writeTrailer(sb3.toString(), TextScrambler.unscrambleWithKey("", 141));
                        break;
                    }
                    switch (df5.tagFour == -1 ? 1 : 0) {
                    case 0:
                        // Changing matchLimit here does not change peerWindow; only the
                        // constructor copies it.
                        connection.matchLimit = df5.tagFour;
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(TextScrambler.unscrambleWithKey("", -11));
                        sb4.append(df5.tagFour);
                        sb4.append("");
                        connection.writeTrailer(sb4.toString(), TextScrambler.unscrambleWithKey("", 5));
                        break;
                    }
                    switch (df5.tagFive == -1 ? 1 : 0) {
                    case 0:
                        connection.window = df5.tagFive;
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(TextScrambler.unscrambleWithKey("", 495));
                        sb5.append(df5.tagFive);
                        sb5.append("");
                        connection.writeTrailer(sb5.toString(), TextScrambler.unscrambleWithKey("", 6));
                        break;
                    }
                    switch (df5.tagSix == -1 ? 1 : 0) {
                    case 0:
                        connection.setProgress(df5.tagSix);
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(TextScrambler.unscrambleWithKey("", 26));
                        sb6.append(df5.tagSix);
                        sb6.append("");
                        connection.writeTrailer(sb6.toString(), TextScrambler.unscrambleWithKey("", 697));
                        break;
                    }
                    // Every settings frame that is not an acknowledgement is answered with an
                    // empty frame carrying flag bit 1.
                    TaggedRecord ack = new TaggedRecord();
                    ack.level |= 1;
                    sendFrame(ack);
                    continue;
                case 5:
                    RecordPacket df6 = new RecordPacket(this);
                    df6.parse(content);
                    onRequest(df6);
                    continue;
                case 6:
                    DeflatedData df7 = new DeflatedData();
                    df7.parse(content);
                    onPing(df7);
                    continue;
                case 7:
                    KeyMessage df8 = new KeyMessage();
                    df8.parse(content);
                    onResponse(df8);
                    continue;
                case 8:
                    EncodedBlock df9 = new EncodedBlock();
                    df9.parse(content);
                    onWindowUpdate(df9);
                    continue;
                case 9:
                    ResponseHeadersFrame dfA = new ResponseHeadersFrame(this);
                    dfA.parse(content);
                    onTrailers(dfA);
                    continue;
                }
                // Frame types above 9 have already been removed from the buffer and are skipped
                // without any effect.
                continue;
            }
        }
    }

    /**
     * Refuses to send credit in states 2 and 6. The data path only calls this from states 1 and 5,
     * so those updates get through.
     */
    public void sendWindowUpdate(EncodedBlock frame) {
        switch (state) {
        case 2:
            // fall through
        case 6:
            throw new CryptoException(1, TextScrambler.unscrambleText(-21, "") + stateName(state) + TextScrambler.unscrambleText(1271, ""));
        }
        sendFrame(frame);
    }
}
