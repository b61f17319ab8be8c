/*
 * Runs signing, signature checks, hashing and key-based transforms through a ProviderHandle, on
 * input taken from a caller's stream, a file path or a byte buffer. Each operation first loads a
 * key into the provider from a FormState, or from a TlsSession when that form is empty. It then
 * calls openStreams to pick the source and sink, reads the input, and calls closeStreams in a
 * finally block; that call releases the streams this object opened and copies any in-memory output
 * into outputData. Signatures live in compressedBuffer and digests in checkBuffer, so
 * computeDigest can be followed by checkData to verify a signature against a digest instead of the
 * raw data. Settings reach the fields through processCommand.
 */
package app.codec;

import crypto.BufferedCipher;

import security.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import text.TextBuilder;
import util.ChallengeUtils;

// Runs digest, signature and asymmetric encryption operations over a file, a stream or an in-memory buffer
public class ArchiveStream extends CommandProcessor
{

	/**
	 * Private-key source for loadPrivateKey; if it is empty, headerProgram is unpacked instead.
	 */
	public FormState headerForm = new FormState();

	/**
	 * Key used by loadPublicKey(true); if it is empty, encryptProgram is unpacked instead.
	 */
	public FormState contentForm = new FormState();

	/**
	 * Key used by loadPublicKey(false) for signature checks; if it is empty, contentProgram is
	 * unpacked instead.
	 */
	public FormState encryptForm = new FormState();

	public ByteStringBuilder input = new ByteStringBuilder();

	/**
	 * Holds the signature that signOrVerify produces, or the one that signOrVerify and checkData
	 * check; it is hex text when toggle5 is set.
	 */
	public TextBuffer compressedBuffer = new TextBuffer();

	/**
	 * Digest written by computeDigest and read by checkData; writeBytes clears it.
	 */
	public TextBuffer checkBuffer = new TextBuffer();

	public TlsSession headerProgram = null;

	public TlsSession contentProgram = null;

	public TlsSession encryptProgram = null;

	public Listener listener = null;

	/**
	 * A stream set by the caller takes precedence over inputFilePath and inputData.
	 */
	public InputStream inputStream = null;

	public OutputStream outputStream = null;

	public TextBuffer inputFilePath = new TextBuffer();

	public TextBuffer outputFilePath = new TextBuffer();

	public ByteStringBuilder inputData = new ByteStringBuilder();

	public TextBuffer outputData = new TextBuffer();

	public boolean verifyMode = false;

	/**
	 * Hex text; it is decoded and passed to the provider only when verifyMode is set.
	 */
	public TextBuffer secret = new TextBuffer();

	public TextBuffer checkHex = new TextBuffer();

	/**
	 * True when closeStreams should close inputStream; openStreams sets it for every operation.
	 */
	public boolean closeInputStream = false;

	public boolean closeOutputStream = false;

	/**
	 * Given to the provider on construction, then replaced by provider.count() each time a key is
	 * loaded.
	 */
	public int chunkSize;

	public ProviderHandle provider;

	public int compressionMethod;

	/**
	 * Passed as the last argument to provider.verify in checkData.
	 */
	public boolean toggle2;

	/**
	 * Whether a caller-supplied inputStream is closed after an operation; streams this object
	 * opens are always closed.
	 */
	public boolean toggle3;

	/**
	 * Whether a caller-supplied outputStream is closed after an operation.
	 */
	public boolean toggle4;

	/**
	 * Mapped by describeCode to the algorithm name used by every operation; it starts at 2.
	 */
	public int stage;

	public boolean allowOverwrite;

	/**
	 * Hex text mode: signatures, digests and the encrypt/decrypt data are encoded to or decoded
	 * from hex.
	 */
	public boolean toggle5;

	/**
	 * When set, compressionMethod is passed to signature setup and checking; otherwise
	 * signOrVerify passes -1.
	 */
	public boolean toggle6;

