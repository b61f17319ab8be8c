/*
 * Runs a configurable encrypt or decrypt job over a byte source and sink. Settings arrive as
 * name/value pairs through processCommand, which either reports a field or stores it, and
 * resetEngine or setBlockSize build the engine object from the algorithm and engineType codes.
 * transferStream opens the streams, reads 256 KiB chunks and passes each to processBlock, then
 * makes one last processBlock call with last set and closes the streams. processBlock keeps a run
 * state in `state`, calls initCipher on the first block of a run and holds back trailing bytes
 * until the final call. initCipher reads the shared buffers pendingInput, processedOutput,
 * authTag, keyString and ivBytes to install key, IV, associated data and tag before it builds
 * `cipher`.
 */
package app.codec;

import security.ByteUtils;

import crypto.CheckedCryptoException;
import crypto.CipherParameters;
import app.codec.CipherSuite;
import crypto.CounterStreamSpec;
import crypto.CryptoException;
import crypto.RoundedStreamSpec;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import text.TextBuilder;
import util.ChallengeUtils;

public class CipherStream2
extends CommandProcessor
{
	/**
	 * Set only when the constructor's listener argument is an EventSink2; while it is null, accept
	 * and updateProgress drop their notifications.
	 */
	public EventSink2 listener;

	public CipherParameters engine;
	public TextBuffer pendingInput;
	public TextBuffer processedOutput;
	public TextBuffer authTag;
	public TextBuffer inputData;
	public TextBuffer resultData;
	public TextBuffer inputFile;
	public TextBuffer outputFile;
	public TextBuffer password;
	public InputStream inputStream;
	public OutputStream outputStream;
	public ByteStringBuilder resultWindow;
	public ByteStringBuilder workBuffer;
	public long nonce;
	public TextBuffer ivBytes;
	public TextBuffer keyBytes;
	public boolean overwriteOutput;
	public Transform cipher;
	/**
	 * 0 before a run starts, 1 while processBlock gathers an IV prefix when decrypting, 2 after
	 * initialising for encryption and 3 for decryption; resetState and every input or parameter
	 * setter put it back to 0, so the next block re-runs initCipher.
	 */
	public int state;
	public TextBuffer expectedTag;
	public TextBuffer ivString;
	public TextBuffer keyString;
	public TextBuffer iv;
	public int cipherMode;
	public long readLimit;
	public long inputLength;
	public long progressCount;
	public int engineType;
	public int blockBits;
	public int blockOffset;
	public int keySize;
	public int blockSize;
	public boolean streaming;
	public int padMode;
	public boolean keepOutput;
	public boolean keepInput;
	public boolean autoFinish;
	public int algorithm;
	public boolean ownsInput;
	public boolean ownsOutput;
	public int paddingMode;
	public int tagSize;
	public int chunkSize;
	public boolean keyRequired;
	public int iterationCount;
	public TextBuffer transformation;
	public boolean appendTag;
	public int macBits;
	public int lineWidth;
	public boolean usePadding;

	/**
	 * Forwards status messages to the listener, or drops them when no listener was given.
	 */
	@Override
	public void accept(int type, String text)
	{
		if (listener != null)
		{
			listener.notifyStatus(type, text);
		}
	}
	
	
	/**
	 * Sets defaults, then builds the engine for algorithm 0 and clears every buffer; closeStreams
	 * does nothing here because both streams are still null. A lineWidth of -1 makes initCipher
	 * choose the password iteration count itself.
	 */
	public CipherStream2(Object listener, Object owner)
	{
		super(owner);
		pendingInput = new TextBuffer();
		processedOutput = new TextBuffer();
		authTag = new TextBuffer();
		inputData = new TextBuffer();
		resultData = new TextBuffer();
		inputFile = new TextBuffer();
		outputFile = new TextBuffer();
		password = new TextBuffer();
		inputStream = null;
		outputStream = null;
		resultWindow = new ByteStringBuilder();
		workBuffer = new ByteStringBuilder();
		engineType = 0;
		keyString = new TextBuffer();
		ivBytes = new TextBuffer();
		ivString = new TextBuffer();
		keyBytes = new TextBuffer();
		expectedTag = new TextBuffer();
		this.listener = null;
		ownsInput = false;
		ownsOutput = false;
		transformation = new TextBuffer();
		iv = new TextBuffer();
		if (listener instanceof EventSink2)
		{
			this.listener = (EventSink2) listener;
		}
		algorithm = 0;
		usePadding = false;
		appendTag = false;
		keyRequired = false;
		autoFinish = false;
		keepInput = true;
		keepOutput = true;
		keySize = 0;
		blockSize = 0;
		tagSize = 12;
		iterationCount = 20;
		chunkSize = 512;
		nonce = 0L;
		setTransformation(ChallengeUtils.unscrambleWithKey("", 741));
		// Must run after algorithm is set to 0 and before anything queries the engine, such as
		// getKeySize2.
		resetEngine();
		resetState();
		inputData.reset();
		resultData.reset();
		inputFile.reset();
		outputFile.reset();
		resultWindow.clear();
		workBuffer.clear();
		authTag.reset();
		pendingInput.reset();
		processedOutput.reset();
		expectedTag.reset();
		password.reset();
		iv.reset();
		keyString.reset();
		ivBytes.reset();
		ivString.reset();
		keyBytes.reset();
		closeStreams();
		inputLength = 0L;
		progressCount = 0L;
		macBits = 128;
		overwriteOutput = false;
		streaming = false;
		paddingMode = 0;
		cipherMode = 0;
		readLimit = 0L;
		blockOffset = 0;
		blockBits = 64;
		engineType = 0;
		lineWidth = -1;
		padMode = 1;
		paddingMode = 0;
	}
	
	
	@Override
	public String processCommand(NameValuePair keyPair)
	{
		String result;

		result = "";
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 5)))
		{
			if (keyPair.valueless)
			{
				result = "" + keepInput;
			}
			else
			{
				keepInput = keyPair.getBooleanValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 165)))
		{
			if (keyPair.valueless)
			{
				result = "" + keepOutput;
			}
			else
			{
				keepOutput = keyPair.getBooleanValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", -52))
				&& !algorithmProvidesKeySize())
		{
			if (keyPair.valueless)
			{
				result = "" + getKeySize2();
			}
			else
			{
				keySize = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 3591)))
		{
			if (keyPair.valueless)
			{
				result = "" + getBlockSize();
			}
			else
			{
				blockSize = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 1075))
				&& algorithm != 6)
		{
			if (keyPair.valueless)
			{
				result = "" + usePadding;
			}
			else
			{
				usePadding = keyPair.getBooleanValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 473)))
		{
			if (keyPair.valueless)
			{
				result = "" + appendTag;
			}
			else
			{
				appendTag = keyPair.getBooleanValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 4)))
		{
			if (keyPair.valueless)
			{
				result = "" + blockBits;
			}
			else
			{
				setBufferLimit2(keyPair.getIntValue());
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 20)))
		{
			if (keyPair.valueless)
			{
				result = "" + blockOffset;
			}
			else
			{
				blockOffset = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 231)))
		{
			if (keyPair.valueless)
			{
				result = "" + transformation.contents();
			}
			else
			{
				setTransformation(keyPair.value);
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 10)))
		{
			if (keyPair.valueless)
			{
				result = super.processCommand(keyPair);
			}
			else
			if (CommandProcessor.verbose != keyPair.getBooleanValue())
			{
				super.processCommand(keyPair);
				resetEngine();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 465)))
		{
			if (keyPair.valueless)
			{
				result = "" + cipherMode;
			}
			else
			{
				cipherMode = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 107)))
		{
			if (keyPair.valueless)
			{
				result = "" + iv.contents();
			}
			else
			{
				iv.setContent(keyPair.value);
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 186))
				|| keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 3)))
		{
			if (keyPair.valueless)
			{
				result = "" + lineWidth;
			}
			else
			{
				lineWidth = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 146)))
		{
			if (keyPair.valueless)
			{
				// On a read with ivString empty, it is filled with the encoded form of keyString;
				// once ivString holds text it is returned as is.
				if (ivString.length() <= 0 && keyString.length() > 0)
				{
					ChallengeUtils.encodeBytesTo(keyString.toBytes(), keyString.length(), ivString);
				}
				result = ivString.contents();
			}
			else
			{
				ivString.setContent(keyPair.value);
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 2025)))
		{
			if (keyPair.valueless)
			{
				// Reading encodes ivBytes into keyBytes only when keyBytes is empty; writing
				// decodes hex into ivBytes, which initCipher uses as the expected tag when
				// decrypting.
				if (keyBytes.length() <= 0 && ivBytes.length() > 0)
				{
					ChallengeUtils.encodeBytesTo(ivBytes.toBytes(), ivBytes.length(), keyBytes);
				}
				result = keyBytes.contents();
			}
			else
			{
				ivBytes.reset();
				ChallengeUtils.decodeHexTo(keyPair.value, ivBytes);
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 62)))
		{
			if (keyPair.valueless)
			{
				result = "" + macBits;
			}
			else
			{
				macBits = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 56)))
		{
			if (keyPair.valueless)
			{
				result = "" + readLimit;
			}
			else
			{
				readLimit = keyPair.getLongValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 3)))
		{
			if (keyPair.valueless)
			{
				result = "" + tagSize;
			}
			else
			{
				tagSize = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 95)))
		{
			if (keyPair.valueless)
			{
				result = "" + autoFinish;
			}
			else
			{
				autoFinish = keyPair.getBooleanValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", -55)))
		{
			if (keyPair.valueless)
			{
				result = "" + getPadMode();
			}
			else
			{
				padMode = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 33)))
		{
			if (keyPair.valueless)
			{
				result = "" + iterationCount;
			}
			else
			{
				iterationCount = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 4)))
		{
			if (keyPair.valueless)
			{
				result = "" + keyRequired;
			}
			else
			{
				keyRequired = keyPair.getBooleanValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 41)))
		{
			if (keyPair.valueless)
			{
				result = "" + chunkSize;
			}
			else
			{
				chunkSize = keyPair.getIntValue();
			}
		}
		else
		if (keyPair.matchesName(ChallengeUtils.unscrambleWithKey("", 113)))
		{
			if (keyPair.valueless)
			{
				result = "" + this.nonce;
			}
			else
			{
				this.nonce = keyPair.getLongValue();
			}
		}
		else
		{
			result = super.processCommand(keyPair);
		}
		
		return result;
	}
	
	
	/**
	 * Adds to the running count and reports a percentage. Example: 300 bytes done of 1200 gives
	 * 100*300/1200 = 25; results above 100 are clamped. When inputLength is 0 or -1 (size unknown)
	 * the percentage sent is -1. Amounts of zero or less are ignored, so the -1 from end of stream
	 * is not counted.
	 */
	public void updateProgress(long amount)
	{
		int remainder;
		
		if (amount > 0)
		{
			progressCount += amount;
			remainder = -1;
			if (inputLength > 0)
			{
				remainder = (int) (100*progressCount/inputLength);
				remainder = remainder > 100 ? 100: remainder;
			}
			amount = progressCount;
			if (listener != null)
			{
				listener.notifyProgress(amount, remainder); 
			}
		}
	}
	

	public void setKeyBytes(byte[] text)
	{
		keyString.setBytes(text);
	}
	
	
	/**
	 * Transforms one chunk of the current run and returns only the bytes released by this call. It
	 * initialises on the first call, appends the input to workBuffer and processes all but a
	 * held-back tail; the call with last set processes the tail, resets the state and, for
	 * authenticated encryption, adds the digest.
	 */
	public final byte[] processBlock(boolean encrypting, byte[] buffer, int length, boolean last)
	{
		byte[] input;
		byte[] output;
		int tagLength;
		boolean aead;
		boolean streamMode;
		boolean authenticated;
		int blockLength;
		int ivLength;
		int count;
		int outputLength;
		int remaining;
		
		input = buffer;
		// Tag length in bytes, e.g. macBits 128 gives 16.
		tagLength = macBits/8;
		aead = isAeadMode();
		streamMode = algorithmProvidesKeySize();
		authenticated = getMode2() != 2;
		resultWindow.clear();
		// A call in the other direction than the running one restarts the run with a fresh
		// initCipher.
		if (state == 2 || state == 3)
		{
			if (state != (encrypting ? 2: 3))
			{
				state = 0;
			}
		}
		if (!encrypting && state == 1)
		{
			state = 0;
		}
		// Hold-back unit in bytes taken from the key size in bits, e.g. 128 gives 16; mode 9 uses
		// chunkSize instead.
		blockLength = getKeySize2()/8;
		if (cipherMode == 9)
		{
			blockLength = chunkSize;
		}
		ivLength = resolveBlockSize(getKeySize2());
		if (state == 0 || state == 1)
		{
			// On decryption with padding the input starts with an ivLength-byte prefix. Example:
			// ivLength 16 and a 100-byte call put 16 bytes into pendingInput and pass the other 84
			// on; while the prefix is short the call returns emptyBytes.
			if (usePadding && !encrypting)
			{
				// collect the IV that prefixes the input
				if (state == 0)
				{
					pendingInput.reset();
					state = 1;
				}
				for (count = 0; pendingInput.length() < ivLength && count < length; ++count)
				{
					pendingInput.appendByte(buffer[count]);
				}
				if (pendingInput.length() < ivLength)
				{
					return emptyBytes;
				}
				length -= count;
				input = new byte[length];
				System.arraycopy(buffer, count, input, 0, length);
			}
			// initCipher appends pendingInput to processedOutput, so the collected prefix becomes
			// the IV.
			initCipher(encrypting);
			workBuffer.clear();
			// On encryption with padding the IV is written to the output first, which is the
			// prefix the decrypt path reads back.
			if (usePadding && encrypting)
			{
				resultWindow.setBytesLength(processedOutput.toBytes(), processedOutput.length());
			}
			state = encrypting ? 2: 3;
		}
		workBuffer.writeBytesRange(input, length);
		

		// hold back the last block (and a trailing tag) until the final call
		if (aead && !encrypting && appendTag)
		{
			// Keeps the tag plus at least one block back. Example: tagLength 16, blockLength 16
			// and 50 buffered bytes give ((50-16)/16-1)*16 = 16 bytes processed now.
			outputLength = ((workBuffer.length() - tagLength)/blockLength - 1)*blockLength;
		}
		else if (!authenticated || encrypting || !appendTag)
		{
			// Algorithms that fix their own key size, and mode 8 with paddingMode 2, release all
			// buffered bytes at once.
			if (!streamMode && (cipherMode != 8 || paddingMode != 2))
			{
				// Keeps at least one full block for the final call. Example: 40 bytes with
				// blockLength 16 give (2-1)*16 = 16 processed and 24 kept; below two blocks
				// nothing is processed.
				outputLength = (workBuffer.length()/blockLength - 1)*blockLength;
			}
			else
			{
				outputLength = workBuffer.length();
			}
		}
		else
		{
			outputLength = ((workBuffer.length() - macBits/8)/blockLength - 1)*blockLength;
		}
		
		
		if (outputLength > 0)
		{
			try
			{
				output = new byte[outputLength];
				count = cipher.transformInto(workBuffer.toBytes(), 0, outputLength, output, 0);
				resultWindow.writeBytesRange(output, count);
			}
			catch (Exception e)
			{
				// Any failure while transforming is reported as code 105.
				throw new CryptoException(105, CryptoException.messageOf(e));
			}
			workBuffer.truncate(outputLength);
		}
		
		
		// The final call transforms whatever is still buffered.
		if (last)
		{
			remaining = workBuffer.length();
			// On authenticated decryption with an appended tag, the last tagLength bytes are given
			// to the cipher and kept out of the transformed body; fewer bytes than a tag fail with
			// code 128.
			if (authenticated && !encrypting && appendTag)
			{
				// the trailing bytes are the authentication tag
				if (remaining < tagLength)
				{
					throw new CryptoException(128, ChallengeUtils.unscrambleText(4, ""));
				}
				remaining -= tagLength;
				((MacEngine) cipher).setKey(workBuffer.tailBytes(remaining));
			}
			try
			{
				output = cipher.transform(workBuffer.toBytes(), 0, remaining);
				resultWindow.writeBytesRange(output, output.length);
			}
			catch (Exception e)
			{
				count = CryptoException.errorCodeOf(e);  
				// Error code 2001 from the transform is reported as code 128 with its own message;
				// other codes are passed on.
				if (count == 2001)
				{
					throw new CryptoException(128, ChallengeUtils.unscrambleText(117, ""));
				}
				throw new CryptoException(count, CryptoException.messageOf(e));
			}
			// Ends the run, so the next call starts with a new initCipher.
			resetState();
			// After authenticated encryption the digest goes into ivBytes, where the hex setting
			// can read it, and is appended to the output only when appendTag is set.
			if (authenticated && encrypting)
			{
				ivBytes.reset();
				output = ((MacEngine) cipher).getDigest();
				if (appendTag)
				{
					resultWindow.writeBytes(output);
				}
				ivBytes.assignBytesPrefix(output, output.length);
			}
		}
		return resultWindow.toBytes();
	}
	

	/**
	 * Stores bytes that initCipher later appends to processedOutput as IV material.
	 */
	public void appendInput(byte[] text)
	{
		resetState();
		pendingInput.setBytes(text);
	}


	/**
	 * IV length in bytes: 12 in AEAD mode, tagSize for algorithm 11, and for algorithm 12 either 8
	 * (padMode 0), 24 (padMode 1) or keyLength/8; other algorithms use keyLength/8, e.g. 256 gives
	 * 32.
	 */
	public int resolveBlockSize(int keyLength)
	{
		int result;
		
		if (isAeadMode())
		{
			result = 12;
		}
		else
		if (algorithm == 11)
		{
			result = tagSize;
		}
		else
		if (algorithm == 12)
		{
			if (padMode == 0)
			{
				result = 8;
			}
			else
			if (padMode == 1)
			{
				result = 24;
			}
			else
			{
				result = keyLength/8;
			}
		}
		else
		{
			result = keyLength/8;
		}

		return result;
	}

	
	/**
	 * Used as the source by openStreams when no input stream or input file is set.
	 */
	public void setInputData(byte[] text)
	{
		resetState();
		inputData.setBytes(text);
	}


	/**
	 * Maps cipherMode to the engine's own mode code: 2 and 5 share one code, 3 and 7 share
	 * another, 6 leaves the engine unchanged and unknown codes fail with 101.
	 */
	public final void setMode2(int cipherModeCode)
	{
		int mode;
		
		resetState();
		switch (cipherModeCode)
		{
		case 0:
			mode = 1;
			break;
		case 1:
			mode = 2;
			break;
		case 2:
		case 5:
			mode = 3;
			break;
		case 3:
		case 7:
			mode = 4;
			break;
		case 4:
			mode = 5;
			break;
		case 6:
			return;
		case 8:
			mode = 6;
			break;
		case 9:
			mode = 7;
			break;
		default:
			throw new CryptoException(101, ChallengeUtils.unscrambleWithKey("", -20));
		}
		ByteUtils.setHashSize(engine, mode);
	}


	/**
	 * Runs one whole job from source to sink. In streaming mode, encrypted output is encoded
	 * before writing, and input is passed through Base64Codec.runCodec before decryption. Streams
	 * are closed in the finally block even when a step throws.
	 */
	public final void transferStream(boolean encrypting)
	{
		byte[] buffer;
		int length;
		TextBuffer text;
		byte[] output;
		
		buffer = new byte[262144];
		text = new TextBuffer();
		openStreams();
		try
		{
			do
			{
				// read returns -1 at end of input, which ends the loop; updateProgress ignores
				// that value.
				length = inputStream.read(buffer);
				if (length > 0)
				{
					if (streaming)
					{
						text.reset();
						if (encrypting)
						{
							output = processBlock(encrypting, buffer, length, false);
							ChallengeUtils.encodeBytesTo(output, output.length, text);
							outputStream.write(text.toBytes(), 0, text.length());
						}
						else
						{
							text.appendBytes(Base64Codec.runCodec(8, buffer, 0, length));
							outputStream.write(processBlock(encrypting, text.toBytes(), text.length(), false));
						}
					}
					else
					{
						outputStream.write(processBlock(encrypting, buffer, length, false));
					}
				}
				updateProgress(length);
			}
			while (length > 0);
			// A decryption that never reached state 3, e.g. empty input, fails with 112, except
			// for algorithm 6.
			if (length <= 0 && !encrypting && state != 3 && algorithm != 6)
			{
				throw new CryptoException(112, ChallengeUtils.unscrambleWithKey("", 19));
			}
			// The final call with no new bytes flushes the held-back data and any tag.
			output = processBlock(encrypting, emptyBytes, 0, true);
			if (streaming && encrypting)
			{
				text.reset();
				ChallengeUtils.encodeBytesTo(output, output.length, text);
			}
			else
			{
				text.setBytes(output);
			}
			outputStream.write(text.toBytes(), 0, text.length());
		}
		catch (IOException e)
		{
			throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", 166) + CryptoException.messageOf(e));
		}
		finally
		{
			closeStreams();
		}
	}
	

	/**
	 * Key bytes for initCipher, which fails with 102 when they are empty; a set password replaces
	 * them with derived bytes.
	 */
	public void setAuthTag(byte[] text)
	{
		resetState();
		authTag.setBytes(text);
	}


	/**
	 * Maps paddingMode to the engine code: 0 gives 2, 1 gives 3, 2 gives 1, 3 gives 4, 4 gives 5
	 * and anything else -1.
	 */
	public final void setPadding(int mode)
	{
		int padScheme;
		
		resetState();
		padScheme = 4;
		if (mode == 0)
		{
			padScheme = 2;
		}
		else
		if (mode == 1)
		{
			padScheme = 3;
		}
		else
		if (mode == 2)
		{
			padScheme = 1;
		}
		else
		if (mode != 3)
		{
			padScheme = mode == 4 ? 5: -1;
		}
		ByteUtils.setIterations(engine, padScheme);
	}
	
	
	/**
	 * Prepares `cipher` for one run. In order: the verbose checks, algorithm-specific engine
	 * settings, a new engine for authenticated modes, mode and padding, size overrides, password
	 * derivation, the repeat-key check, then key and IV installation, associated data and tag, and
	 * the build of an encryptor or decryptor.
	 */
	public final void initCipher(boolean encrypting)
	{
		boolean aead;
		boolean authenticated;

		if (CommandProcessor.verbose)
		{
			// In verbose mode only algorithms 0 and 8 are allowed, modes 2 and 4 are refused, and
			// a password works only with one of the listed transformation names; anything else
			// fails with 501.
			if (algorithm != 0 && algorithm != 8)
			{
				throw new CryptoException(501, ChallengeUtils.unscrambleText(5, ""));
			}
			if (cipherMode == 4 || cipherMode == 2)
			{
				throw new CryptoException(501, ChallengeUtils.unscrambleText(-43, ""));
			}
			if (password.length() > 0 && !transformation.equalsIgnoreCase(ChallengeUtils.unscrambleText(3, ""))
					&& !transformation.equalsIgnoreCase(ChallengeUtils.unscrambleText(86, ""))
					&& !transformation.equalsIgnoreCase(ChallengeUtils.unscrambleText(188, ""))
					&& !transformation.equalsIgnoreCase(ChallengeUtils.unscrambleText(142, ""))
					&& !transformation.equalsIgnoreCase(ChallengeUtils.unscrambleText(3, "")))
			{
				TextBuffer text;
				
				text = new TextBuffer();
				text.appendFormat(ChallengeUtils.unscrambleText(39, ""), transformation.contents());
				text.append2(ChallengeUtils.unscrambleText(12, ""));
				text.append2(ChallengeUtils.unscrambleText(2303, ""));
				throw new CryptoException(501, text.contents());
			}
		}
		
		if (algorithm == 7)
		{
			// Algorithm 7 with engineType 0 and a key size over 2048 is refused with paddingModes
			// 0, 3 and 4.
			if (engineType == 0 && getKeySize2() > 2048)
			{
				if (paddingMode == 0 || paddingMode == 3
						|| paddingMode == 4)
				{
					throw new CryptoException(119, ChallengeUtils.unscrambleWithKey("", 73));
				}
			}
			setBufferLimit2(blockBits);
			if (engineType == 1)
			{
				((BlockCipherSpec2)engine).variant = blockOffset;
			}
		}
		else
		if (algorithm == 12)
		{
			((RoundedStreamSpec) engine).parallelism = getPadMode();
			try
			{
				((RoundedStreamSpec) engine).setIterations(iterationCount);
			}
			catch (CheckedCryptoException e)
			{
				throw new CryptoException(130, ChallengeUtils.unscrambleWithKey("", 6));
			}
		}
		aead = isAeadMode();
		authenticated = getMode2() != 2;
		if (authenticated)
		{
			try
			{
				if (aead)
				{
					if (!CommandProcessor.verbose && keyRequired)
					{
						engine = ByteUtils.parseKeyParam(ChallengeUtils.unscrambleWithKey("", 5), 3);
						setBufferLimit(256);
					}
					else
					{
						engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 5));
					}
				}
				else
				{
					engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 2585));
				}
			}
			catch (CheckedCryptoException e)
			{
				// the current engine stays in use
			}
		}
		else if (algorithm == 0 && !CommandProcessor.verbose && keyRequired)
		{
			try
			{
				engine = ByteUtils.parseKeyParam(ChallengeUtils.unscrambleWithKey("", 975), 3);
			}
			catch (CheckedCryptoException e)
			{
				throw new CryptoException(101, e.getMessage());
			}
		}
		// Mode and padding are applied after any engine replacement, since a new engine lacks
		// them.
		setMode2(cipherMode);
		setPadding(paddingMode);
		// Overrides are applied only when they differ from the engine's own values.
		if (hasBlockSizeOverride())
		{
			setBufferLimit(blockSize);
		}
		if (hasKeySizeOverride())
		{
			setIterationCount2(keySize);
		}
		
		try
		{
			int bLimit = getBlockSize()/8;
			int bSize = resolveBlockSize(getKeySize2());

			// derive key and IV from the password
			if (password.length() > 0)
			{
				// Derives block-size key bytes (bLimit) and an IV of bSize bytes from the
				// password. The iteration count is lineWidth, or 10000 or 10 depending on the
				// transformation name when lineWidth is -1. An iv text whose first two characters
				// are alphanumeric is converted with Base64Codec and used as the seed.
				byte[] keyData = new byte[bLimit];
				byte[] ivData = new byte[bSize];
				checkTransformation();
				TextBuffer algo = new TextBuffer();
				algo.setContent(transformation.contents());
				algo.replaceAll("", "");
				algo.replaceAll("", "");
				algo.setLower();
				int keyLength = lineWidth;
				if (keyLength == -1)
				{
					if (algo.indexOf(ChallengeUtils.unscrambleWithKey("", 92)) >= 0)
					{
						keyLength = 10000;
					}
					else
					{
						keyLength = 10;
					}
				}
				TextBuffer saltBuffer = new TextBuffer();
				if (iv.length() >= 2 && ChallengeUtils.isAlphanumeric(iv.safeCharAt(0))
							&& ChallengeUtils.isAlphanumeric(iv.safeCharAt(1)))
				{
					saltBuffer.setBytes(Base64Codec.applyMode(8, iv.toBytes()));
				}
				KeyDeriver deriver = new KeyDeriver();
				if (saltBuffer.length() > 0)
				{
					deriver.seed = saltBuffer.toBytes();
				}
				deriver.algorithm = algo.contents();
				deriver.salt = password.contents();
				deriver.generate(keyLength, keyData, ivData, false);
				// The derived IV becomes pendingInput and the derived key becomes authTag, which
				// the following steps install.
				pendingInput.assignBytesPrefix(ivData, bSize);
				authTag.assignBytesPrefix(keyData, bLimit);
			}
			// refuse to encrypt again with the same key and IV
			if (aead && encrypting
					&& processedOutput.matchesBytesPrefix(pendingInput.toBytes(), pendingInput.length())
					&& expectedTag.matchesBytesPrefix(authTag.toBytes(), authTag.length()))
			{
				throw new CryptoException(129, ChallengeUtils.unscrambleWithKey("", 28));
			}
			if (authTag.length() <= 0)
			{
				throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 5));
			}
			ByteUtils.updateBytes(engine, authTag.toBytes());
			// processedOutput collects the IV. For algorithms other than 6 and modes other than 1
			// and 9 an empty IV fails decryption with 103, while encryption writes a fresh
			// bSize-byte one.
			processedOutput.appendBuffer(pendingInput);
			if (algorithm != 6)
			{
				if (cipherMode != 1 && cipherMode != 9 && processedOutput.length() <= 0)
				{
					if (!encrypting)
					{
						throw new CryptoException(103, ChallengeUtils.unscrambleWithKey("", 223));
					}
					ChallengeUtils.writeCode(processedOutput, bSize);
				}
			}
			
			
			// Authenticated modes take the IV through trySetKey (a false result fails with 123),
			// the others through setNonce.
			if (processedOutput.length() > 0)
			{
				if (authenticated)
				{
					if (!((CipherSuite) engine).trySetKey(processedOutput.toBytes()))
					{
						throw new CryptoException(123, ChallengeUtils.unscrambleWithKey("", -10));
					}
				}
				else
				{
					engine.setNonce(processedOutput.toBytes());
				}
			}
			finishPadding();
			
			if (authenticated)
			{
				// ivString is hex for the associated data, decoded into keyString; non-hex text
				// fails with 127.
				if (ivString.length() > 0)
				{
					if (!ChallengeUtils.isHexString(ivString.contents()))
					{
						throw new CryptoException(127, ChallengeUtils.unscrambleWithKey("", -4));
					}
					keyString.reset();
					ChallengeUtils.decodeHexTo(ivString.contents(), keyString);
				}
				((CipherSuite) engine).setAssociatedData(keyString.toBytes());
				if (encrypting)
				{
					if (aead)
					{
						expectedTag.setContent(authTag.contents());
					}
				}
				else if (ivBytes.length() > 0)
				{
					((CipherSuite) engine).tag = ivBytes.toBytes();
				}
				else if (!appendTag && macBits > 0)
				{
					throw new CryptoException(126, ChallengeUtils.unscrambleWithKey("", 141));
				}
				if (macBits >= 0)
				{
					try
					{
						((CipherSuite) engine).setMacBits(macBits);
					}
					catch (CheckedCryptoException e)
					{
						throw new CryptoException(125, CryptoException.messageOf(e));
					}
				}
			}
			if (!authenticated)
			{
				if (algorithm == 11)
				{
					((CounterStreamSpec) engine).readLimit = readLimit;
				}
				// For mode 9 with algorithm 0 the built cipher gets chunkSize as its rekey
				// interval and nonce as its starting block counter.
				cipher = encrypting ? engine.buildKeySpec(): engine.toKeySpec();
				if (isStreamCipher())
				{
					((CmacCipher)cipher).rekeyInterval = chunkSize;
					((CmacCipher)cipher).blockCounter = nonce;
				}
			}
			else
			{
				if (autoFinish)
				{
					((CipherSuite) engine).limit = readLimit;
				}
				cipher = encrypting ? ((CipherSuite) engine).createEncryptor(): ((CipherSuite) engine).createDecryptor();
			}
		}
		catch (CheckedCryptoException e)
		{
			throw new CryptoException(e);
		}
	}
	
	
	/**
	 * Chooses the source in order: the existing inputStream, then inputFile, then inputData; the
	 * sink is outputStream, then outputFile, then an in-memory buffer. Streams made here are owned
	 * and later closed, while supplied streams are closed only when keepInput or keepOutput is
	 * set. An existing output file fails with 111 unless overwriteOutput is set.
	 */
	public final void openStreams()
	{
		boolean openedFile;

		progressCount = 0;
		inputLength = 0;
		if (outputStream == null && outputFile.length() > 0 && !overwriteOutput
				&& ChallengeUtils.fileExists(outputFile.contents()))
		{
			throw new CryptoException(111, ChallengeUtils.unscrambleWithKey("", 1645));
		}
		openedFile = false;
		ownsOutput = false;
		ownsInput = false;
		if (inputStream == null)
		{
			ownsInput = true;
			if (inputFile.length() > 0)
			{
				try
				{
					inputStream = new FileInputStream(inputFile.contents());
					openedFile = true;
				}
				catch (FileNotFoundException e)
				{
					throw new CryptoException(305, TextBuilder.appendMessage(e, new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 1749))));
				}
			}
			else
			{
				inputStream = new ByteArrayInputStream(inputData.toBytes());
			}
		}
		else
		{
			ownsInput = keepInput;
		}
		try
		{
			if (openedFile)
			{
				inputLength = ChallengeUtils.fileLength(inputFile.contents());
			}
			else
			{
				// For a non-file source available() serves as the size; any failure sets
				// inputLength to -1, which shows as an unknown percentage.
				inputLength = inputStream.available();
			}
		}
		catch (Exception e)
		{
			inputLength = -1;
		}
		if (outputStream == null)
		{
			ownsOutput = true;
			if (outputFile.length() > 0)
			{
				try
				{
					outputStream = new FileOutputStream(outputFile.contents());
				}
				catch (FileNotFoundException e)
				{
					throw new CryptoException(306, TextBuilder.appendMessage(e, new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 5))));
				}
			}
			else
			{
				outputStream = new ByteArrayOutputStream();
			}
		}
		else
		{
			ownsOutput = keepOutput;
		}
	}
	

	public void setKeySize(int index){engine.setBitLength(index);}
	

	/**
	 * Throws 101 unless the upper-cased transformation equals one of three exact names, or starts
	 * with the first listed text and contains at least one of the others.
	 */
	public final void checkTransformation()
	{
		TextBuffer text;
		
		text = new TextBuffer();
		text.setContent(transformation.contents());
		text.setUpper();
		if ((text.indexOf(ChallengeUtils.unscrambleText(159, "")) != 0 || text.indexOf(ChallengeUtils.unscrambleText(4, "")) < 0
				&& text.indexOf(ChallengeUtils.unscrambleText(5, "")) < 0 && text.indexOf(ChallengeUtils.unscrambleText(3, "")) < 0
				&& text.indexOf(ChallengeUtils.unscrambleText(1311, "")) < 0 && text.indexOf(ChallengeUtils.unscrambleText(221, "")) < 0
				&& text.indexOf(ChallengeUtils.unscrambleText(215, "")) < 0 && text.indexOf(ChallengeUtils.unscrambleText(13, "")) < 0)
				&& !text.equalsString(ChallengeUtils.unscrambleText(1755, "")) 
				&& !text.equalsString(ChallengeUtils.unscrambleText(2295, "")) 
				&& !text.equalsString(ChallengeUtils.unscrambleText(14, "")))
		{
			throw new CryptoException(101, ChallengeUtils.unscrambleText(3, ""));
		}
	}

	
	/**
	 * Builds the engine for engineType 0, 1 or 2; other values are stored but leave the engine
	 * unchanged.
	 */
	public void setBlockSize(int index)
	{
		engineType = index;
		try
		{
			if (index == 0)
			{
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 5));
			}
			else
			if (index == 1)
			{
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", -56));
			}
			else
			if (index == 2)
			{
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 285));
			}
		}
		catch (CheckedCryptoException e)
		{
			throw new CryptoException(101, e.getMessage());
		}
	}

	
	public void setTransformation(String input)
	{
		transformation.setContent(input);
	}


	public void decrypt(){transferStream(false);}
	

	/**
	 * Stores blockBits and, for engineType 1 or 2, pushes it to the engine's tagLength; the cast
	 * fits the engine class that setBlockSize builds for that type.
	 */
	public void setBufferLimit2(int value)
	{
		int index;

		blockBits = value;
		index = engineType;
		if (index == 2)
		{
			((WideBlockCipherSpec)engine).tagLength = value;
		}
		else
		if (index == 1)
		{
			((BlockCipherSpec2)engine).tagLength = value;
		}
	}
	
	
	public void encrypt(){transferStream(true);}

	
	/**
	 * Sets the engine mode from the key size (failure gives 107), then resizes both IV buffers to
	 * resolveBlockSize of it, e.g. 256 gives 32 bytes outside AEAD mode.
	 */
	public final void setIterationCount2(int value)
	{
		int length;

		try
		{
			engine.setMode(value);
		}
		catch (CheckedCryptoException e)
		{
			throw new CryptoException(107, ChallengeUtils.unscrambleWithKey("", 201));
		}
		length = resolveBlockSize(value);
		pendingInput.setLength(length);
		processedOutput.setLength(length);
		engine.setBitLength(value);
	}


	/**
	 * Closes only owned streams and nulls them; an in-memory sink's bytes are copied to resultData
	 * first, where getResultBytes reads them. A failure while closing is reported as code 304.
	 */
	public final void closeStreams()
	{
		try
		{
			if (ownsInput && inputStream != null)
			{
				inputStream.close();
				inputStream = null;
			}
			if (ownsOutput && outputStream != null)
			{
				if (outputStream instanceof ByteArrayOutputStream){

					resultData.setBytes(((ByteArrayOutputStream) outputStream).toByteArray());
				}
				outputStream.close();
				outputStream = null;
			}
		}
		catch (IOException e)
		{
			throw new CryptoException(304, ChallengeUtils.unscrambleWithKey("", -16));
		}
	}


	public void setBufferLimit(int count)
	{
		try
		{
			engine.setBlockBits(count);
		}
		catch (Exception e)
		{
			// setBlockBits throws CheckedCryptoException without declaring it
			if (!(e instanceof CheckedCryptoException))
			{
				throw e;
			}
			// Engine errors from setBlockBits become code 108; any other exception passes through
			// unchanged.
			throw new CryptoException(108, ChallengeUtils.unscrambleText(74, ""));
		}
	}


	/**
	 * 0 for AEAD, 1 for algorithm 11 with autoFinish, 2 otherwise; every value other than 2 counts
	 * as authenticated, and the engine is then cast to CipherSuite.
	 */
	public final int getMode2()
	{
		int result;
		
		if (isAeadMode())
		{
			result = 0;
		}
		else
		if (algorithm == 11 && autoFinish)
		{
			result = 1;
		}
		else
		{
			result = 2;
		}
		
		return result;
	}
	

	public int getKeySize2()
	{
		// A stored keySize of 0 means the engine's own digest length is used.
		return keySize == 0 ? queryKeySize(): keySize;
	}

	public final int queryKeySize()
	{
		return ByteUtils.getDigestLength(engine);
	}
	

	public int getBlockSize(){return blockSize == 0 ? queryBlockSize(): blockSize;}
	
	public int queryBlockSize()
	{
		int result;
		
		result = ByteUtils.getOutputLength(engine);
		
		return result;
	}


	public byte[] getResultBytes(){return resultData.toBytes();}


	public int getPadMode(){return padMode;}


	/**
	 * Builds the engine for the current algorithm code; algorithm 7 checks engineType and goes
	 * through setBlockSize. Unknown codes and engine errors fail with 101.
	 */
	public void resetEngine()
	{
		try
		{
			switch (algorithm)
			{
			case 0:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 5)); 
				break;
				
			case 1:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", -76)); 
				break;
				
			case 2:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 391)); 
				break;
				
			case 3:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 2451));
				break;
				
			case 4:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 4));
				break;
				
			case 5:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 3));
				break;
				
			case 6:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 4));
				break;
				
			case 7:
				if (engineType != 0 && engineType != 1 && engineType != 2)
				{
					throw new CryptoException(101, ChallengeUtils.unscrambleWithKey("", -44));
				}
				setBlockSize(engineType);
				break;
				
			case 8:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 74)); 
				break; 
				
			case 9:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 35));
				break; 
				
			case 10:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 1));
				break; 
				
			case 11:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", -17)); 
				break; 
				
			case 12:
				engine = ByteUtils.parseKeyPairSpec(ChallengeUtils.unscrambleWithKey("", 72)); 
				break; 
				
			default:
				throw new CryptoException(101, ChallengeUtils.unscrambleWithKey("", 90));
			}
		}
		catch (CheckedCryptoException e)
		{
			throw new CryptoException(101, e.getMessage());
		}
	}
	
	
	public final boolean isAeadMode()
	{
		return cipherMode == 6 && algorithm == 0;
	}
	
	public final boolean isStreamCipher()
	{
		return cipherMode == 9 && algorithm == 0;
	}
	
	public final boolean hasKeySizeOverride()
	{
		// True only when a size was set and it differs from the engine's default.
		return keySize > 0 && keySize != queryKeySize();
	}
	
	public final boolean hasBlockSizeOverride()
	{
		return blockSize > 0 && blockSize != queryBlockSize();
	}
	
	
	/**
	 * These algorithms skip the hold-back in processBlock and do not accept the key-size setting.
	 */
	public final boolean algorithmProvidesKeySize()
	{
		return algorithm == 6
				|| algorithm == 11
				|| algorithm == 12;
	}


	public final void resetState(){state = 0;}


	/**
	 * Modes 2 and 3 set the engine bit length to the key size, modes 5 and 7 set it to 8; other
	 * modes leave it unchanged.
	 */
	public final void finishPadding()
	{
		if (cipherMode == 2 || cipherMode == 3)
		{
			setKeySize(getKeySize2());
		}
		else 
		if (cipherMode == 5 || cipherMode == 7)
		{
			setKeySize(8);
		}
	}
}
