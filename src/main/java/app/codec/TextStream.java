/*
 * Parses text through an Engine and writes structured output through a writer that checks each
 * call against the current state. loadFromFile feeds characters to the engine from a named file, a
 * caller-supplied input stream, or the text field, in that order of preference. The write methods
 * all route into writeInternal. It reads the mode on modeStack to reject calls made out of
 * sequence, opens an output file on the first top-level write, formats the value by kind, and
 * passes it to emit. processCommand reads or sets engine and writer options by name.
 */
package app.codec;

import crypto.CryptoException;
import java.io.InputStream;
import java.io.OutputStream;
import text.TextBuilder;
import util.ChallengeUtils;

public class TextStream extends Recorder implements Lifecycle {

	public Engine core;
	public Listener2 listener;
	/**
	 * Tracks open frames and the writer mode; no current frame, no entries and rootValue 0 means
	 * nothing has been written, and mode 4 means a complete top-level value has been emitted.
	 */
	public ScopeStack modeStack;

	/**
	 * Parsed by loadFromFile only when neither sourceFile nor inputStream is set.
	 */
	public String text = "";
	/**
	 * Collects emitted output only while no output stream is open; cleared at the start of a new
	 * top-level write when no output target is set.
	 */
	public StringBuilder buffer;
	public String sourceFile;
	public String outputFile;
	public boolean closeInputWhenDone;
	public boolean closeOutputWhenDone;
	public InputStream inputStream;
	public OutputStream outputStream;
	/**
	 * Decide whether caller-supplied input and output streams are closed after use; streams opened
	 * from a file name are always closed.
	 */
	public boolean inputFlag;
	public boolean outputFlag;
	public boolean prefixOutput;
	/**
	 * When non-empty and matched by the engine after a load, loadFromFile throws with the engine's
	 * message.
	 */
	public String pendingError;
	public boolean trimFlag;
	public boolean enabled3;

	/**
	 * The listener is kept only if it is a Listener2; otherwise it stays null and emit and accept
	 * skip it. The core must be built before reset(), which calls core.reset(); a CryptoException
	 * from that first reset is swallowed.
	 */
	public TextStream(Object listener, Object owner) {
		super(owner);
		buffer = new StringBuilder();
		sourceFile = "";
		outputFile = "";
		closeInputWhenDone = false;
		closeOutputWhenDone = false;
		inputStream = null;
		outputStream = null;
		inputFlag = true;
		outputFlag = true;
		prefixOutput = false;
		pendingError = "";
		trimFlag = true;
		enabled3 = true;
		modeStack = new ScopeStack();
		if (listener instanceof Listener2) {
			this.listener = (Listener2) listener;
		}
		this.core = new Engine(this, context);
		Config.configure(ChallengeUtils.unscrambleText(4, ""));
		try {
			reset();
		} catch (CryptoException e) {
		}
	}

	public int getLength() {
		return core.data.size;
	}

