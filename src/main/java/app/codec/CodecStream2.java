/*
 * Wraps two kinds of digest engine, a plain BufferedCipher and a KeyedBufferedCipher, behind a
 * command interface and a small state machine. initEngine picks and initialises one engine from
 * the numeric mode and sets the starting state. transform then feeds data chunks to whichever
 * engine the state selects and returns the encoded result on the final chunk, re-initialising the
 * engine on the next call. processCommand reads or changes level, verify, verbose and enabled,
 * rebuilding the engine when a setting it depends on changes. reportProgress and accept pass
 * progress and events to an optional listener.
 */
package app.codec;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.KeyedBufferedCipher;
import java.io.IOException;
import java.io.InputStream;
import util.ChallengeUtils;

public class CodecStream2 extends CommandProcessor {

    /**
     * States 0 and 4 belong to the plain engine; states 1, 2 and 3 belong to the keyed engine,
     * which readTotal relies on.
     */
    private static final int STATE_INITIAL = 0;
    private static final int STATE_DONE_INIT = 1;
    private static final int STATE_WORKING = 2;
    private static final int STATE_ENGINE_INIT = 3;
    private static final int STATE_ENGINE_COMPLETE = 4;

    /**
     * Only applied in transform, as the variant of a Keccak engine when mode is 17 to 20.
     */
    public int level;

    public EventListener listener = null;
    public InputStream sourceStream = null;
    public TextBuffer inputBuffer = new TextBuffer();
    public TextBuffer outputBuffer;
    /**
     * Its bytes are fed to the keyed engine each time that engine enters the working state.
     */
    public TextBuffer workBuffer;
    public ByteStringBuilder lock2;
    public boolean enabled = false;
    /**
     * closeSource only closes sourceStream when this is true.
     */
    public boolean ownsStream = false;
    public BufferedCipher primaryEngine;
    public KeyedBufferedCipher engine;
    public int mode;
    public long totalSize;
    public long position;
    /**
     * One of the STATE_ constants. initEngine sets it and transform advances it.
     */
    public int state;
    public boolean ready, verify;
    /**
     * The listener is taken only when args is an EventListener; any other args leaves it null, so
     * progress and events are dropped. The engine argument goes only to the superclass.
     */
    public CodecStream2(Object args, Object engine) {
        super(engine);
        lock2 = new ByteStringBuilder();
        outputBuffer = new TextBuffer();
        workBuffer = new TextBuffer();
        if (args instanceof EventListener) {
            listener = (EventListener) args;
        }
        // Mode 2 selects the plain engine, so the state it gets from initEngine matches the
        // STATE_INITIAL set below.
        this.mode = 2;
        initEngine();
        workBuffer.reset();
        lock2.clear();
        inputBuffer.reset();
        outputBuffer.reset();
        // sourceStream is still null here, so this only confirms it stays null.
        closeSource();
        totalSize = position = 0;
        state = STATE_INITIAL;
        ready = true;
        verify = true;
        level = 1;
    }

    @Override
    public String processCommand(NameValuePair command) {
        // A query of this name without a value reports readTotal for the active engine.
        if (command.matchesName(
                ChallengeUtils.unscrambleText(-75, "")) && command.valueless) {
            return new StringBuilder()
                    .append("").append(readTotal()).toString();
        }

        // Each recognised name works the same way: without a value it returns the current setting
        // as text, with a value it stores the setting and the method falls through to return an
        // empty string.
        if (command.matchesName(ChallengeUtils.unscrambleText(0x1e, ""))) {
            if (command.valueless) {
                return new StringBuilder().append("").append(level).toString();
            }

            level = command.getIntValue();
        } else if (command.matchesName(ChallengeUtils.unscrambleText(0x62, ""))) {
            if (command.valueless) {
                return new StringBuilder().append("").append(verify).toString();
            }

            verify = command.getBooleanValue();
        } else if (command.matchesName(
                ChallengeUtils.unscrambleText(0x109, ""))) {
            if (command.valueless) {
                return super.processCommand(command);
            }

            // The engine is rebuilt only when the verbose flag really changes, because initEngine
            // reads it to choose the engine parameters.
            if (verbose != command.getBooleanValue()) {
                super.processCommand(command);
                initEngine();
            }
        } else if (command.matchesName(ChallengeUtils.unscrambleText(0x28, ""))) {
            if (command.valueless) {
                return (enabled) ? ChallengeUtils.unscrambleText(0x6, "")
                        : ChallengeUtils.unscrambleText(0x54, "");
            }

            boolean oldEnabled = enabled;
            // Assigns and compares in one step, so the engine is rebuilt only on a real change of
            // enabled.
            if ((enabled = command.getBooleanValue()) != oldEnabled) {
                initEngine();
            }
        } else {
            // Unrecognised names, and verbose queries, are left to CommandProcessor.
            return super.processCommand(command);
        }

        return "";
    }

