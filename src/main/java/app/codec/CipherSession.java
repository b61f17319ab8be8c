/*
 * Holds one session of key material, input and output settings and three parameter states, and
 * drives a SessionHandle engine through signing, verification, key derivation and streamed cipher
 * runs. Text directives arrive through processCommand, which either reports a setting or stores it
 * in a buffer, flag or field; many values pass through setBufferValue and may be hex-decoded on
 * the way. Operation methods first load parameters into the engine with setupPrimaryRequest or
 * initEngine, then call openStreams, read the input in 256 KiB chunks or all at once, and end with
 * closeStreams in a finally block. Progress goes to the optional EventSink2 through
 * updateProgress, and status messages go to it through accept.
 */
package app.codec;

import tls.AsymmetricKeyEngine;

import tls.EcKeyParams;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import text.TextBuilder;
import util.ChallengeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Core session controller for cryptographic operations.
 *
 * <p>Manages key, signature and digest operations with streaming I/O
 * and event notification.</p>
 */
public class CipherSession extends CommandProcessor {

    /**
     * Parameter states: setupPrimaryRequest loads primaryState, initEngine(false) loads
     * secondaryState, and initEngine(true) and encryptBuffer use tertiaryState; processText2 fills
     * all three from the engine's current parameters.
     */
    public Request2 primaryState = new Request2();
    public Request2 secondaryState = new Request2();
    public Request2 tertiaryState = new Request2();

    // Input/Output
    public TextBuffer outputBuffer = new TextBuffer();
    /**
     * Receives the cipher output of processFileData and is the first input that verifySignature
     * passes to the engine.
     */
    public TextBuffer tagBuffer = new TextBuffer();
    public TextBuffer resultBuffer = new TextBuffer();
    public TextBuffer ivBuffer = new TextBuffer();
    public TextBuffer keyBuffer = new TextBuffer();
    /**
     * Receives the bytes of an in-memory output stream when closeStreams closes it.
     */
    public TextBuffer logBuffer = new TextBuffer();
    /**
     * When no outputStream is set, openStreams writes to this path, refusing an existing file
     * unless skipCheck is true.
     */
    public TextBuffer outputPathBuffer = new TextBuffer();
    public EventSink2 eventSink = null;
    /**
     * A stream set by the caller takes precedence over inputPathBuffer and inputDataBuffer, and
     * closeStreams closes it only when closeInput is true.
     */
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    public boolean closeOutput = false;
    public TextBuffer inputPathBuffer = new TextBuffer();
    public TextBuffer inputDataBuffer = new TextBuffer();
    /**
     * Used by setupPrimaryRequest through readPacket only while primaryState is empty.
     */
    public TlsSession primarySource = null;
    public TlsSession secondarySource = null;
    public boolean closeInput = false;

    // Algorithm parameters
    public TextBuffer hashBuffer = new TextBuffer();
    public TextBuffer saltBuffer = new TextBuffer();
    public TextBuffer keyMaterial = new TextBuffer();
    /**
     * For algorithmId 12, encryptBuffer uses the nonce and ivInput in place of hashBuffer and
     * saltBuffer.
     */
    public TextBuffer nonceBuffer = new TextBuffer();
    public TextBuffer ivInput = new TextBuffer();
    public TextBuffer resultHolder = new TextBuffer();

    /**
     * These six buffers, the label included, are the inputs to engine.derive when algorithmId is
     * 13.
     */
    public TextBuffer publicKeyBuffer = new TextBuffer();
    public TextBuffer signatureBuffer = new TextBuffer();
    public TextBuffer macBuffer = new TextBuffer();
    public TextBuffer pubExponentBuffer = new TextBuffer();
    public TextBuffer privateKeyBuffer = new TextBuffer();
    public TextBuffer labelBuffer = new TextBuffer();

    // Misc
    public TextBuffer extraBufferA = new TextBuffer();
    public TextBuffer extraBufferB = new TextBuffer();
    /**
     * In the shown code mode, blockSize, paddingMode and strictMode are only stored and reported
     * through processCommand; checkOutput decides whether a caller-supplied input stream is
     * closed, and checkFlag decides the same for a caller-supplied output stream.
     */
    public int mode;
    public int blockSize;
    public int paddingMode;
    public boolean checkOutput;
    public boolean checkFlag;
    public boolean strictMode;