	/**
	 * Refuses to load (code 202) while core.maxDepth is non-zero and core.enabled is set. Input is
	 * read in 131072-character chunks and each chunk is fed to the engine in order. An IOException
	 * becomes code 305 carrying sourceFile and the cause's message.
	 */
	public void loadFromFile() {
		if (core.maxDepth != 0 && core.enabled) {
			throw new CryptoException(202, ChallengeUtils.unscrambleWithKey("", -26));
		}
		if (inputStream != null || sourceFile.length() > 0) {
			try {
				core.reset();
				if (sourceFile.length() > 0) {
					inputStream = new java.io.FileInputStream(sourceFile);
					closeInputWhenDone = true;
				} else {
					closeInputWhenDone = inputFlag;
				}
				InputStream input = inputStream;
				java.io.InputStreamReader reader;
				try {
					// If Config.getEncoding() names an unsupported charset, the reader falls back
					// to the platform default.
					reader = new java.io.InputStreamReader(input, Config.getEncoding());
				} catch (java.io.UnsupportedEncodingException e) {
					reader = new java.io.InputStreamReader(input);
				}
				java.io.BufferedReader bufferedReader = new java.io.BufferedReader(reader);
				char[] chars = new char[131072];
				while (true) {
					int read = bufferedReader.read(chars, 0, chars.length);
					if (read <= 0) {
						break;
					}
					// Skip a leading byte order mark.
					if (chars[0] == '\uFEFF') {
						core.feed(chars, 1, read - 1);
					} else {
						core.feed(chars, 0, read);
					}
				}
			} catch (java.io.IOException e) {
				throw new CryptoException(305,
						new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 6)).append(sourceFile).append(ChallengeUtils.unscrambleWithKey("", 19)).append(CryptoException.messageOf(e)).toString());
			} finally {
				// inputStream is cleared after closing so a later load will not reuse a closed
				// stream; a stream left open stays assigned.
				if (closeInputWhenDone && inputStream != null) {
					try {
						inputStream.close();
					} catch (java.io.IOException e) {
					}
					inputStream = null;
				}
			}
		} else {
			core.parse(text);
		}
		if (pendingError.length() > 0 && core.matches(pendingError)) {
			core.setSourceName(pendingError);
			throw new CryptoException(0, core.getMessage());
		}
	}

	/**
	 * Returns modeStack to the nothing-written state that finish2 and writeInternal test for; the
	 * open streams and option flags are left unchanged.
	 */
	public void reset() {
		text = "";
		buffer = new StringBuilder();
		outputFile = "";
		sourceFile = "";
		closeOutputWhenDone = false;
		closeInputWhenDone = false;
		pendingError = "";
		core.reset();
		modeStack.entries.clear();
		modeStack.current = null;
		modeStack.rootValue = 0;
	}

	public void setStrict(boolean strict) {
		core.strict = strict;
	}

	public void setEnabled2(boolean enabled) {
		core.enabled = enabled;
	}

	/**
	 * Kind 3 pops the current frame; only allowed while in mode 3.
	 */
	public void endRecord() {
		writeInternal("", 3);
	}

	/**
	 * Kind 1 pops the current frame; accepted in mode 1, after a label has been matched with a
	 * value.
	 */
	public void skipRecord() {
		writeInternal("", 1);
	}

	/**
	 * Kind 0 pushes a frame and sets mode 1, where only a label (kind 4) or a kind 1 close is
	 * accepted next.
	 */
	public void endBlock() {
		writeInternal("", 0);
	}

	/**
	 * Kind 2 pushes a frame via push(1); the parent's refs are bumped first so the frame counts as
	 * one of its items.
	 */
	public void startBlock() {
		writeInternal("", 2);
	}

	public void setLevel(int level) {
		core.setLevel(level);
	}

	public boolean checkName(String name) {
		return core.checkName(name);
	}

	public void setSourceName(String name) {
		core.setSourceName(name);
	}

	public void flushCore() {
		core.complete();
	}

	/**
	 * Throws 10232 unless the writer is untouched or has reached mode 4; then flushes the output
	 * stream without closing it.
	 */
	public void finish2() {
		core.complete();
		if (!(modeStack.current == null && modeStack.entries.size() == 0 && modeStack.rootValue == 0) && modeStack.getValue() != 4) {
			throw new CryptoException(10232, ChallengeUtils.unscrambleText(4, ""));
		}
		if (outputStream != null) {
			try {
				outputStream.flush();
			} catch (java.io.IOException e) {
				throw new CryptoException(304, CryptoException.messageOf(e));
			}
		}
	}

	public int getPosition() {
		return core.getPosition();
	}

	public String getText() {
		return buffer.toString();
	}

	/**
	 * Maps kinds 2..5 to internal kinds 5..8 and anything else to 9, so every result counts as a
	 * formatted value in writeInternal. Kind 4 is lowercased and trimmed first, so " ABC " is
	 * checked as "abc".
	 */
	public void writeFormatted(String value, int kind) {
		int mode = 9;
		if (kind == 2) {
			mode = 5;
		} else if (kind == 3) {
			mode = 6;
		} else if (kind == 4) {
			mode = 7;
			value = value.toLowerCase().trim();
		} else if (kind == 5) {
			mode = 8;
		}
		writeInternal(value, mode);
	}

	/**
	 * The label moves the writer to mode 2, which is what lets the following value through.
	 */
	public void writeTagged(String label, String value, int kind) {
		writeInternal(label, 4);
		writeFormatted(value, kind);
	}

	public final void writeInternal(String value, int kind2) {
		String formatted = value;
		int kind = kind2;
		boolean isFormatted = false;
		if (kind >= 5 && kind <= 9) {
			isFormatted = true;
		}
		int mode = Integer.parseInt("") != 0 ? 1 : modeStack.getValue();
		// Reject calls that are not allowed in the current state.
		if (mode == 0) {
			if (kind == 1 || kind == 3 || kind == 4) {
				throw new CryptoException(10232, ChallengeUtils.unscrambleWithKey("", 1833));
			}
		} else if (mode == 1) {
			if (kind != 4 && kind != 1) {
				throw new CryptoException(10232, ChallengeUtils.unscrambleWithKey("", 12));
			}
		} else if (mode == 2) {
			if (kind == 1 || kind == 3 || kind == 4) {
				throw new CryptoException(10232, ChallengeUtils.unscrambleWithKey("", -11));
			}
		} else if (mode == 3) {
			if (kind == 1 || kind == 4) {
				throw new CryptoException(10232, ChallengeUtils.unscrambleWithKey("", 4));
			}
		} else if (mode == 4) {
			throw new CryptoException(10232, ChallengeUtils.unscrambleWithKey("", 6));
		}
		// On the first top-level write, an outputFile name takes priority over a caller stream;
		// with neither, the buffer is emptied so getText returns only this document.
		if (mode == 0) {
			if (outputStream == null && outputFile.length() <= 0) {
				buffer.setLength(0);
			} else {
				try {
					if (outputFile.length() > 0) {
						outputStream = new java.io.FileOutputStream(outputFile);
						closeOutputWhenDone = true;
					} else {
						closeOutputWhenDone = outputFlag;
					}
				} catch (java.io.IOException e) {
					throw new CryptoException(305, ChallengeUtils.unscrambleText(105, "") + outputFile + ChallengeUtils.unscrambleText(4, "") + CryptoException.messageOf(e));
				}
			}
		}
		// refs counts items already written in the current frame, so a separator precedes every
		// item after the first; a value in a mode 3 frame with refs 2 is preceded by one.
		boolean needsDelimiter = (mode == 1 && kind == 4 && modeStack.current.refs > 0) || (mode == 3 && (isFormatted || kind == 0 || kind == 2) && modeStack.current.refs > 0);
		if (needsDelimiter) {
			emit("");
		}
		String prefix = "";
		switch (kind) {
		case 0:
			// The parent's refs are bumped before pushing so the nested frame counts as one item
			// of the parent.
			if (modeStack.hasCurrent()) {
				modeStack.incrementRefs();
			}
			modeStack.push(0);
			modeStack.setValue(1);
			break;
		case 1:
			modeStack.pop();
			break;
		case 2:
			if (modeStack.hasCurrent()) {
				modeStack.incrementRefs();
			}
			modeStack.push(1);
			break;
		case 3:
			modeStack.pop();
			break;
		case 4: {
			StringBuilder b = new StringBuilder();
			// Labels are escaped using trimFlag and enabled3 before the trailing text is appended.
			String trimmed = Engine.escape(value, trimFlag, enabled3);
			b.append("");
			b.append(trimmed);
			formatted = b.append(ChallengeUtils.unscrambleText(-76, "")).toString();
			break;
		}
		case 5: {
			StringBuilder b = new StringBuilder();
			String trimmed = Engine.escape(value, trimFlag, enabled3);
			b.append("");
			b.append(trimmed);
			formatted = b.append(prefix).toString();
			break;
		}
		case 6:
			formatted = Engine.toLiteral(value);
			break;
		case 7: {
			// Only two accepted words pass; anything else throws 10232.
			if (!value.equals(ChallengeUtils.unscrambleText(4, "")) && !value.equals(ChallengeUtils.unscrambleText(1075, ""))) {
				throw new CryptoException(10232, ChallengeUtils.unscrambleText(148, ""));
			}
			break;
		}
		case 8:
			// The emitted text is fixed; the passed value is ignored.
			formatted = ChallengeUtils.unscrambleText(5, "");
			break;
		default:
			break;
		}
		if (prefixOutput) {
			if (mode != 2) {
				// One repetition per stack entry; kinds 0 and 2 have already pushed their frame,
				// so one is subtracted to put the opening at the parent's depth, e.g. two entries
				// with kind 2 give one repetition. Right after a label (mode 2) a single space is
				// used instead.
				int prefixCount = modeStack.entries.size();
				if (kind == 0 || kind == 2) {
					prefixCount--;
				}
				String prefix2 = "";
				for (int i = 0; i < prefixCount; i++) {
					StringBuilder b = new StringBuilder();
					b.append(prefix2).append(ChallengeUtils.unscrambleText(5, ""));
					prefix2 = b.toString();
				}
				formatted = prefix2 + formatted;
			} else {
				StringBuilder b = new StringBuilder();
				b.append(" ");
				formatted = b.append(formatted).toString();
			}
			if (mode != 0 && mode != 2) {
				StringBuilder b = new StringBuilder();
				formatted = TextBuilder.concat(b, ChallengeUtils.unscrambleText(4, ""), formatted);
			}
		}
		emit(formatted);
		// After a value or a close, an empty stack means the document is complete (mode 4); a
		// value following a label returns the frame to mode 1 for the next label.
		if (isFormatted || kind == 1 || kind == 3) {
			if (!modeStack.hasCurrent()) {
				modeStack.setValue(4);
			} else if (modeStack.getValue() == 2) {
				modeStack.setValue(1);
			}
		}
		if (kind == 4) {
			modeStack.setValue(2);
		}
		// Counting the value in the current frame makes the next item in that frame emit a
		// separator.
		if (modeStack.hasCurrent() && isFormatted) {
			modeStack.incrementRefs();
		}
		// On completion the stream is flushed and, if this writer owns it, closed; a flush failure
		// is thrown only after closing so the stream is still released.
		if (modeStack.getValue() == 4 && outputStream != null) {
			CryptoException failure = null;
			try {
				outputStream.flush();
			} catch (java.io.IOException e) {
				failure = new CryptoException(304, CryptoException.messageOf(e));
			}
			if (closeOutputWhenDone) {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (java.io.IOException e) {
					}
					outputStream = null;
				}
			}
			if (failure != null) {
				throw failure;
			}
		}
	}

	/**
	 * The listener always receives the text; it is then written as bytes in Config.charset (or ""
	 * when that is null) to the open stream, or appended to the buffer when there is none.
	 */
	public final void emit(String value) {
		if (listener != null) {
			((OutputWindow) listener).appendText(value);
		}
		if (outputStream != null) {
			try {
				outputStream.write(Base64Codec.getBytesWithCharset(value, Config.charset != null ? Config.charset : ""));
			} catch (java.io.IOException e) {
				throw new CryptoException(305, ChallengeUtils.unscrambleText(689, "") + outputFile + ChallengeUtils.unscrambleText(66, "") + CryptoException.messageOf(e));
			}
		} else {
			buffer.append(value);
		}
	}

	/**
	 * Same as a label (kind 4), so it is only accepted in mode 1.
	 */
	public void writeLine(String value) {
		writeInternal(value, 4);
	}

	@Override
	public void accept(int type, String message) {
		if (listener != null) {
			listener.accept(type, message);
		}
	}

	public String getMessage() {
		return core.getMessage();
	}

	/**
	 * Returns 0 when the engine has no current node.
	 */
	public int getCurrentRow() {
		if (core.currentNode == null) {
			return 0;
		}
		return core.currentNode.childCount;
	}

	/**
	 * Indexes straight into the engine's array with no check; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getItem(int index) {
		return core.data.items[index];
	}

	/**
	 * An enabled override wins over the current node's name; with neither, returns "".
	 */
	public String getLastValue() {
		if (core.useOverride) {
			return core.overrideValue;
		}
		if (core.currentNode != null) {
			return core.currentNode.name;
		}
		return "";
	}

	public String getName() {
		return core.name;
	}

	/**
	 * Finishes the engine before the parent handles the change; skipped while core is null.
	 */
	@Override
	public void onStateChanged(boolean active) {
		if (core != null) {
			core.finish();
		}
		super.onStateChanged(active);
	}

	/**
	 * Each option is matched by name: a command with no value returns the current setting as a
	 * string, otherwise the setting is updated and "" is returned. Names that match nothing go to
	 * the parent class.
	 */
	@Override
	public String processCommand(NameValuePair command) {
		if (command.matchesName(ChallengeUtils.unscrambleText(6, ""))) {
			if (command.valueless) {
				return "" + core.ignoreCase;
			}
			core.ignoreCase = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(105, ""))) {
			if (command.valueless) {
				// Reported as true unless the level is 3; setting true selects level 0 and false
				// selects level 3.
				return "" + !(core.level == 3);
			}
			core.setLevel(command.getBooleanValue() ? 0 : 3);
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(141, ""))) {
			if (command.valueless) {
				return "" + core.allowComments;
			}
			core.allowComments = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(1505, ""))) {
			if (command.valueless) {
				return "" + core.allowUnquoted;
			}
			core.allowUnquoted = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(-60, ""))) {
			if (command.valueless) {
				return "" + core.allowTrailingComma;
			}
			core.allowTrailingComma = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(1085, ""))) {
			if (command.valueless) {
				return "" + core.preserveOrder;
			}
			core.preserveOrder = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(68, ""))) {
			if (command.valueless) {
				return "" + core.validate;
			}
			core.validate = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(4, ""))) {
			if (command.valueless) {
				return "" + core.level;
			}
			this.setLevel(command.getIntValue());
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
			if (command.valueless) {
				return "" + core.limit;
			}
			core.limit = command.getIntValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(1593, ""))) {
			if (command.valueless) {
				return "" + inputFlag;
			}
			inputFlag = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(4, ""))) {
			if (command.valueless) {
				return "" + outputFlag;
			}
			outputFlag = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(3, ""))) {
			if (command.valueless) {
				return "" + trimFlag;
			}
			trimFlag = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(6, ""))) {
			if (command.valueless) {
				return "" + core.strict;
			}
			core.strict = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
			if (command.valueless) {
				return core.prefix;
			}
			core.prefix = command.value;
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(121, ""))) {
			if (command.valueless) {
				return core.suffix;
			}
			core.suffix = command.value;
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(13, ""))) {
			if (command.valueless) {
				return "" + core.maxDepth;
			}
			core.setMaxDepth(command.getIntValue());
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(5, ""))) {
			if (command.valueless) {
				return "" + prefixOutput;
			}
			prefixOutput = command.getBooleanValue();
			return "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(-45, ""))) {
			if (command.valueless) {
				return "" + enabled3;
			}
			enabled3 = command.getBooleanValue();
			return "";
		}
		// Answers only a valueless query, and only while core.enabled is false; a command with a
		// value falls through to the later checks.
		if (command.matchesName(ChallengeUtils.unscrambleText(-17, "")) && command.valueless) {
			return !core.enabled ? core.data.describe() : "";
		}
		if (command.matchesName(ChallengeUtils.unscrambleText(-72, ""))) {
			if (command.valueless) {
				return "" + core.useOverride;
			}
			// Setting this option updates both allowUnquoted and useOverride to the same value.
			core.allowUnquoted = command.getBooleanValue();
			core.useOverride = command.getBooleanValue();
			return "";
		}
		return super.processCommand(command);
	}

}