    public void reportProgress(long amount) {
        // Zero or negative amounts leave position unchanged and send no listener update.
        if (amount <= 0L) {
            return;
        }
        position += amount;
        
        // -1 means the total size is unknown
        int percent = -1;

        if (totalSize > 0L) {
            // Example: position 50 of totalSize 200 gives 5000 / 200 = 25 percent. A position past
            // totalSize is capped at 100 below.
            long ratio = (position * 100) / totalSize;

            percent = (int) ratio;
            if (percent > 100) {
                percent = 100;
            }
        }

        long currentPosition = position;
        if (this.listener != null) {
            listener.onStatus(currentPosition, percent);
        }
    }

    /**
     * Feeds one chunk to the active engine. Only a final chunk produces output, the encoded engine
     * result, and moves the state so the next call starts a new run. For a keyed mode the states
     * run 1, then 2, then 3 after the final chunk. The next call re-initialises the engine, moves
     * back to 1 and re-feeds workBuffer in the same call.
     */
    public byte[] transform(byte[] bytes, boolean finalBlock) {
        int length = bytes.length;
        // A non-final chunk never fills outputBuffer, so it returns whatever the reset buffer
        // holds.
        outputBuffer.reset();

        try {
            // Re-initialisation happens lazily here rather than at the end of the previous final
            // chunk. A checked engine failure is rethrown as the unchecked CryptoException.
            if (state == STATE_ENGINE_COMPLETE) {
                primaryEngine.init();
                state = STATE_INITIAL;
            } else if (state == STATE_ENGINE_INIT) {
                engine.init();
                state = STATE_DONE_INIT;
            }
        } catch (CheckedCryptoException ex) {
            throw new CryptoException(ex);
        }
        if (state == STATE_DONE_INIT) {
            // Falls straight through from the re-initialisation above, so a restarted keyed run
            // has workBuffer applied before this call's data.
            ByteUtils.updateSigner(engine, workBuffer.toBytes());
            state = STATE_WORKING;
        } else if (state == STATE_INITIAL) {
            final int currentMode = this.mode;
            // Only modes 17 to 20 are cast to Keccak. Those modes build a plain engine in
            // initEngine, which is why the cast uses primaryEngine.
            if ((currentMode <= 20) 
                    && (currentMode >= 17)) {
                final Keccak keccak = (Keccak) this.primaryEngine;
                keccak.setVariant(level);
            }
        }
        
        if (finalBlock) {
            try {
                byte[] iv;
                if (state == STATE_WORKING) {
                    // The keyed engine is used only in the working state. Every other state uses
                    // the plain engine.
                    engine.transform(bytes, 0, length);
                    iv = ByteUtils.getEncodedKey(engine);
                    outputBuffer.setBytes(iv);
                    state = STATE_ENGINE_INIT;
                } else {
                    primaryEngine.transform(bytes, 0, length);
                    iv = ByteUtils.getEncodedKey(primaryEngine);
                    outputBuffer.setBytes(iv);
                    state = STATE_ENGINE_COMPLETE;
                }
            } catch (Exception ex) {
                throw new CryptoException(0, CryptoException.messageOf(ex));
            }
        } else {
            try {
                if (state == STATE_WORKING) {
                    // Intermediate chunks are absorbed without output, so the destination is null.
                    engine.transformInto(bytes, 0, length, null, 0);
                } else {
                    primaryEngine.transformInto(bytes, 0, length, null, 0);
                }
            } catch (Exception ex) {
                throw new CryptoException(0, CryptoException.messageOf(ex));
            }
        }
        return outputBuffer.toBytes();
    }

    /**
     * Changing the mode discards both engines and builds the new one at once. An unknown mode
     * throws from initEngine.
     */
    public void setMode(int mode) {
        this.mode = mode;
        initEngine();
    }

    public final void closeSource() {
        try {
            // Streams not owned by this object are left open for their owner.
            if (ownsStream && sourceStream != null) {
                sourceStream.close();
            }
        } catch (IOException ex) {
            throw new CryptoException(
                    304,
                    ChallengeUtils.unscrambleText(0x51, ""));
        } finally {
            // Runs even when close fails, so a second call never closes the same stream twice.
            sourceStream = null;
        }
    }

    /**
     * Asks the keyed engine in states 1 to 3 and the plain engine in states 0 and 4. This is
     * correct only while the state matches the engine initEngine created for the current mode.
     */
    public int readTotal() {
        return (state != STATE_INITIAL && state != STATE_ENGINE_COMPLETE)
                ? ByteUtils.getKeyBits(engine)
                : ByteUtils.getKeyBits(primaryEngine);
    }

