/*
 * Encrypts and decrypts a five-part envelope held in a shared ContextSet: a parsed header, an
 * encrypted content key, an IV, the ciphertext and a tag. process() checks that the key source
 * required by the header's status is present, then calls openStreams, processInput (which produces
 * and protects a content key and seals the input) and writeHeader, which joins the five parts with
 * dots. execute() runs the reverse path: openStreams, reading all input, runScript (which splits
 * the text and fills the context), then processData, which recovers the content key and writes the
 * plaintext. Streams come from a preset stream, a file path or an in-memory buffer, and
 * closeStreams closes only those flagged by openStreams. processCommand exposes several settings
 * as name-based get and set pairs.
 */
package app.codec;

import security.ByteUtils;

import tls.EcKeyParams;

import crypto.CheckedCryptoException;
import crypto.CryptoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import text.TextBuilder;
import util.ChallengeUtils;

public class CipherProcessor extends CommandProcessor {
    /**
     * Header plus the four byte parts of the envelope; every encode and decode step reads and
     * writes this one instance, and the constructor empties all of it.
     */
    public ContextSet context = new ContextSet();
    /**
     * Source bytes used by openStreams only when no input stream is preset and inputPath is empty.
     */
    public TextBuffer inputBuffer = new TextBuffer();
    /**
     * Filled by closeStreams from an in-memory output stream; getOutput reads it.
     */
    public TextBuffer outputBuffer = new TextBuffer();
    /**
     * File paths that openStreams opens when they are non-empty; an empty path falls back to the
     * in-memory buffers.
     */
    public TextBuffer inputPath = new TextBuffer();
    public TextBuffer outputPath = new TextBuffer();
    /**
     * Raw key bytes; before use they pass through ChallengeUtils.transformStream with mode, in the
     * branches for unauthorized, failure and redirect statuses.
     */
    public ByteStringBuilder keyData = new ByteStringBuilder();
    /**
     * Password for the completion-status branch; process throws 108 when it is empty and that
     * branch applies.
     */
    public TextBuffer password = new TextBuffer();
    /**
     * Key source for the info-status branch (ArchiveStream) and the server-status branch
     * (loadCredentials); process throws 110 if it is null for those branches.
     */
    public TlsSession keyMaterial = null;
    /**
     * Name, message and position records gathered while runScript parses the header; processInput
     * copies them back into the header's entries.
     */
    public Vector entries = new Vector();
    /**
     * Set only by openStreams and read by closeStreams to decide which streams to close.
     */
    public boolean closeInputAfter = false;
    public boolean closeOutputAfter = false;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    /**
     * Optional receiver of warnings, info and codes; every call to it is guarded by a null check.
     */
    public SessionCallback listener = null;
    /**
     * When true, openStreams skips the check that throws 107 if outputPath names an existing file.
     */
    public boolean ignoreMissingKey;
    /**
     * Compared with the parsed header's kind and status in processData, and only when
     * validateParams is true.
     */
    public int expectedParam;
    public int expectedAlgorithm;
    /**
     * Decide whether caller-supplied streams are closed by closeStreams; streams that openStreams
     * creates itself are closed regardless.
     */
    public boolean inputProvided;
    public boolean outputProvided;
    /**
     * Set to 0 when runScript accepts a five-part input and to 1 on its fallback path; writeHeader
     * throws 116 unless it is 0.
     */
    public int state;
    /**
     * Passed to ChallengeUtils.transformStream each time keyData is turned into key bytes.
     */
    public int mode;
    /**
     * Number of salt bytes made by ChallengeUtils.writeCode in the password branch of
     * processInput.
     */
    public int saltLength;
    /**
     * Copied into the header before a password-based encode, and overwritten from the parsed
     * header after a password-based decode.
     */
    public int iterationCount;
    public boolean validateParams;

    /**
     * The first argument becomes the listener only if it is a SessionCallback and is otherwise
     * ignored; the second goes to the superclass. Everything is reset so a new instance starts
     * with an empty header, parts, buffers and entries.
     */
    public CipherProcessor(Object obj, Object obj2) {
        super(obj2);
        this.expectedParam = 0;
        this.expectedAlgorithm = 0;
        this.inputProvided = true;
        this.outputProvided = true;
        this.state = 0;
        this.mode = 0;
        this.saltLength = 16;
        this.iterationCount = 1000;
        this.validateParams = false;
        if (obj instanceof SessionCallback) {
            this.listener = (SessionCallback) obj;
        }
        ContextSet contextSet = this.context;
        contextSet.header.reset2();
        contextSet.encryptedKey.reset();
        contextSet.iv.reset();
        contextSet.ciphertext.reset();
        contextSet.tag.reset();
        this.inputBuffer.reset();
        this.outputBuffer.reset();
        this.inputPath.reset();
        this.outputPath.reset();
        this.keyData.clear();
        this.password.reset();
        this.entries.clear();
        this.ignoreMissingKey = false;
        this.closeInputAfter = false;
        this.closeOutputAfter = false;
        this.keyMaterial = null;
    }

    /**
     * Reads a Request2 from the session and turns a read failure into a code 110 error. A result
     * reporting isRunning is rejected unless allowRunning is true: the decode path passes false
     * and the encode path passes true.
     */
    public static Request2 loadCredentials(TlsSession tlsSession, boolean allowRunning) {
        Request2 cursor2;
        try {
            cursor2 = ChallengeUtils.readFrom(tlsSession);
        } catch (CryptoException e) {
            throw new CryptoException(110, ChallengeUtils.unscrambleText(48, ""));
        }
        if (!allowRunning && cursor2.isRunning()) {
            throw new CryptoException(110, ChallengeUtils.unscrambleText(-24, ""));
        }
        return cursor2;
    }