    // Internal
    public SessionHandle engine;
    public int state;
    public int modeSelector;
    public int algorithmId;
    public int operationType;
    /**
     * Both counters are reset by openStreams; totalLength is -1 when the input size cannot be
     * read, and updateProgress then reports -1 as the percentage.
     */
    public long totalLength;
    public long bytesProcessed;
    /**
     * When true, results are text-encoded before they are stored, and stored signatures are
     * hex-decoded before verification.
     */
    public boolean encodeOutput;
    /**
     * Lets openStreams overwrite an existing output file.
     */
    public boolean skipCheck;
    /**
     * Holds 1 or 0 and is set only through setOutputEnabled, so it is the inverse of the last flag
     * passed to setEngineMode.
     */
    public int outputMode;

    /**
     * Only an EventSink2 listener is kept; any other listener leaves eventSink null, and progress
     * and status notifications are then dropped.
     */
    public CipherSession(Object listener, Object config) {
        super(config);
        if (listener instanceof EventSink2) {
            this.eventSink = (EventSink2) listener;
        }
        saltBuffer.reset();
        hashBuffer.reset();
        keyMaterial.reset();
        ivInput.reset();
        nonceBuffer.reset();
        publicKeyBuffer.reset();
        signatureBuffer.reset();
        macBuffer.reset();
        pubExponentBuffer.reset();
        privateKeyBuffer.reset();
        labelBuffer.reset();
        mode = 0;
        blockSize = 256;
        paddingMode = 0;
        checkOutput = true;
        checkFlag = true;
        strictMode = false;

        // The engine has to exist before setEngineMode(false) runs, because that call forwards to
        // it; it also sets outputMode to 1.
        engine = new SessionHandle(ChallengeUtils.parseMessage(ChallengeUtils.unscrambleText(-104, "")));
        setEngineMode(false);

        engine.reset();
        primaryState.reset();
        secondaryState.reset();
        tertiaryState.reset();
        tagBuffer.reset();
        outputBuffer.reset();
        resultBuffer.reset();
        inputDataBuffer.reset();
        inputPathBuffer.reset();
        outputPathBuffer.reset();
        ivBuffer.reset();
        engine.setEnabled(false);
        // Runs while both close flags are still false and both streams null, so it closes nothing
        // here.
        closeStreams();
        state = 0;
        // Defaults: operationType 2 selects case 2 in processFileData and names the signature
        // algorithm in processStream, and algorithmId 1 takes the hashBuffer and saltBuffer path
        // in encryptBuffer.
        modeSelector = 2;
        keyBuffer.setContent(ChallengeUtils.unscrambleWithKey("", 9));
        algorithmId = 1;
        operationType = 2;
        totalLength = 0;
        bytesProcessed = 0;
        encodeOutput = false;
        skipCheck = false;
    }

    // Reads key parameters from the channel using MessageCodec.
    public static EcKeyParams readPacket(TlsSession channel) {
        // Any failure, a failed cast of the returned object included, is rethrown as a
        // CryptoException with code 121.
        try {
            return (EcKeyParams) MessageCodec.getEcKeyData(channel);
        } catch (Exception e) {
            throw new CryptoException(121, ChallengeUtils.unscrambleWithKey("", 583));
        }
    }