    public void initEngine() {
        // Both are cleared first so the catch below can tell a failure to create an engine (both
        // still null) from a failure in its init.
        primaryEngine = null;
        engine = null;
        
        int allShake;
        // Parameter passed to the plain engine factory. verbose wins and gives 2; otherwise
        // enabled gives 3 and disabled gives 1.
        if (CommandProcessor.verbose) {
            allShake = 2;
        } else {
            allShake = enabled ? 3
                    : 1;
        }

        try {
            // modes 0-9 and 17-22 use the plain engine, 10-16 the keyed one
            switch (mode) {
                case 0: {
                    final String name = ChallengeUtils.unscrambleText(4, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 1: {
                    final String name = ChallengeUtils.unscrambleText(2, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 2: {
                    final String name = ChallengeUtils.unscrambleText(1645, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 3: {
                    final String name = ChallengeUtils.unscrambleText(123, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 4: {
                    final String name = ChallengeUtils.unscrambleText(3, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 5: {
                    final String name = ChallengeUtils.unscrambleText(5, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 6: {
                    final String name = ChallengeUtils.unscrambleText(5, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 7: {
                    final String name = ChallengeUtils.unscrambleText(-101, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 8: {
                    final String name = ChallengeUtils.unscrambleText(187, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 9: {
                    final String name = ChallengeUtils.unscrambleText(2193, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 10: {
                    final String name = ChallengeUtils.unscrambleText(10, "");
                    engine = ByteUtils.lookupCipher(name);
                    engine.init();
                    state = STATE_DONE_INIT;
                    break;
                }
                case 11: {
                    final String name = ChallengeUtils.unscrambleText(1525, "");
                    engine = ByteUtils.lookupCipher(name);
                    engine.init();
                    state = STATE_DONE_INIT;
                    break;
                }
                case 12: {
                    final String name = ChallengeUtils.unscrambleText(6, "");
                    engine = ByteUtils.lookupCipher(name);
                    engine.init();
                    state = STATE_DONE_INIT;
                    break;
                }
                case 13: {
                    final String name = ChallengeUtils.unscrambleText(143, "");
                    engine = ByteUtils.lookupCipher(name);
                    engine.init();
                    state = STATE_DONE_INIT;
                    break;
                }
                case 14: {
                    final String name = ChallengeUtils.unscrambleText(45, "");
                    engine = ByteUtils.lookupCipher(name);
                    engine.init();
                    state = STATE_DONE_INIT;
                    break;
                }
                case 15: {
                    final String name = ChallengeUtils.unscrambleText(174, "");
                    engine = ByteUtils.lookupCipher(name);
                    engine.init();
                    state = STATE_DONE_INIT;
                    break;
                }
                case 16: {
                    final String name = ChallengeUtils.unscrambleText(3087, "");
                    engine = ByteUtils.lookupCipher(name);
                    engine.init();
                    state = STATE_DONE_INIT;
                    break;
                }
                case 17: {
                    final String name = ChallengeUtils.unscrambleText(3, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 18: {
                    final String name = ChallengeUtils.unscrambleText(-80, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 19: {
                    final String name = ChallengeUtils.unscrambleText(72, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 20: {
                    final String name = ChallengeUtils.unscrambleText(30, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 21: {
                    final String name = ChallengeUtils.unscrambleText(-88, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                case 22: {
                    final String name = ChallengeUtils.unscrambleText(-12, "");
                    primaryEngine = ByteUtils.createCipherParams(name,
                            allShake);
                    primaryEngine.init();
                    state = STATE_INITIAL;
                    break;
                }
                default:
                    // The state is reset before the throw so the object stays in a plain-engine
                    // state. This CryptoException is not a CheckedCryptoException, so the catch
                    // below does not handle it.
                    state = STATE_INITIAL;
                    throw new CryptoException(0x65,
                            ChallengeUtils.unscrambleText(0x487, ""));
            }
        } catch (CheckedCryptoException ex) {
            // Both null means creating or looking up the engine failed; otherwise the engine was
            // created and its init failed. Each case throws a different message under code 0x65.
            if (primaryEngine == null && engine == null) {
                throw new CryptoException(
                        0x65,
                        ChallengeUtils.unscrambleText(0x75, ""));
            }

            throw new CryptoException(
                    0x65,
                    ChallengeUtils.unscrambleText(0x12b, ""));
        }
    }

    @Override
    public void accept(int i, String str) {
        if (listener != null) {
            listener.onEvent(i, str);
        }
    }   
}