    // Writes the value big-endian into four bytes starting at offset.
    public static void writeInt(int i, byte[] bArr, int i2) {
        // For example, i = 0x01020304 at offset 0 gives bArr[0..3] = 01, 02, 03, 04; only four
        // bytes are written, so offset + 4 must fit in the array.
        bArr[i2] = (byte) ((i >>> 24) & 255);
        bArr[i2 + 1] = (byte) ((i >>> 16) & 255);
        bArr[i2 + 2] = (byte) ((i >>> 8) & 255);
        bArr[i2 + 3] = (byte) (i & 255);
    }

    /**
     * Derives a password key into textBuffer. The salt input is the header's status name as bytes,
     * one zero byte, then the supplied salt. Status 14 gives a 128-bit key (16 bytes), status 15
     * gives 192 bits (24 bytes), and any other status gives 256 bits (32 bytes). Each case also
     * picks its own algorithm name. The iteration count is passed through unchanged, and a checked
     * failure becomes code 114.
     */
    public static void deriveKey(String str, byte[] bArr, int i, ContextSet contextSet, TextBuffer textBuffer) {
        TextBuffer textBuffer2 = new TextBuffer();
        ProtocolMessage protocolMessage = contextSet.header;
        textBuffer2.appendBytes(Base64Codec.getBytesCharset(protocolMessage.getStatusName()));
        textBuffer2.appendByte((byte) 0);
        textBuffer2.appendBytesPrefix(bArr, bArr.length);
        int status = contextSet.header.status;
        String algorithm;
        int keyBits;
        if (status == 14) {
            algorithm = ChallengeUtils.unscrambleWithKey("", 1);
            keyBits = 128;
        } else if (status == 15) {
            algorithm = ChallengeUtils.unscrambleWithKey("", 42);
            keyBits = 192;
        } else {
            algorithm = ChallengeUtils.unscrambleWithKey("", 3);
            keyBits = 256;
        }
        try {
            textBuffer.setBytes(ByteUtils.deriveKeyFromString(i, algorithm, str, textBuffer2.toBytes(), keyBits / 8));
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e, 114, ChallengeUtils.unscrambleWithKey("", 48));
        }
    }

    /**
     * Sets up an ArchiveStream by status. Status 0 turns verifyMode off; 1 turns it on with stage
     * 0; 2 turns it on with stage 2 and a different check value. Any other status throws 104.
     * toggle5 is cleared in each case that does not throw.
     */
    public static void configureArchive(ArchiveStream archiveStream, int i) {
        if (i == 0) {
            archiveStream.verifyMode = false;
        } else if (i == 1) {
            archiveStream.verifyMode = true;
            archiveStream.stage = 0;
            archiveStream.setCheckHex(ChallengeUtils.unscrambleWithKey("", 3));
        } else {
            if (i != 2) {
                throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", 32));
            }
            archiveStream.verifyMode = true;
            archiveStream.stage = 2;
            archiveStream.setCheckHex(ChallengeUtils.unscrambleWithKey("", 11));
        }
        archiveStream.toggle5 = false;
    }

    /**
     * Derives a shared key into textBuffer from two states. Status 7 takes its key length from the
     * header's block size and uses the kind name; statuses 8, 9 and 10 use 16, 24 and 32 bytes
     * with the status name; any other status gives length 0. The name, bodyData and extraData each
     * get a 4-byte big-endian length prefix. The key length in bits is a fourth 4-byte field, so
     * status 9 gives 192, written as 00 00 00 C0. These feed a CipherSession with algorithmId 13,
     * and the first keyLength bytes of its result are kept.
     */
    public static void applyTransform(Request2 primaryState, Request2 tertiaryState, ContextSet contextSet, TextBuffer textBuffer) {
        TextBuffer name = new TextBuffer();
        int status = contextSet.header.status;
        int keyLength;
        if (status == 7) {
            keyLength = contextSet.header.getBlockSize();
            name.setContent(contextSet.header.getKindName());
        } else {
            if (status == 8) {
                keyLength = 16;
            } else if (status == 9) {
                keyLength = 24;
            } else if (status == 10) {
                keyLength = 32;
            } else {
                keyLength = 0;
            }
            name.setContent(contextSet.header.getStatusName());
        }
        ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
        byte[] bArr = new byte[4];
        writeInt(name.length(), bArr, 0);
        byteStringBuilder.writeBytes(bArr);
        byteStringBuilder.writeBytesRange(name.toBytes(), name.length());
        byte[] bytes = contextSet.header.bodyData.toBytes();
        byte[] bytes2 = contextSet.header.extraData.toBytes();
        ByteStringBuilder byteStringBuilder3 = new ByteStringBuilder();
        byte[] bArr2 = new byte[4];
        writeInt(bytes.length, bArr2, 0);
        byteStringBuilder3.writeBytes(bArr2);
        byteStringBuilder3.writeBytes(bytes);
        ByteStringBuilder byteStringBuilder4 = new ByteStringBuilder();
        writeInt(bytes2.length, bArr2, 0);
        byteStringBuilder4.writeBytes(bArr2);
        byteStringBuilder4.writeBytes(bytes2);
        byte[] bArr3 = new byte[4];
        writeInt(keyLength * 8, bArr3, 0);
        CipherSession cipherSession = new CipherSession(null, new Object());
        cipherSession.publicKeyBuffer.setBytes(byteStringBuilder.toBytes());
        cipherSession.signatureBuffer.setBytes(byteStringBuilder3.toBytes());
        cipherSession.macBuffer.setBytes(byteStringBuilder4.toBytes());
        cipherSession.pubExponentBuffer.setBytes(bArr3);
        cipherSession.privateKeyBuffer.setBytes(null);
        cipherSession.algorithmId = 13;
        cipherSession.primaryState = primaryState;
        cipherSession.tertiaryState = tertiaryState;
        cipherSession.encryptBuffer();
        textBuffer.assignBytesPrefix(cipherSession.resultBuffer.toBytes(), keyLength);
    }

    /**
     * Requires raw key bytes of the size the status implies. Status 3 or 11 needs 16 bytes, 4 or
     * 12 needs 24, and any other status needs 32. Null or any other length throws 106; for
     * example, status 12 with a 32-byte key fails.
     */
    public static void checkKeyLength(byte[] bArr, ContextSet contextSet) {
        int i = contextSet.header.status;
        int i2 = i != 3 && i != 11 ? i != 4 && i != 12 ? 256 : 192 : 128;
        if (bArr == null || bArr.length != i2 / 8) {
            throw new CryptoException(106, ChallengeUtils.unscrambleText(85, ""));
        }
    }

    @Override
    public String processCommand(NameValuePair request) {
        if (request.matchesName(ChallengeUtils.unscrambleText(4, ""))) {
            if (request.valueless) {
                return "" + state;
            }
            state = request.getIntValue();
        } else if (request.matchesName(ChallengeUtils.unscrambleText(3, ""))) {
            if (request.valueless) {
                return "" + iterationCount;
            }
            iterationCount = request.getIntValue();
        } else if (request.matchesName(ChallengeUtils.unscrambleText(221, ""))) {
            if (request.valueless) {
                return "" + saltLength;
            }
            saltLength = request.getIntValue();
        } else if (request.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
            if (request.valueless) {
                return "" + inputProvided;
            }
            inputProvided = request.getBooleanValue();
        } else if (request.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
            if (request.valueless) {
                return "" + outputProvided;
            }
            outputProvided = request.getBooleanValue();
        } else if (request.matchesName(ChallengeUtils.unscrambleText(-3, ""))) {
            if (request.valueless) {
                // The getter maps an empty header padding to 0 and one specific padding string to
                // 1; any other non-empty padding throws 102, so the result is only ever 0 or 1.
                String padding = context.header.getPadding();
                TextBuffer textBuffer = new TextBuffer();
                textBuffer.setContent(padding);
                int value;
                if (textBuffer.length() <= 0) {
                    value = 0;
                } else {
                    if (!textBuffer.equalsString(ChallengeUtils.unscrambleText(6, ""))) {
                        throw new CryptoException(102, ChallengeUtils.unscrambleText(3, ""));
                    }
                    value = 1;
                }
                return "" + value;
            }
            // Values other than 0 or 1 are rejected inside setPadding with code 102.
            setPadding(request.getIntValue());
        } else if (request.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
            if (request.valueless) {
                return context.header.bodyData.contents();
            }
            // The text value is parsed by ProtocolMessage into the header's bodyData, which
            // applyTransform later length-prefixes into its input.
            ProtocolMessage.parseInto(request.value, context.header.bodyData);
        } else if (request.matchesName(ChallengeUtils.unscrambleText(32, ""))) {
            if (request.valueless) {
                return context.header.extraData.contents();
            }
            ProtocolMessage.parseInto(request.value, context.header.extraData);
        } else if (request.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
            if (request.valueless) {
                return "" + validateParams;
            }
            validateParams = request.getBooleanValue();
        } else if (request.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
            if (request.valueless) {
                return "" + mode;
            }
            mode = request.getIntValue();
        } else if (request.matchesName(ChallengeUtils.unscrambleText(127, "")) && request.valueless) {
            return "" + context.header.toString();
        } else {
            return super.processCommand(request);
        }
        return "";
    }

    // Splits the input into its five dot-separated parts and loads them into the context.
    public final void runScript(String str, ContextSet contextSet) {
        if (str.length() <= 0) {
            // Empty input fails with 116 before any parsing, so later steps can assume text is
            // present.
            throw new CryptoException(116, ChallengeUtils.unscrambleText(136, ""));
        }
        StringList parts = new StringList();
        ChallengeUtils.forEachToken(str, parts);
        // Five tokens are read as header, encrypted key, IV, ciphertext and tag, in that order,
        // and the later assignments depend on that position.
        if (parts.size() == 5) {
            this.state = 0;
            String headerText = parts.get(0);
            ProtocolMessage header = contextSet.header;
            TextBuffer decoded = new TextBuffer();
            // Entries and header are cleared first so that a second decode on the same instance
            // keeps nothing from the first.
            this.entries.clear();
            header.reset2();
            // The raw header text is kept alongside the parsed fields before part 0 is decoded
            // into bytes and parsed.
            header.setRaw(headerText);
            ChallengeUtils.decodeToBytes(headerText, decoded);
            TextBuffer path = new TextBuffer();
            TextBuffer valueBytes = new TextBuffer();
            ScriptReader reader = new ScriptReader(null, new Object());
            reader.source = decoded.contents();
            reader.setStrict(true);
            reader.setMode(1);
            reader.setLenient(true);
            reader.parse();
            path.setContent(ChallengeUtils.unscrambleWithKey("", 11));
            // Entries are visited by path: the first with one path, then with a second path
            // followed by index and ']' for index 2, 3 and so on. The loop ends at the first index
            // that select does not find, so a gap stops the walk.
            boolean found = reader.select(path.contents());
            int index = 1;
            while (found) {
                TextBuffer name = new TextBuffer();
                name.setContent(reader.getLastValue());
                String message = reader.getMessage();
                int position = reader.getPosition();
                // Every entry is recorded and reported to the listener before its name is matched,
                // including entries that later throw.
                AbstractDocumentWriter.addEntryTo(this.entries, name.contents(), message, position);
                SessionCallback sessionCallback = this.listener;
                if (sessionCallback != null) {
                    sessionCallback.onWarning(name.contents(), message, position);
                }
                if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 65))) {
                    header.setStatus(message);
                    // setStatus yields -1 for a value it does not know, and decoding stops with
                    // code 104 and the offending value in the message; the kind check below does
                    // the same with code 103.
                    if (header.status == -1) {
                        TextBuffer textBuffer = new TextBuffer();
                        textBuffer.append2(ChallengeUtils.unscrambleWithKey("", 5));
                        textBuffer.append2(message);
                        throw new CryptoException(104, textBuffer.contents());
                    }
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 3))) {
                    header.setKind(message);
                    if (header.kind == -1) {
                        TextBuffer textBuffer = new TextBuffer();
                        textBuffer.append2(ChallengeUtils.unscrambleWithKey("", 26));
                        textBuffer.append2(message);
                        throw new CryptoException(103, textBuffer.contents());
                    }
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 12))) {
                    header.setEncoding(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 689))) {
                    header.setPreamble(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", -26))) {
                    header.setDescription(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 3))) {
                    header.setTitle(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 147))) {
                    header.setAuthor(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 35))) {
                    header.setCreator(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 12))) {
                    header.setName(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 5))) {
                    header.setValue(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 4))) {
                    header.setLabel(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 5))) {
                    header.setNote(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 1))) {
                    header.setExtra(message);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", -123))) {
                    // Binary-valued entries arrive as text; they are decoded into valueBytes
                    // first, and valueBytes is reset so earlier values are not carried along.
                    valueBytes.reset();
                    ChallengeUtils.decodeToBytes(message, valueBytes);
                    header.setHeaderBytes(valueBytes.toBytes());
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 5))) {
                    // Integer.parseInt throws NumberFormatException for non-numeric text, which
                    // escapes as that exception rather than a CryptoException.
                    header.setPriority(Integer.parseInt(message));
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 6))) {
                    valueBytes.reset();
                    ChallengeUtils.decodeToBytes(message, valueBytes);
                    header.setBinaryA(valueBytes.toBytes());
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 6))) {
                    valueBytes.reset();
                    ChallengeUtils.decodeToBytes(message, valueBytes);
                    header.setBinaryB(valueBytes.toBytes());
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 6))) {
                    valueBytes.reset();
                    ChallengeUtils.decodeToBytes(message, valueBytes);
                    byte[] bytes = valueBytes.toBytes();
                    header.bodyData.setBytes(bytes);
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 153))) {
                    valueBytes.reset();
                    ChallengeUtils.decodeToBytes(message, valueBytes);
                    header.setTrailer(valueBytes.toBytes());
                } else if (name.equalsString(ChallengeUtils.unscrambleWithKey("", 40))) {
                    // These attributes are what processData later reads as the peer state for a
                    // server-status decode.
                    ProtocolMessage.readBody(reader, header.attributes);
                } else {
                    // Names that match no branch are kept as generic header entries rather than
                    // rejected.
                    header.addEntry(name.contents(), message, position);
                }
                index++;
                path.setContent(ChallengeUtils.unscrambleWithKey("", 103));
                path.appendInt(index);
                path.appendChar(']');
                found = reader.select(path.contents());
            }
            String creator = header.getCreator();
            String statusName = header.getStatusName();
            SessionCallback sessionCallback = this.listener;
            if (sessionCallback != null) {
                // The listener receives the parsed creator and status name once the whole header
                // has been read.
                sessionCallback.onInfo(creator, statusName);
            }
            contextSet.encryptedKey.reset();
            // Parts 1 to 4 are decoded into their own buffers, each reset first so no old bytes
            // remain.
            ChallengeUtils.decodeToBytes(parts.get(1), contextSet.encryptedKey);
            contextSet.iv.reset();
            ChallengeUtils.decodeToBytes(parts.get(2), contextSet.iv);
            contextSet.ciphertext.reset();
            ChallengeUtils.decodeToBytes(parts.get(3), contextSet.ciphertext);
            contextSet.tag.reset();
            ChallengeUtils.decodeToBytes(parts.get(4), contextSet.tag);
            // A header missing any required field fails with 111 after every part has been
            // decoded.
            if (!contextSet.header.hasAllRequired()) {
                throw new CryptoException(111, ChallengeUtils.unscrambleText(253, ""));
            }
            return;
        }
        // On the fallback path the whole text goes to a ScriptReader created with this instance. A
        // parse error becomes 101; a successful parse sets state to 1 and still throws 116, so
        // input without five parts is never accepted.
        ScriptReader reader = new ScriptReader(this, this);
        reader.source = str;
        reader.setStrict(true);
        try {
            reader.parse();
        } catch (CryptoException e) {
            throw new CryptoException(101, ChallengeUtils.unscrambleText(-29, ""));
        }
        this.state = 1;
        throw new CryptoException(116, ChallengeUtils.unscrambleText(-59, ""));
    }

    /**
     * Recovers the content key by the header's status class, opens the ciphertext with AesCipher
     * and writes the plaintext. The branch order matters: info status first, then unauthorized,
     * then completion or server, and last redirect or failure. With validateParams on, the parsed
     * status and kind must equal the expected values or decoding stops with 115.
     */
    public final void processData(ContextSet contextSet) {
        if (validateParams) {
            ProtocolMessage protocolMessage = contextSet.header;
            if (protocolMessage.status != expectedAlgorithm) {
                throw new CryptoException(115, ChallengeUtils.unscrambleWithKey("", 649));
            }
            if (protocolMessage.kind != expectedParam) {
                throw new CryptoException(115, ChallengeUtils.unscrambleWithKey("", -6));
            }
        }
        byte[] bArr = null;
        if (contextSet.header.isInfoStatus()) {
            TlsSession tlsSession = this.keyMaterial;
            TextBuffer textBuffer = new TextBuffer();
            int status = contextSet.header.status;
            // The session goes in as headerProgram, where processInput sets encryptProgram
            // instead, and configureArchive rejects statuses outside 0 to 2.
            ArchiveStream archiveStream = new ArchiveStream(null, new Object());
            archiveStream.headerProgram = tlsSession;
            configureArchive(archiveStream, status);
            archiveStream.writeBytes(contextSet.encryptedKey.toBytes());
            try {
                archiveStream.decryptData();
                textBuffer.setBytes(archiveStream.outputData.toBytes());
            } catch (CryptoException e) {
                // Only status 0 swallows a decrypt failure; for other statuses the error
                // propagates unchanged.
                if (status != 0) {
                    throw e;
                }
            }
            // With status 0, a failed or empty key decrypt falls back to a fresh blockSize-length
            // key from writeCode, and opening is tried with that key.
            if (status == 0 && textBuffer.length() == 0) {
                ChallengeUtils.writeCode(textBuffer, contextSet.header.getBlockSize());
            }
            bArr = new AesCipher().open(textBuffer.toBytes(), contextSet);
        } else if (contextSet.header.isUnauthorized()) {
            ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
            // For unauthorized status the transformed keyData is the content key itself;
            // encryptedKey is not read.
            ChallengeUtils.transformStream(this.keyData, this.mode, byteStringBuilder);
            byte[] bytes = byteStringBuilder.toBytes();
            bArr = new AesCipher().open(bytes, contextSet);
        } else if (!contextSet.header.isRedirect() && !contextSet.header.isFailureStatus()) {
            if (contextSet.header.isCompletionStatus()) {
                String contents = this.password.contents();
                ProtocolMessage protocolMessage = contextSet.header;
                int iterations = protocolMessage.iterationCount;
                // A zero or negative iteration count, or an empty salt, fails with 105 before any
                // key is derived.
                if (iterations <= 0) {
                    throw new CryptoException(105, ChallengeUtils.unscrambleWithKey("", 4));
                }
                byte[] salt = protocolMessage.salt.toBytes();
                if (salt == null || salt.length <= 0) {
                    throw new CryptoException(105, ChallengeUtils.unscrambleWithKey("", 75));
                }
                TextBuffer textBuffer = new TextBuffer();
                deriveKey(contents, salt, iterations, contextSet, textBuffer);
                byte[] bArr2;
                try {
                    // The derived key unwraps the whole encryptedKey buffer; any exception becomes
                    // code 115 with the cause kept.
                    bArr2 = new KeyWrapper().unwrap(textBuffer.toBytes(), contextSet.encryptedKey.toBytes(), 0, contextSet.encryptedKey.length());
                } catch (Exception e) {
                    throw new CryptoException(e, 115, ChallengeUtils.unscrambleWithKey("", 3));
                }
                bArr = new AesCipher().open(bArr2, contextSet);
                // The iteration count found in the header is copied back to this instance, so a
                // later encode reuses it.
                this.iterationCount = contextSet.header.iterationCount;
            } else {
                if (!contextSet.header.isServerStatus()) {
                    throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", 15));
                }
                TlsSession tlsSession = this.keyMaterial;
                Request2 peerState = contextSet.header.attributes;
                // The peer state comes from the header attributes that runScript read. It must be
                // non-empty, and its offset must match that of the local state loaded without
                // allowing a running state; otherwise decoding stops with 115 or 110.
                if (peerState.isEmpty()) {
                    throw new CryptoException(115, ChallengeUtils.unscrambleWithKey("", 117));
                }
                TextBuffer textBuffer = new TextBuffer();
                Request2 ownState = loadCredentials(tlsSession, false);
                if (ownState.getOffset() != peerState.getOffset()) {
                    throw new CryptoException(110, ChallengeUtils.unscrambleWithKey("", 1769));
                }
                applyTransform(ownState, peerState, contextSet, textBuffer);
                TextBuffer textBuffer2 = new TextBuffer();
                // Status 7 uses the derived shared key directly as the content key; other statuses
                // use it to unwrap encryptedKey, mirroring the encode branch.
                if (contextSet.header.status == 7) {
                    textBuffer2.appendBuffer(textBuffer);
                } else {
                    try {
                        textBuffer2.setBytes(new KeyWrapper().unwrap(textBuffer.toBytes(), contextSet.encryptedKey.toBytes(), 0, contextSet.encryptedKey.length()));
                    } catch (Exception e) {
                        throw new CryptoException(e, 115, ChallengeUtils.unscrambleWithKey("", 6));
                    }
                }
                bArr = new AesCipher().open(textBuffer2.toBytes(), contextSet);
            }
        } else {
            ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
            ChallengeUtils.transformStream(this.keyData, this.mode, byteStringBuilder);
            byte[] keyBytes = byteStringBuilder.toBytes();
            // The transformed key must have the size checkKeyLength requires for the status, so a
            // wrong key fails with 106 before any cipher work.
            checkKeyLength(keyBytes, contextSet);
            TextBuffer textBuffer = new TextBuffer();
            if (contextSet.header.isFailureStatus()) {
                // binaryA and binaryB must both be non-empty. They are the nonce and the tag that
                // processInput stores for failure status.
                byte[] nonce = contextSet.header.binaryA.toBytes();
                if (nonce == null || nonce.length <= 0) {
                    throw new CryptoException(105, ChallengeUtils.unscrambleWithKey("", 3));
                }
                byte[] tag = contextSet.header.binaryB.toBytes();
                if (tag == null || tag.length <= 0) {
                    throw new CryptoException(105, ChallengeUtils.unscrambleWithKey("", 1935));
                }
                CipherStream2 cipherStream2 = new CipherStream2(null, new Object());
                cipherStream2.cipherMode = 6;
                cipherStream2.resetState();
                // The key bytes go into authTag, binaryA into pendingInput and binaryB into
                // ivBytes, with cipherMode 6 and macBits 128, before encryptedKey is decrypted. A
                // CryptoException is rethrown as 115 with the inner message appended.
                cipherStream2.authTag.setBytes(keyBytes);
                cipherStream2.resetState();
                cipherStream2.pendingInput.setBytes(nonce);
                cipherStream2.ivBytes.setBytes(tag);
                cipherStream2.setKeyBytes(null);
                cipherStream2.macBits = 128;
                cipherStream2.setInputData(contextSet.encryptedKey.toBytes());
                try {
                    cipherStream2.decrypt();
                    textBuffer.setBytes(cipherStream2.getResultBytes());
                } catch (CryptoException e) {
                    TextBuffer message = new TextBuffer();
                    message.append2(ChallengeUtils.unscrambleWithKey("", 12));
                    message.append2(CryptoException.messageOf(e));
                    throw new CryptoException(115, message.contents());
                }
            } else {
                KeyWrapper keyWrapper = new KeyWrapper();
                try {
                    // For redirect status the raw key unwraps encryptedKey through unwrapWithIv
                    // with a null IV argument.
                    textBuffer.setBytes(keyWrapper.unwrapWithIv(keyBytes, null, contextSet.encryptedKey.toBytes(), 0, contextSet.encryptedKey.length()));
                } catch (Exception e) {
                    throw new CryptoException(e, 115, ChallengeUtils.unscrambleWithKey("", 4));
                }
            }
            bArr = new AesCipher().open(textBuffer.toBytes(), contextSet);
        }
        // Plaintext is written only when a branch produced bytes; a write failure becomes code
        // 112.
        if (bArr != null) {
            try {
                this.outputStream.write(bArr, 0, bArr.length);
            } catch (IOException e) {
                throw new CryptoException(e, 112, ChallengeUtils.unscrambleWithKey("", 5));
            }
        }
    }

    /**
     * Used only when no input stream is preset and inputPath is empty.
     */
    public void setInput(byte[] bArr) {
        this.inputBuffer.setBytes(bArr);
    }

    /**
     * Reads all input and then seals it, choosing how the content key is made and protected by the
     * header's status. The header's entries are replaced with those collected by the last parse,
     * so a decode followed by an encode keeps the parsed extras. The branches mirror processData,
     * and each one leaves the key material that processData later reads in the header and in
     * encryptedKey.
     */
    public final void processInput(ContextSet contextSet) {
        TextBuffer data = new TextBuffer();
        ChallengeUtils.pipeStream(this.inputStream, data);
        AbstractDocumentWriter abstractDocumentWriter = this.context.header;
        Vector vector = this.entries;
        abstractDocumentWriter.entries.clear();
        for (int i = 0; i < vector.size(); i++) {
            abstractDocumentWriter.entries.add(vector.get(i));
        }
        if (contextSet.header.isInfoStatus()) {
            TlsSession tlsSession = this.keyMaterial;
            byte[] bytes = data.toBytes();
            TextBuffer contentKey = new TextBuffer();
            // A fresh content key of the header's block size is made, then encrypted through the
            // ArchiveStream, and the result becomes encryptedKey.
            ChallengeUtils.writeCode(contentKey, contextSet.header.getBlockSize());
            ArchiveStream archiveStream = new ArchiveStream(null, new Object());
            archiveStream.encryptProgram = tlsSession;
            configureArchive(archiveStream, contextSet.header.status);
            archiveStream.writeBytes(contentKey.toBytes());
            archiveStream.encryptData();
            contextSet.encryptedKey.setBytes(archiveStream.outputData.toBytes());
            new AesCipher().seal(contentKey.toBytes(), bytes, contextSet);
        } else if (contextSet.header.isUnauthorized()) {
            ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
            ChallengeUtils.transformStream(this.keyData, this.mode, byteStringBuilder);
            byte[] bytes2 = byteStringBuilder.toBytes();
            byte[] bytes3 = data.toBytes();
            // The transformed keyData seals the data directly, and encryptedKey is left as it was.
            new AesCipher().seal(bytes2, bytes3, contextSet);
        } else if (!contextSet.header.isRedirect() && !contextSet.header.isFailureStatus()) {
            if (contextSet.header.isCompletionStatus()) {
                ProtocolMessage protocolMessage = contextSet.header;
                // The iteration count goes into the header before deriveKey runs, because
                // deriveKey is passed the header's value. The salt is stored so the decoder can
                // repeat the derivation.
                protocolMessage.iterationCount = this.iterationCount;
                String contents = this.password.contents();
                int saltLength2 = this.saltLength;
                byte[] bytes = data.toBytes();
                TextBuffer salt = new TextBuffer();
                TextBuffer derivedKey = new TextBuffer();
                TextBuffer contentKey = new TextBuffer();
                ChallengeUtils.writeCode(salt, saltLength2);
                deriveKey(contents, salt.toBytes(), contextSet.header.iterationCount, contextSet, derivedKey);
                contextSet.header.salt.setBytes(salt.toBytes());
                ChallengeUtils.writeCode(contentKey, contextSet.header.getBlockSize());
                KeyWrapper keyWrapper = new KeyWrapper();
                try {
                    // The derived key wraps a fresh block-size content key into encryptedKey; a
                    // wrap failure becomes code 114.
                    contextSet.encryptedKey.setBytes(keyWrapper.wrap(derivedKey.toBytes(), contentKey.toBytes(), 0, contentKey.length()));
                } catch (Exception e) {
                    throw new CryptoException(e, 114, ChallengeUtils.unscrambleText(3, ""));
                }
                new AesCipher().seal(contentKey.toBytes(), bytes, contextSet);
            } else {
                if (!contextSet.header.isServerStatus()) {
                    throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", -3));
                }
                TlsSession tlsSession = this.keyMaterial;
                byte[] bytes = data.toBytes();
                // The peer state may be running here (allowRunning true). A new key pair sized by
                // the peer's offset is generated into the session's primary state, and a checked
                // failure is wrapped as CryptoException.
                Request2 peerState = loadCredentials(tlsSession, true);
                CipherSession cipherSession = new CipherSession(null, new Object());
                int offset = peerState.getOffset();
                cipherSession.engine.reset();
                cipherSession.engine.setSize(offset);
                try {
                    EcKeyParams generate = cipherSession.engine.generate(true);
                    cipherSession.primaryState.setPosition(generate, true);
                } catch (CheckedCryptoException e) {
                    throw new CryptoException(e);
                }
                Request2 ownState = cipherSession.primaryState;
                Request2 ownCopy = new Request2();
                // A copy of the local state is taken before applyTransform, and its position later
                // goes into the header attributes, which processData reads as the peer state.
                ownCopy.copyFrom(ownState);
                TextBuffer sharedKey = new TextBuffer();
                applyTransform(ownState, peerState, contextSet, sharedKey);
                TextBuffer contentKey = new TextBuffer();
                // Status 7 uses the shared key as the content key and empties encryptedKey; other
                // statuses wrap a fresh content key with the shared key.
                if (contextSet.header.status == 7) {
                    contentKey.appendBuffer(sharedKey);
                    contextSet.encryptedKey.reset();
                } else {
                    TextBuffer wrappingKey = new TextBuffer();
                    ChallengeUtils.writeCode(contentKey, contextSet.header.getBlockSize());
                    wrappingKey.appendBuffer(sharedKey);
                    KeyWrapper keyWrapper = new KeyWrapper();
                    byte[] wrapped;
                    try {
                        wrapped = keyWrapper.wrap(wrappingKey.toBytes(), contentKey.toBytes(), 0, contentKey.length());
                    } catch (Exception e) {
                        throw new CryptoException(e, 114, ChallengeUtils.unscrambleText(-4, ""));
                    }
                    contextSet.encryptedKey.setBytes(wrapped);
                }
                contextSet.header.attributes.position.copyFrom(ownCopy.position, false);
                new AesCipher().seal(contentKey.toBytes(), bytes, contextSet);
            }
        } else {
            ByteStringBuilder byteStringBuilder = new ByteStringBuilder();
            ChallengeUtils.transformStream(this.keyData, this.mode, byteStringBuilder);
            byte[] keyBytes = byteStringBuilder.toBytes();
            byte[] bytes = data.toBytes();
            TextBuffer contentKey = new TextBuffer();
            // The raw key size is checked before a content key is generated, so a bad key fails
            // without doing any cipher work.
            checkKeyLength(keyBytes, contextSet);
            ChallengeUtils.writeCode(contentKey, contextSet.header.getBlockSize());
            if (contextSet.header.isFailureStatus()) {
                TextBuffer nonce = new TextBuffer();
                // Failure status encrypts the content key under the raw key with a 12-byte nonce.
                // The nonce goes to binaryA, ivBytes from the cipher to binaryB and the result to
                // encryptedKey, which is what processData reads back.
                ChallengeUtils.writeCode(nonce, 12);
                CipherStream2 cipherStream2 = new CipherStream2(null, new Object());
                cipherStream2.cipherMode = 6;
                cipherStream2.resetState();
                cipherStream2.authTag.setBytes(keyBytes);
                cipherStream2.appendInput(nonce.toBytes());
                cipherStream2.setKeyBytes(null);
                cipherStream2.macBits = 128;
                cipherStream2.setInputData(contentKey.toBytes());
                cipherStream2.encrypt();
                contextSet.header.binaryA.setBytes(nonce.toBytes());
                contextSet.header.binaryB.setBytes(cipherStream2.ivBytes.toBytes());
                contextSet.encryptedKey.setBytes(cipherStream2.getResultBytes());
            } else {
                KeyWrapper keyWrapper = new KeyWrapper();
                try {
                    // Redirect status wraps the content key with the raw key through wrapWithIv,
                    // and a failure becomes code 114.
                    contextSet.encryptedKey.setBytes(keyWrapper.wrapWithIv(keyBytes, null, contentKey.toBytes(), 0, contentKey.length()));
                } catch (Exception e) {
                    throw new CryptoException(e, 114, ChallengeUtils.unscrambleWithKey("", 6));
                }
            }
            // AesCipher receives the context, and writeHeader then reads iv, ciphertext and tag
            // from it.
            new AesCipher().seal(contentKey.toBytes(), bytes, contextSet);
        }
    }

    public void setKeyData(byte[] bArr) {
        this.keyData.setBytes(bArr);
    }

    /**
     * 0 selects no padding and 1 selects one fixed value; anything else throws 102. The result is
     * stored in the header's creator field.
     */
    public void setPadding(int i) {
        String padding;
        if (i == 0) {
            padding = "";
        } else {
            if (i != 1) {
                throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", -57));
            }
            padding = ChallengeUtils.unscrambleWithKey("", -35);
        }
        this.context.header.creator.setContent(padding);
    }

    // Writes the five parts separated by dots.
    public final void writeHeader(ContextSet contextSet) {
        TextBuffer textBuffer = new TextBuffer();
        // Only a state of 0, set by construction or by a five-part decode, allows writing; state 1
        // from runScript's fallback path throws 116.
        if (this.state != 0) {
            throw new CryptoException(116, ChallengeUtils.unscrambleText(1855, ""));
        }
        AbstractDocumentWriter abstractDocumentWriter = contextSet.header;
        abstractDocumentWriter.writeTo(textBuffer);
        textBuffer.appendChar('.');
        // An empty encryptedKey, IV or tag leaves its part empty but keeps its dot, so four
        // separators are written each time. For example, an unauthorized encode with no stored key
        // gives "header..iv.ciphertext.tag"; the ciphertext part is encoded even when empty.
        if (contextSet.encryptedKey.length() > 0) {
            ChallengeUtils.inflateRawTo(contextSet.encryptedKey.toBytes(), 0, contextSet.encryptedKey.length(), textBuffer);
        }
        textBuffer.appendChar('.');
        if (contextSet.iv.length() > 0) {
            ChallengeUtils.inflateRawTo(contextSet.iv.toBytes(), 0, contextSet.iv.length(), textBuffer);
        }
        textBuffer.appendChar('.');
        ChallengeUtils.inflateRawTo(contextSet.ciphertext.toBytes(), 0, contextSet.ciphertext.length(), textBuffer);
        textBuffer.appendChar('.');
        if (contextSet.tag.length() > 0) {
            ChallengeUtils.inflateRawTo(contextSet.tag.toBytes(), 0, contextSet.tag.length(), textBuffer);
        }
        try {
            // The joined text is written in one call, and a write failure becomes code 112.
            this.outputStream.write(textBuffer.toBytes(), 0, textBuffer.length());
        } catch (IOException e) {
            throw new CryptoException(e, 112, ChallengeUtils.unscrambleText(3, ""));
        }
    }

    @Override
    public void accept(int i, String str) {
        SessionCallback sessionCallback = this.listener;
        if (sessionCallback != null) {
            sessionCallback.onCode(i, str);
        }
    }

    /**
     * Sets both the expected kind and the header's kind, so an encode uses it. A decode resets the
     * header in runScript, so processData compares it against the parsed kind.
     */
    public void setExpectedParam(int i) {
        this.expectedParam = i;
        this.context.header.kind = i;
    }

    /**
     * Sets both the expected status and the header's status, in the same way as setExpectedParam.
     */
    public void setExpectedAlgorithm(int i) {
        this.expectedAlgorithm = i;
        this.context.header.status = i;
    }

    public final void openStreams() {
        // With no preset output stream, an existing file at outputPath stops the run with 107
        // unless ignoreMissingKey is set, so no file is overwritten by default.
        if (this.outputStream == null && this.outputPath.length() > 0 && !this.ignoreMissingKey && ChallengeUtils.fileExists(this.outputPath.contents())) {
            throw new CryptoException(107, ChallengeUtils.unscrambleText(2295, ""));
        }
        this.closeOutputAfter = false;
        this.closeInputAfter = false;
        // A stream opened here is marked for closing. A preset stream is closed only if
        // inputProvided or outputProvided says so. A missing input file gives 305 and an output
        // file that cannot be created gives 306.
        if (this.inputStream == null) {
            this.closeInputAfter = true;
            if (this.inputPath.length() > 0) {
                try {
                    this.inputStream = new FileInputStream(this.inputPath.contents());
                } catch (FileNotFoundException e) {
                    throw new CryptoException(305, TextBuilder.appendMessage(e, new StringBuilder().append(ChallengeUtils.unscrambleText(4, ""))));
                }
            } else {
                this.inputStream = new ByteArrayInputStream(this.inputBuffer.toBytes());
            }
        } else {
            this.closeInputAfter = this.inputProvided;
        }
        if (this.outputStream == null) {
            this.closeOutputAfter = true;
            if (this.outputPath.length() > 0) {
                try {
                    this.outputStream = new FileOutputStream(this.outputPath.contents());
                } catch (FileNotFoundException e) {
                    throw new CryptoException(306, TextBuilder.appendMessage(e, new StringBuilder().append(ChallengeUtils.unscrambleText(-87, ""))));
                }
            } else {
                // Output with no stream and no path goes to memory; closeStreams copies it into
                // outputBuffer for getOutput.
                this.outputStream = new ByteArrayOutputStream();
            }
        } else {
            this.closeOutputAfter = this.outputProvided;
        }
    }

    /**
     * Decode entry point: opens streams, reads all input as text, parses it into the context and
     * writes the plaintext. Streams are closed in finally even when parsing or decryption throws.
     * Unlike process, no key-source checks run before the streams are opened.
     */
    public void execute() {
        openStreams();
        try {
            TextBuffer textBuffer = new TextBuffer();
            ChallengeUtils.pipeStream(this.inputStream, textBuffer);
            runScript(textBuffer.contents(), this.context);
            processData(this.context);
        } finally {
            closeStreams();
        }
    }

    public void setSecretName(String str) {
        this.context.header.secretName.setContent(str);
    }

    /**
     * Encode entry point. The required key source is checked first: info and server statuses need
     * keyMaterial (110), unauthorized, failure and redirect need keyData (109), and completion
     * needs a password (108). No stream is opened until these pass.
     */
    public void process() {
        if ((context.header.isInfoStatus() || context.header.isServerStatus()) && this.keyMaterial == null) {
            throw new CryptoException(110, ChallengeUtils.unscrambleText(69, ""));
        }
        if ((context.header.isUnauthorized() || context.header.isFailureStatus() || context.header.isRedirect()) && keyData.length() <= 0) {
            throw new CryptoException(109, ChallengeUtils.unscrambleText(-86, ""));
        }
        if (context.header.isCompletionStatus() && this.password.length() <= 0) {
            throw new CryptoException(108, ChallengeUtils.unscrambleText(164, ""));
        }
        openStreams();
        try {
            processInput(context);
            writeHeader(context);
            // The IV is cleared after the envelope is written, so a later call on this instance
            // does not carry it over.
            context.iv.reset();
        } finally {
            closeStreams();
        }
    }

    /**
     * Closes and nulls only the streams flagged by openStreams; nulling them lets the next
     * openStreams create fresh ones. In-memory output is copied to outputBuffer before it is
     * closed. An IOException becomes code 304, and if closing the input throws, the output step is
     * skipped.
     */
    public final void closeStreams() {
        try {
            if (this.closeInputAfter) {
                InputStream stream = this.inputStream;
                if (stream != null) {
                    stream.close();
                    this.inputStream = null;
                }
            }
            if (this.closeOutputAfter) {
                OutputStream stream = this.outputStream;
                if (stream != null) {
                    if (stream instanceof ByteArrayOutputStream) {
                        this.outputBuffer.setBytes(((ByteArrayOutputStream) stream).toByteArray());
                    }
                    this.outputStream.close();
                    this.outputStream = null;
                }
            }
        } catch (IOException e) {
            throw new CryptoException(304, ChallengeUtils.unscrambleText(1813, ""));
        }
    }

    /**
     * Returns text only when the last run wrote to an in-memory stream that closeStreams closed;
     * otherwise it returns whatever outputBuffer held before.
     */
    public String getOutput() {
        return this.outputBuffer.contents();
    }
}