    /**
     * Each branch checks a directive name, and often whether a value is present; branches are
     * tested in order, so the first one whose conditions hold wins. Without a value most branches
     * return the current setting as a string; with a value they store it and return an empty
     * string. Names that match no branch go to the superclass.
     */
    @Override
    public String processCommand(NameValuePair directive) {
        String result = "";
        if (directive.matchesName(ChallengeUtils.unscrambleText(105, ""))) {
            if (directive.valueless) {
                return "" + checkOutput;
            }
            checkOutput = directive.getBooleanValue();
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(6, ""))) {
            if (directive.valueless) {
                return "" + checkFlag;
            }
            checkFlag = directive.getBooleanValue();
        } else if (directive.valueless && directive.matchesName(ChallengeUtils.unscrambleText(-26, ""))) {
            // Maps the engine status to a label: statuses 3 and 5 share one label, 4 and 6 share
            // another, and any other status returns an empty string.
            int keyType = getEngineStatus();
            if (keyType == 0) {
                result = ChallengeUtils.unscrambleWithKey("", 113);
            } else if (keyType == 1) {
                result = ChallengeUtils.unscrambleWithKey("", 189);
            } else if (keyType == 2) {
                result = ChallengeUtils.unscrambleWithKey("", -32);
            } else if (keyType == 3 || keyType == 5) {
                result = ChallengeUtils.unscrambleWithKey("", 6);
            } else if (keyType == 4 || keyType == 6) {
                result = ChallengeUtils.unscrambleWithKey("", 25);
            }
            return "" + result;
        } else if (directive.valueless && directive.matchesName(ChallengeUtils.unscrambleText(60, ""))) {
            // Status 2 reports 521 directly; any other status reports sizeOf times 8, so a size of
            // 32 gives 256.
            int size = EcKeyParams.sizeOf(getEngineStatus());
            return "" + (getEngineStatus() == 2 ? 521 : size * 8);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(153, ""))) {
            if (directive.valueless) {
                return "" + hashBuffer.contents();
            }
            hashBuffer.setContent(directive.value);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(86, ""))) {
            if (directive.valueless) {
                return "" + saltBuffer.contents();
            }
            saltBuffer.setContent(directive.value);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
            if (directive.valueless) {
                return "" + nonceBuffer.contents();
            }
            nonceBuffer.setContent(directive.value);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(86, ""))) {
            if (directive.valueless) {
                // Writes the text encoding into a fresh buffer, so keyMaterial keeps its raw
                // bytes.
                TextBuffer temp = new TextBuffer();
                byte[] data = keyMaterial.toBytes();
                ChallengeUtils.encodeBytesTo(data, keyMaterial.length(), temp);
                return "" + temp.contents();
            }
            setBufferValue(directive.value, keyMaterial);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(6, "")) && !directive.valueless) {
            setBufferValue(directive.value, ivInput);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(78, "")) && !directive.valueless) {
            setBufferValue(directive.value, keyMaterial);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(-38, ""))) {
            if (directive.valueless) {
                // With no value, exports through computeHash; with a value, imports the text
                // through processText2.
                return "" + computeHash(false, false);
            }
            processText2(directive.value);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(15, ""))) {
            if (directive.valueless) {
                return "" + computeHash(false, true);
            }
            processText2(directive.value);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
            if (directive.valueless) {
                return super.processCommand(directive);
            }
            // The superclass is told and the engine rebuilt only when the requested flag differs
            // from the static verbose setting; the new SessionHandle replaces the old one, and it
            // gets engine mode false only when verbose is now false and outputMode is non-zero.
            if (CommandProcessor.verbose != directive.getBooleanValue()) {
                super.processCommand(directive);
                engine = new SessionHandle(ChallengeUtils.parseMessage(ChallengeUtils.unscrambleText(65, "")));
                setEngineMode(!CommandProcessor.verbose && outputMode != 0 ? false : true);
            }
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(45, "")) && !directive.valueless) {
            setBufferValue(directive.value, publicKeyBuffer);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(8, "")) && !directive.valueless) {
            setBufferValue(directive.value, signatureBuffer);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(6, "")) && !directive.valueless) {
            setBufferValue(directive.value, macBuffer);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(134, "")) && !directive.valueless) {
            setBufferValue(directive.value, pubExponentBuffer);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(-48, "")) && !directive.valueless) {
            setBufferValue(directive.value, privateKeyBuffer);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(101, ""))) {
            if (directive.valueless) {
                return labelBuffer.contents();
            }
            labelBuffer.setContent(directive.value);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(-124, ""))) {
            if (directive.valueless) {
                return "" + outputMode;
            }
            // The flag is inverted here and again in setEngineMode, so true gives outputMode 1 and
            // passes false to the engine.
            setEngineMode(!directive.getBooleanValue());
            super.processCommand(directive);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(230, ""))) {
            if (directive.valueless) {
                return "" + mode;
            }
            mode = directive.getIntValue();
        } else if (!directive.valueless && directive.matchesName(ChallengeUtils.unscrambleText(58, ""))) {
            setBufferValue(directive.value, extraBufferA);
        } else if (!directive.valueless && directive.matchesName(ChallengeUtils.unscrambleText(67, ""))) {
            setBufferValue(directive.value, extraBufferB);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(6, ""))) {
            if (directive.valueless) {
                return "" + isEngineActive();
            }
            boolean active = directive.getBooleanValue();
            engine.setActive(active);
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(47, ""))) {
            if (directive.valueless) {
                return "" + blockSize;
            }
            blockSize = directive.getIntValue();
        } else if (directive.matchesName(ChallengeUtils.unscrambleText(168, ""))) {
            if (directive.valueless) {
                return "" + paddingMode;
            }
            paddingMode = directive.getIntValue();
        } else if (!directive.valueless && directive.matchesName(ChallengeUtils.unscrambleText(6, ""))) {
            setKeyFromString(directive.value);
        } else {
            // Last branch: any name that does not match goes to the superclass, and the matching
            // name reads or sets strictMode.
            if (!directive.matchesName(ChallengeUtils.unscrambleText(16, ""))) {
                return super.processCommand(directive);
            }
            if (directive.valueless) {
                return "" + strictMode;
            }
            strictMode = directive.getBooleanValue();
        }
        return "";
    }

    /**
     * Exports the engine key and returns it encoded as text.
     */
    public String computeHash(boolean usePrimaryState, boolean forceCompute) {
        // The class calls prepare before every access to engine.implementation. resultHolder first
        // takes the exported bytes and is then overwritten with their text encoding, so each call
        // replaces the previous result.
        engine.prepare();
        resultHolder.setBytes(((AsymmetricKeyEngine) engine.implementation).exportKey(usePrimaryState, forceCompute));
        byte[] result = resultHolder.toBytes();
        ChallengeUtils.encodeBytesTo(result, resultHolder.length(), resultHolder);
        return resultHolder.contents();
    }

    /**
     * Reports progress to the event sink.
     * Updates bytesProcessed and caps the percentage at 100.
     */
    public void updateProgress(long bytesRead) {
        // Zero or negative counts are ignored. With totalLength 1000 and 2500 bytes processed the
        // ratio is 250, capped to 100; with totalLength 0 or -1 the percentage stays -1.
        if (bytesRead <= 0) return;
        bytesProcessed += bytesRead;
        int percent = -1;
        if (totalLength > 0) {
            percent = (int) ((bytesProcessed * 100) / totalLength);
            if (percent > 100) {
                percent = 100;
            }
        }
        if (eventSink != null) {
            eventSink.notifyProgress(bytesProcessed, percent);
        }
    }

    /**
     * Sets buffer content, decoding it when it starts with two encoded characters.
     */
    public final void setBufferValue(String content, TextBuffer buffer) {
        // The content is kept as text unless its first two characters both pass isAlphanumeric;
        // then the buffer is cleared and refilled with the hex-decoded content. "ab12" is decoded,
        // while a one-character value or "-x" stays as text.
        buffer.setContent(content);
        if ((buffer.length() >= 2)
                && ChallengeUtils.isAlphanumeric(buffer.safeCharAt(0))
                && ChallengeUtils.isAlphanumeric(buffer.safeCharAt(1))) {
            buffer.reset();
            ChallengeUtils.decodeHexTo(content, buffer);
        }
    }

    /**
     * Updates the engine limit.
     * @param limit New limit value.
     */
    public void setLimit(int limit) {
        engine.setLimit(limit);
    }

    /**
     * Signs the input stream, or verifies its signature against the output buffer.
     */
    public final boolean processStream(boolean encrypt) {
        // The signature algorithm name comes from operationType, and the 262144-byte buffer holds
        // 256 KiB per read.
        AsymmetricKeyHelper signer = (AsymmetricKeyHelper) engine.implementation;
        String algorithm = ChallengeUtils.getAlgorithmName(operationType);
        byte[] buffer = new byte[262144];

        // Signing loads the primary parameters and clears outputBuffer for the new signature;
        // verification loads the secondary parameters and needs the signature already in
        // outputBuffer, otherwise it throws code 124.
        if (encrypt) {
            setupPrimaryRequest();
            outputBuffer.reset();
        } else {
            initEngine(false);
            if (outputBuffer.length() <= 0) {
                throw new CryptoException(124, ChallengeUtils.unscrambleWithKey("", 130));
            }
        }
        // Some input source is required, otherwise code 113; the engine parameters are loaded
        // before this check runs.
        if (inputPathBuffer.length() <= 0 && inputDataBuffer.length() <= 0 && inputStream == null) {
            throw new CryptoException(113, ChallengeUtils.unscrambleWithKey("", 123));
        }
        openStreams();

        int bytesRead;
        try {
            signer.initSignature(algorithm, encrypt, false, -1);
            // The loop stops at end of stream, when read returns -1.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                signer.updateSignature(buffer, 0, bytesRead);
            }
            // After signing the method returns false and leaves the signature in outputBuffer, as
            // text when encodeOutput is set; only verification returns a meaningful result, and
            // then outputBuffer is read as hex when encodeOutput is set.
            if (encrypt) {
                if (encodeOutput) {
                    outputBuffer.setContent(Base64Codec.decodeBase64ToString(signer.finishSign()));
                    return false;
                }
                outputBuffer.setBytes(signer.finishSign());
                return false;
            }
            if (encodeOutput) {
                return signer.verifySignature(Base64Codec.decodeHexString(outputBuffer.contents()));
            }
            return signer.verifySignature(outputBuffer.toBytes());
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        } catch (IOException e) {
            throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", 2679) + CryptoException.messageOf(e));
        } finally {
            closeStreams();
        }
    }

    /**
     * Loads the tertiary or secondary key parameters into the engine.
     */
    public final void initEngine(boolean forInit) {
        // forInit true needs a non-empty tertiaryState; false needs either a secondarySource or a
        // non-empty secondaryState. Each failure throws code 102.
        boolean hasSecondarySource = (secondarySource != null);
        // Validate required states for encryption/decryption
        if (forInit && tertiaryState.isEmpty()) {
            throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 53));
        }
        if (!forInit && !hasSecondarySource && secondaryState.isEmpty()) {
            throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 75));
        }
        EcKeyParams params = new EcKeyParams();
        if (forInit) {
            params.copyFrom(tertiaryState.position, false);
            setLimit(tertiaryState.getOffset());
        } else if (hasSecondarySource && secondaryState.isEmpty()) {
            params = readPacket(secondarySource);
            setLimit(params.algorithm);
        } else {
            params.copyFrom(secondaryState.position, false);
            setLimit(secondaryState.getOffset());
        }

        try {
            engine.setCurrent(params);
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Opens input and output streams based on configuration.
     */
    public final void openStreams() {
        // Counters are reset first so that progress reflects only this run.
        bytesProcessed = 0;
        totalLength = 0;
        // The existing-file check applies only when the session opens the output file itself and
        // skipCheck is false, and it runs before any stream is opened.
        if (outputStream == null && outputPathBuffer.length() > 0 && !skipCheck && ChallengeUtils.fileExists(outputPathBuffer.contents())) {
            throw new CryptoException(111, ChallengeUtils.unscrambleText(1683, ""));
        }
        boolean openedFile = false;
        this.closeOutput = false;
        this.closeInput = false;
        // Streams opened here are marked for closing. Input priority is a caller stream, then the
        // file path, then the bytes of inputDataBuffer; an empty data buffer gives an empty
        // stream.
        if (inputStream == null) {
            closeInput = true;
            if (inputPathBuffer.length() > 0) {
                try {
                    inputStream = new FileInputStream(inputPathBuffer.contents());
                    openedFile = true;
                } catch (FileNotFoundException e) {
                    throw new CryptoException(305,
                            TextBuilder.appendCause(e,
                            new StringBuilder().append(ChallengeUtils.unscrambleText(78, ""))));
                }
            } else {
                byte[] data = inputDataBuffer.toBytes();
                inputStream = new ByteArrayInputStream(data);
            }
        } else {
            // A caller-supplied input stream is closed afterwards only when checkOutput is true.
            closeInput = checkOutput;
        }
        try {
            // For a file the length comes from the file; for any other stream it comes from
            // available(), which for general streams is only an estimate. A failure gives -1.
            totalLength = openedFile ? ChallengeUtils.fileLength(inputPathBuffer.contents()) : inputStream.available();
        } catch (Exception e) {
            totalLength = -1;
        }
        if (outputStream == null) {
            closeOutput = true;
            if (outputPathBuffer.length() > 0) {
                try {
                    outputStream = new FileOutputStream(outputPathBuffer.contents());
                } catch (FileNotFoundException e) {
                    throw new CryptoException(306,
                            TextBuilder.appendCause(e, new StringBuilder().append(ChallengeUtils.unscrambleText(559, ""))));
                }
            } else {
                // Without a path, output goes to memory, and closeStreams copies those bytes into
                // logBuffer.
                outputStream = new ByteArrayOutputStream();
            }
        } else {
            closeOutput = checkFlag;
        }
    }

    /**
     * Updates the processor output flag and the engine mode.
     */
    public void setOutputEnabled(boolean enabled) {
        // Only sets outputMode; setEngineMode is the method that also updates the engine.
        outputMode = enabled ? 1 : 0;
    }

    /**
     * activate true gives outputMode 0, and false gives 1.
     */
    public void setEngineMode(boolean activate) {
        setOutputEnabled(!activate);
        engine.setEngineMode(activate);
    }

    /**
     * Computes the result for the current algorithm into the result buffer.
     */
    public void encryptBuffer() {
        // The primary parameters go into the engine through setupPrimaryRequest, while
        // tertiaryState supplies the params passed to derive or compute. An empty tertiaryState
        // throws code 102 only after the primary load has already run.
        EcKeyParams params = new EcKeyParams();
        setupPrimaryRequest();

        if (tertiaryState.isEmpty()) {
            throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 137));
        }
        tertiaryState.copyTo(params, false);

        byte[] data = null;
        try {
            // algorithmId 13 derives from the six key buffers; 12 computes from nonceBuffer and
            // ivInput; any other id computes from hashBuffer and saltBuffer, and keyMaterial is
            // passed in every compute case.
            switch (algorithmId) {
                case 13:
                    String label = labelBuffer.contents();
                    byte[] publicKey = publicKeyBuffer.toBytes();
                    byte[] signature = signatureBuffer.toBytes();
                    byte[] mac = macBuffer.toBytes();
                    byte[] pubExponent = pubExponentBuffer.toBytes();
                    byte[] privateKey = privateKeyBuffer.toBytes();
                    data = engine.derive(params, label, publicKey, signature, mac, pubExponent, privateKey);
                    break;
                default:
                    byte[] hashData = null;
                    switch (algorithmId) {
                        case 12:
                            hashData = nonceBuffer.toBytes();
                            break;
                        default:
                            hashData = hashBuffer.toBytes();
                    }

                    byte[] saltData = null;
                    switch (algorithmId) {
                        case 12:
                            saltData = ivInput.toBytes();
                            break;
                        default:
                            saltData = saltBuffer.toBytes();
                    }

                    byte[] keyData = keyMaterial.toBytes();

                    data = engine.compute(params, algorithmId, hashData, saltData, keyData);
            }
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        }

        // The raw result is stored first and then replaced in place by its text encoding when
        // encodeOutput is set.
        resultBuffer.setBytes(data);
        if (encodeOutput) {
            byte[] bytes = resultBuffer.toBytes();
            ChallengeUtils.encodeBytesTo(bytes, resultBuffer.length(), resultBuffer);
        }
    }

    /**
     * Imports key text into the engine and copies the resulting parameters into the states.
     */
    public void processText2(String text) {
        // Text whose first two characters are alphanumeric is hex-decoded and imported after an
        // engine reset; any other text skips the import, and the engine's existing parameters are
        // copied unchanged.
        TextBuffer buffer = new TextBuffer();
        buffer.setContent(text);
        byte[] data;
        if ((buffer.length() >= 2) && ChallengeUtils.isAlphanumeric(buffer.safeCharAt(0)) && ChallengeUtils.isAlphanumeric(buffer.safeCharAt(1))) {
            buffer.reset();
            ChallengeUtils.decodeHexTo(text, buffer);
            engine.reset();
            data = buffer.toBytes();
            engine.prepare();
            ((AsymmetricKeyEngine) engine.implementation).importEncodedKey(data);
        }
        try {
            // primaryState is updated only when the current parameters carry a non-empty secret,
            // so a key without one leaves primaryState as it was; secondaryState and tertiaryState
            // are always overwritten.
            EcKeyParams params = engine.current(true);
            if ((params.secret != null) && (params.secret.length > 0)) {
                primaryState.position.copyFrom(params, true);
            }
            secondaryState.position.copyFrom(params, false);
            tertiaryState.position.copyFrom(params, false);
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Processes input data with the cipher selected by the key type and operation type.
     */
    public final void processFileData() {
        // With no input source, content already in tagBuffer is accepted as the result and the
        // method returns; an empty tagBuffer throws code 113.
        boolean hasInput = (inputPathBuffer.length() > 0 || inputDataBuffer.length() > 0 || inputStream != null);
        if (!hasInput) {
            if (tagBuffer.length() <= 0) {
                throw new CryptoException(113, ChallengeUtils.unscrambleText(3, ""));
            }
            return;
        }

        String spec;
        int selectedOperation = operationType;
        // Key status 3 or 4 on a ready engine overrides operationType; otherwise operationType 0
        // to 9 picks the spec, and any other value gives an empty spec.
        int keyType = getEngineStatus();
        if (keyType == 3 && isEngineReady()) {
            spec = ChallengeUtils.unscrambleText(177, "");
        } else if (keyType == 4 && isEngineReady()) {
            spec = ChallengeUtils.unscrambleText(100, "");
        } else {
            switch (selectedOperation) {
                case 0:
                    spec = ChallengeUtils.unscrambleText(179, "");
                    break;
                case 1:
                    spec = ChallengeUtils.unscrambleText(36, "");
                    break;
                case 2:
                    spec = ChallengeUtils.unscrambleText(6, "");
                    break;
                case 3:
                    spec = ChallengeUtils.unscrambleText(82, "");
                    break;
                case 4:
                    spec = ChallengeUtils.unscrambleText(4, "");
                    break;
                case 5:
                    spec = ChallengeUtils.unscrambleText(645, "");
                    break;
                case 6:
                    spec = ChallengeUtils.unscrambleText(2021, "");
                    break;
                case 7:
                    spec = ChallengeUtils.unscrambleText(1189, "");
                    break;
                case 8:
                    spec = ChallengeUtils.unscrambleText(209, "");
                    break;
                case 9:
                    spec = ChallengeUtils.unscrambleText(105, "");
                    break;
                default:
                    spec = "";
                    break;
            }
        }

        byte[] buffer = new byte[262144];

        openStreams();

        try {
            // Each chunk goes to processBlocks with the final flag false and is counted for
            // progress; the closing call with an empty array and true finishes the cipher. The
            // output goes to tagBuffer, not to outputStream.
            BufferedCipher cipher1 = ByteUtils.lookupKeySpec(spec);
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                ChallengeUtils.processBlocks(cipher1, buffer, bytesRead, false, tagBuffer);
                updateProgress(bytesRead);
            }
            ChallengeUtils.processBlocks(cipher1, CommandProcessor.emptyBytes, 0, true, tagBuffer);
        } catch (IOException e) {
            throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", 819) + CryptoException.messageOf(e));
        } finally {
            closeStreams();
        }

        // Encodes tagBuffer in place, so a later verifySignature with encodeOutput set decodes it
        // again.
        if (encodeOutput) {
            byte[] tagBytes = tagBuffer.toBytes();
            ChallengeUtils.encodeBytesTo(tagBytes, tagBuffer.length(), tagBuffer);
        }
    }

    /**
     * Decodes key text and stores it as the engine key data.
     */
    public void setKeyFromString(String keyStr) {
        // Goes through setBufferValue, so hex text becomes raw bytes and any other text is kept as
        // its own bytes before it is assigned to keyData.
        TextBuffer buffer = new TextBuffer();
        setBufferValue(keyStr, buffer);
        byte[] key = buffer.toBytes();
        engine.prepare();
        ((AsymmetricKeyEngine) engine.implementation).keyData = key;
    }

    /**
     * Forwards events to the event sink.
     */
    @Override
    public void accept(int priority, String message) {
        // Messages are dropped when no EventSink2 was given.
        if (eventSink != null) {
            eventSink.notifyStatus(priority, message);
        }
    }

    /**
     * Loads the primary key parameters into the engine.
     */
    public final void setupPrimaryRequest() {
        // Without a primarySource, a primaryState reporting isRunning throws code 102; with a
        // source, it is read only when primaryState is empty, and the limit then comes from the
        // packet's algorithm field.
        boolean hasPrimarySource = (primarySource != null);
        if (!hasPrimarySource && primaryState.isRunning()) {
            throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 495));
        }
        EcKeyParams params = new EcKeyParams();
        if (hasPrimarySource && primaryState.isEmpty()) {
            params = readPacket(primarySource);
            setLimit(params.algorithm);
        } else {
            params.copyFrom(primaryState.position, true);
            setLimit(primaryState.getOffset());
        }
        try {
            engine.setCurrent(params);
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Closes input and output streams as configured.
     */
    public final void closeStreams() {
        // Streams are nulled after closing so that the next openStreams opens new ones; caller
        // streams whose close flag is false stay open and set. If closing the input fails, the
        // output is not closed and code 304 is thrown.
        try {
            if (closeInput && inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (closeOutput && outputStream != null) {
                if (outputStream instanceof ByteArrayOutputStream) {
                    // The in-memory bytes are captured before close, because the stream is dropped
                    // right after.
                    logBuffer.setBytes(((ByteArrayOutputStream) outputStream).toByteArray());
                }
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            throw new CryptoException(304, ChallengeUtils.unscrambleText(4, ""));
        }
    }

    /**
     * Status codes read by processCommand and processFileData to choose labels, sizes and cipher
     * specs.
     */
    public int getEngineStatus() {
        return engine.getStatus();
    }

    /**
     * Returns true if the engine is ready.
     */
    public boolean isEngineReady() {
        return engine.isReady();
    }

    /**
     * Checks if the engine is active.
     * @return boolean True if active.
     */
    public boolean isEngineActive() {
        return engine.isActive();
    }

    // Verifies the tag buffer against the output buffer using the engine.
    public final boolean verifySignature() {
        // Takes tagBuffer as the first argument and outputBuffer as the second, both hex-decoded
        // when encodeOutput is set, or otherwise copied up to their lengths. It loads no
        // parameters, so it uses whatever the engine currently holds.
        TextBuffer tempVerify = new TextBuffer();
        TextBuffer tempSign = new TextBuffer();

        if (outputBuffer.length() <= 0) {
            throw new CryptoException(124, ChallengeUtils.unscrambleText(23, ""));
        }
        if (encodeOutput) {
            ChallengeUtils.decodeHexTo(tagBuffer.contents(), tempVerify);
            ChallengeUtils.decodeHexTo(outputBuffer.contents(), tempSign);
        } else {
            byte[] tagBytes = tagBuffer.toBytes();
            tempVerify.assignBytesPrefix(tagBytes, tagBuffer.length());
            byte[] outBytes = outputBuffer.toBytes();
            tempSign.assignBytesPrefix(outBytes, outputBuffer.length());
        }
        try {
            return engine.verifySignature(tempVerify.toBytes(), tempSign.toBytes());
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Reads the input stream and verifies it against the output buffer with the engine key.
     */
    public final boolean decryptAndVerify() {
        // Loads the secondary parameters and takes outputBuffer as the signature, throwing code
        // 124 when it is empty. Unlike processStream, it reads the whole input into memory before
        // one verify call.
        TextBuffer tempAttestation = new TextBuffer();
        TextBuffer tempDecrypt = new TextBuffer();
        initEngine(false);
        if (outputBuffer.length() <= 0) {
            throw new CryptoException(124, ChallengeUtils.unscrambleWithKey("", 52));
        }
        if (encodeOutput) {
            ChallengeUtils.decodeHexTo(outputBuffer.contents(), tempDecrypt);
        } else {
            byte[] outBytes = outputBuffer.toBytes();
            tempDecrypt.assignBytesPrefix(outBytes, outputBuffer.length());
        }
        try {
            // There is no input-source check here: with no stream, path or data, openStreams gives
            // an empty stream, and the signature is checked against empty data.
            openStreams();
            ChallengeUtils.pipeLargeStream(inputStream, tempAttestation);
            byte[] data = tempAttestation.toBytes();
            byte[] signature = tempDecrypt.toBytes();
            engine.prepare();
            return ((AsymmetricKeyEngine) engine.implementation).verify(data, signature);
        } catch (CheckedCryptoException e) {
            throw new CryptoException(e);
        } finally {
            closeStreams();
        }
    }
}