	/**
	 * Byte count from available() at open time; 0 or -1 means unknown, and then onProgress reports
	 * no percentage.
	 */
	public long fileSize;

	public long progress;

	/**
	 * The progress listener is kept only if it implements Listener; otherwise progress and text
	 * callbacks are dropped. closeStreams here does nothing, because both close flags are still
	 * false.
	 */
	public ArchiveStream(Object progressListener, Object errorSink)
	{
		super(errorSink);
		if (progressListener instanceof Listener)
			this.listener = (Listener) progressListener;

		chunkSize = 1024;
		provider = new ProviderHandle(ChallengeUtils.parseMessage(ChallengeUtils.unscrambleWithKey("", 6)), chunkSize);
		compressionMethod = -1;
		toggle2 = true;
		toggle3 = true;
		toggle4 = true;

		provider.reset();
		input.clear();
		headerForm.reset();
		contentForm.reset();
		encryptForm.reset();
		checkBuffer.reset();
		compressedBuffer.reset();
		inputData.clear();
		outputData.reset();
		inputFilePath.reset();
		outputFilePath.reset();
		closeStreams();
		stage = 2;
		verifyMode = false;
		allowOverwrite = false;
		toggle5 = false;
		toggle6 = false;
		fileSize = 0L;
		progress = 0L;
		checkHex.setContent(ChallengeUtils.unscrambleWithKey("", -28));
	}

	/**
	 * Each named setting follows one pattern: without a value it returns the current value as
	 * text, with a value it stores it and returns an empty string. Names that no branch handles go
	 * to the superclass.
	 */
	@Override
	public String processCommand(NameValuePair command)
	{

		if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 13)))
		{
			if (command.valueless)
				return "" + verifyMode;
			verifyMode = command.getBooleanValue();
		} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 106)))
		{
			if (command.valueless)
				return "" + toggle6;
			toggle6 = command.getBooleanValue();
		} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 137)))
		{
			if (command.valueless)
				return "" + compressionMethod;
			compressionMethod = command.getIntValue();
		} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", -112)))
		{
			if (command.valueless)
				return "" + chunkSize;
			chunkSize = command.getIntValue();
		} else
		{
			if (command.matchesName(ChallengeUtils.unscrambleWithKey("", -7)) && command.valueless)
				return ChallengeUtils.unscrambleWithKey("", 214);
			if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 4)) && command.valueless)
				return ChallengeUtils.unscrambleWithKey("", 3);

			if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 89)))
			{
				if (command.valueless)
					return "" + toggle3;
				toggle3 = command.getBooleanValue();
			} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 8)))
			{
				if (command.valueless)
					return "" + toggle4;
				toggle4 = command.getBooleanValue();
			} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 48)))
			{
				// The getter reports only headerForm's index, since the setter keeps all three in
				// step.
				if (command.valueless)
					return "" + headerForm.index;
				// the same setting applies to all three key forms
				headerForm.index = command.getIntValue();
				encryptForm.index = command.getIntValue();
				contentForm.index = command.getIntValue();
			} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 42)))
			{
				if (command.valueless)
					return super.processCommand(command);
				// The superclass is told, and the provider rebuilt, only when the flag actually
				// changes. encryptData and decryptData refuse to run while this flag is on.
				if (CommandProcessor.verbose != command.getBooleanValue())
				{
					super.processCommand(command);
					provider = new ProviderHandle(ChallengeUtils.parseMessage(ChallengeUtils.unscrambleWithKey("", 53)), chunkSize);
				}
			} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", 779)))
			{
				if (command.valueless)
					return "" + checkHex.contents();
				setCheckHex(command.value);
			} else if (command.matchesName(ChallengeUtils.unscrambleWithKey("", -23)))
			{
				if (command.valueless)
					return "" + secret.contents();
				secret.setContent(command.value);
			} else
			{
				if (!command.matchesName(ChallengeUtils.unscrambleWithKey("", 59)))
					return super.processCommand(command);
				if (command.valueless)
					return "" + toggle2;
				toggle2 = command.getBooleanValue();
			}
		}
		return "";
	}

	/**
	 * The flag goes to MessageCodec unchanged: public-key loads pass true and loadPrivateKey
	 * passes false. Any failure in extraction or alignment becomes CryptoException 121.
	 */
	public final BlockInfo unpackForm(TlsSession session, boolean flag)
	{

		try
		{
			BlockInfo info = (BlockInfo) MessageCodec.extractKeyParts(session, flag);
			ByteUtils.alignKeyFields(info);
			return info;

		} catch (Exception exception)
		{
			throw new CryptoException(121, ChallengeUtils.unscrambleWithKey("", 77));
		}
	}

	/**
	 * Non-positive counts, such as the -1 at end of stream, are ignored. Example: with fileSize
	 * 2000, a running total of 500 gives 25; a total of 2500 gives 125, clamped to 100. The
	 * product is taken in long, so large files do not overflow before the cast.
	 */
	public void onProgress(long l)
	{

		if (l <= 0L)
			return;
		progress += l;
		int percent = -1;
		if (fileSize > 0L)
		{
			int value = (int) (progress * 100L / fileSize);
			percent = value > 100 ? 100 : value;
		}
		if (listener != null)
			listener.onNumber(progress, percent);
	}

	/**
	 * Reads the whole input into memory in 256 KiB chunks until read returns 0 or -1; it does not
	 * report progress.
	 */
	public final void drainStream(TextBuffer buf)
			throws IOException
	{

		byte buffer[] = new byte[0x40000];
		int read;
		do
		{
			read = inputStream.read(buffer);
			if (read > 0)
				buf.appendBytesPrefix(buffer, read);
		} while (read > 0);
	}

	/**
	 * Clears the old digest so that it is not kept as the result for new data.
	 */
	public void writeBytes(byte bytes[])
	{

		checkBuffer.reset();
		inputData.setBytes(bytes);
	}

	// Signs the input into compressedBuffer, or verifies compressedBuffer against the input
	public final boolean signOrVerify(boolean sign)
	{
		AsymmetricKeyHelper helper = (AsymmetricKeyHelper) provider.provider;
		String algorithm = ChallengeUtils.describeCode(stage);
		byte buffer[] = new byte[0x40000];

		if (sign)
		{
			loadPrivateKey();
			compressedBuffer.reset();
		} else
		{
			loadPublicKey(false);
			// Verification needs an existing signature (code 124); any input source at all
			// satisfies the check that follows it (code 113).
			if (compressedBuffer.length() <= 0)
				throw new CryptoException(124, ChallengeUtils.unscrambleWithKey("", 5));
		}
		if (inputFilePath.length() <= 0 && inputData.length() <= 0 && inputStream == null)
			throw new CryptoException(113, ChallengeUtils.unscrambleWithKey("", 3));

		openStreams();
		try
		{
			if (toggle6)
				helper.initSignature(algorithm, sign, true, compressionMethod);
			else
				helper.initSignature(algorithm, sign, false, -1);

			int read;
			do
			{
				read = inputStream.read(buffer);
				if (read > 0)
					helper.updateSignature(buffer, 0, read);
			} while (read > 0);

			if (sign)
			{
				if (toggle5)
				{
					byte signed[] = helper.finishSign();
					ChallengeUtils.encodeRangeTo(signed, signed.length, compressedBuffer);
					return false;
				}
				// setBytes replaces the buffer, which was reset above, so no earlier signature
				// remains.
				compressedBuffer.setBytes(helper.finishSign());
				return false;
			}
			// A hex signature is decoded back to bytes before the check, matching how sign mode
			// encoded it.
			if (toggle5)
				return helper.verifySignature(Base64Codec.decodeHexString(compressedBuffer.contents()));
			return helper.verifySignature(compressedBuffer.toBytes());

		} catch (CheckedCryptoException ex)
		{
			throw new CryptoException(ex);

		} catch (IOException exception)
		{
			throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", 3) + CryptoException.messageOf(exception));

		} finally
		{
			closeStreams();
		}
	}

	// Loads the key used for encryption (true) or for signature verification (false) into the provider
	public final void loadPublicKey(boolean forEncryption)
	{

		boolean hasContentProgram = contentProgram != null;
		boolean hasEncryptProgram = encryptProgram != null;

		if (forEncryption && contentForm.isEmpty() && !hasEncryptProgram)
			throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 295));
		if (!forEncryption && encryptForm.isEmpty() && !hasContentProgram)
			throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 3));

		BlockInfo key = new BlockInfo();
		if (forEncryption)
		{
			if (hasEncryptProgram && contentForm.isEmpty())
				key = unpackForm(encryptProgram, true);
			else
				contentForm.copyTo(key, true);
		} else if (hasContentProgram && encryptForm.isEmpty())
		{
			key = unpackForm(contentProgram, true);
		} else
		{
			encryptForm.copyTo(key, true);
		}

		try
		{
			provider.process(key);
		} catch (CheckedCryptoException checkedcryptoexception)
		{
			throw new CryptoException(checkedcryptoexception);
		}
		chunkSize = provider.count();
	}

	/**
	 * Resets the progress counters, then chooses the input in this order: the caller's stream, the
	 * file at inputFilePath, then a copy of inputData. The output is chosen the same way, with an
	 * in-memory stream as the last choice.
	 */
	public final void openStreams()
	{

		progress = 0L;
		fileSize = 0L;

		// An existing output file is refused with code 111 unless allowOverwrite is set; this
		// check is skipped when the caller supplied an output stream.
		if (outputStream == null && outputFilePath.length() > 0 && !allowOverwrite
				&& ChallengeUtils.fileExists(outputFilePath.contents()))
			throw new CryptoException(111, ChallengeUtils.unscrambleWithKey("", 38));

		closeInputStream = false;
		closeOutputStream = false;

		if (inputStream == null)
		{
			closeInputStream = true;
			if (inputFilePath.length() > 0)
			{
				try
				{
					inputStream = new FileInputStream(inputFilePath.contents());
				} catch (FileNotFoundException filenotfoundexception)
				{
					throw new CryptoException(305,
							TextBuilder.appendMessage(filenotfoundexception,
									new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 513))));
				}
			} else
			{
				inputStream = new ByteArrayInputStream(inputData.toBytes());
			}
		} else
		{
			closeInputStream = toggle3;
		}

		try
		{
			// available() only estimates the remaining bytes, so percentages are approximate; a
			// failure records -1, which means unknown.
			fileSize = inputStream.available();
		} catch (Exception exception)
		{
			fileSize = -1L;
		}

		if (outputStream == null)
		{
			closeOutputStream = true;
			if (outputFilePath.length() > 0)
			{
				try
				{
					outputStream = new FileOutputStream(outputFilePath.contents());
				} catch (FileNotFoundException filenotfoundexception1)
				{
					throw new CryptoException(306,
							TextBuilder.appendMessage(filenotfoundexception1,
									new StringBuilder().append(ChallengeUtils.unscrambleWithKey("", 212))));
				}
			} else
			{
				outputStream = new ByteArrayOutputStream();
			}
		} else
		{
			closeOutputStream = toggle4;
		}
	}

	public void setToggle5(boolean flag)
	{
		toggle5 = flag;
	}

	/**
	 * Uses the private key and the provider's transform. The whole input is buffered, hex-decoded
	 * first when toggle5 is set, and the result is written as one block.
	 */
	public void decryptData()
	{

		if (CommandProcessor.verbose)
			throw new CryptoException(ChallengeUtils.unscramble(5, ""));

		TextBuffer inputBuf = new TextBuffer();
		TextBuffer outputBuf = new TextBuffer();
		String algorithm = ChallengeUtils.describeCode(stage);
		TextBuffer secretBytes = new TextBuffer();

		if (verifyMode && secret.length() > 0)
			ChallengeUtils.decodeHexTo(secret.contents(), secretBytes);

		loadPrivateKey();
		openStreams();
		try
		{
			drainStream(inputBuf);
			if (toggle5)
			{
				ChallengeUtils.decodeHexTo(inputBuf.contents(), outputBuf);
				// The decoded bytes replace the raw hex input, and outputBuf is emptied so it can
				// take the provider's result.
				inputBuf.assignBytesPrefix(outputBuf.toBytes(), outputBuf.length());
				outputBuf.reset();
			}
			outputBuf.appendBytes(provider.transform(inputBuf.toBytes(), verifyMode, secretBytes.toBytes(), algorithm,
					checkHex.contents()));
			outputStream.write(outputBuf.toBytes());
		} catch (IOException exception)
		{
			throw new CryptoException(104, ChallengeUtils.unscramble(4, "") + CryptoException.messageOf(exception));
		} catch (CheckedCryptoException checkedcryptoexception)
		{
			throw new CryptoException(checkedcryptoexception);
		} finally
		{
			closeStreams();
		}
	}

	public void setCheckHex(String s)
	{
		checkHex.setContent(s);
	}

	/**
	 * Uses the public key and the provider's unwrap. With toggle5 set, the result is hex-encoded
	 * by swapping it into inputBuf and encoding it back into the emptied outputBuf.
	 */
	public void encryptData()
	{

		if (CommandProcessor.verbose)
			throw new CryptoException(ChallengeUtils.unscramble(93, ""));

		TextBuffer inputBuf = new TextBuffer();
		TextBuffer outputBuf = new TextBuffer();
		String algorithm = ChallengeUtils.describeCode(stage);
		TextBuffer secretBytes = new TextBuffer();

		if (verifyMode && secret.length() > 0)
			ChallengeUtils.decodeHexTo(secret.contents(), secretBytes);

		loadPublicKey(true);
		openStreams();
		try
		{
			drainStream(inputBuf);
			outputBuf.appendBytes(provider.unwrap(inputBuf.toBytes(), verifyMode, secretBytes.toBytes(), algorithm,
					checkHex.contents()));
			if (toggle5)
			{
				inputBuf.assignBytesPrefix(outputBuf.toBytes(), outputBuf.length());
				outputBuf.reset();
				ChallengeUtils.encodeRangeTo(inputBuf.toBytes(), inputBuf.length(), outputBuf);
			}
			outputStream.write(outputBuf.toBytes());
		} catch (IOException exception)
		{
			throw new CryptoException(104, ChallengeUtils.unscramble(50, "") + CryptoException.messageOf(exception));
		} catch (CheckedCryptoException checkedcryptoexception)
		{
			throw new CryptoException(checkedcryptoexception);
		} finally
		{
			closeStreams();
		}
	}

	// Hashes the input into checkBuffer; without input an already present digest is kept
	public final void computeDigest()
	{

		if (inputFilePath.length() <= 0 && inputData.length() <= 0 && inputStream == null)
		{
			// With no input source, an earlier digest (for example one set by the caller) is kept;
			// code 113 is thrown only when there is none.
			if (checkBuffer.length() <= 0)
				throw new CryptoException(113, ChallengeUtils.unscrambleWithKey("", 287));
		} else
		{
			TextBuffer result = checkBuffer;
			String algorithm = ChallengeUtils.describeCode(stage);
			byte buffer[] = new byte[0x40000];

			openStreams();
			try
			{
				BufferedCipher digest = ByteUtils.lookupKeySpec(algorithm);
				int read;
				do
				{
					read = inputStream.read(buffer);
					if (read > 0)
						ChallengeUtils.processBlocks(digest, buffer, read, false, result);
					onProgress(read);
				} while (read > 0);
				ChallengeUtils.processBlocks(digest, CommandProcessor.emptyBytes, 0, true, result);
			} catch (IOException exception)
			{
				throw new CryptoException(104, ChallengeUtils.unscrambleWithKey("", 85) + CryptoException.messageOf(exception));
			} catch (Exception checkedcryptoexception)
			{
				// lookupKeySpec throws CheckedCryptoException without declaring it
				if (!(checkedcryptoexception instanceof CheckedCryptoException))
					throw checkedcryptoexception;
				throw new CryptoException(106, CryptoException.messageOf(checkedcryptoexception));
			} finally
			{
				closeStreams();
			}

			if (toggle5)
			{
				TextBuffer hex = new TextBuffer();
				ChallengeUtils.encodeRangeTo(checkBuffer.toBytes(), checkBuffer.length(), hex);
				checkBuffer.assignBytesPrefix(hex.toBytes(), hex.length());
			}
		}
	}

	/**
	 * Uses headerForm, or unpacks headerProgram when the form is empty; it throws code 102 when
	 * neither is set.
	 */
	public final void loadPrivateKey()
	{

		boolean hasProgram = headerProgram != null;

		if (headerForm.isEmpty() && !hasProgram)
			throw new CryptoException(102, ChallengeUtils.unscrambleWithKey("", 4));

		BlockInfo key = new BlockInfo();
		if (hasProgram && headerForm.isEmpty())
			key = unpackForm(headerProgram, false);
		else
			headerForm.copyTo(key, true);

		try
		{
			provider.process(key);
		} catch (CheckedCryptoException checkedcryptoexception)
		{
			throw new CryptoException(checkedcryptoexception);
		}
		chunkSize = provider.count();
	}

	@Override
	public void accept(int code, String message)
	{
		if (listener != null)
			listener.onText(code, message);
	}

	/**
	 * Closes only the streams flagged for closing and sets them to null, so the next openStreams
	 * opens fresh ones. Bytes from an in-memory output stream are copied into outputData before it
	 * is closed. A close failure becomes code 304.
	 */
	public final void closeStreams()
	{

		try
		{

			if (closeInputStream)
			{

				if (inputStream != null)
				{

					inputStream.close();
					inputStream = null;

				}
			}
			if (closeOutputStream)
			{

				if (outputStream != null)
				{

					if (outputStream instanceof ByteArrayOutputStream)
					{

						byte bytes[] = ((ByteArrayOutputStream) outputStream)
								.toByteArray();
						outputData.setBytes(bytes);

					}
					outputStream.close();
					outputStream = null;
				}
			}
		}

		catch (IOException exception)
		{
			throw new CryptoException(304, ChallengeUtils.unscramble(3, ""));
		}

	}

	// Verifies the signature in compressedBuffer against the digest in checkBuffer
	public final boolean checkData()
	{

		String algorithm = ChallengeUtils.describeCode(stage);
		TextBuffer digest = new TextBuffer();
		TextBuffer signature = new TextBuffer();

		loadPublicKey(false);
		if (compressedBuffer.length() <= 0)
			throw new CryptoException(124, ChallengeUtils.unscrambleWithKey("", 5));

		if (toggle5)
		{
			ChallengeUtils.decodeHexTo(compressedBuffer.contents(), signature);
			ChallengeUtils.decodeHexTo(checkBuffer.contents(), digest);
		} else
		{
			digest.assignBytesPrefix(checkBuffer.toBytes(), checkBuffer.length());
			signature.assignBytesPrefix(compressedBuffer.toBytes(), compressedBuffer.length());
		}

		try
		{
			return provider.verify(digest.toBytes(), algorithm, signature.toBytes(),
					toggle6, compressionMethod, toggle2);

		} catch (CheckedCryptoException ex)
		{
			throw new CryptoException(ex);
		}
	}

}
