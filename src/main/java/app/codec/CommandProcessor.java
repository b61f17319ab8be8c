package app.codec;

import crypto.CryptoException;
import java.io.File;
import java.lang.reflect.Method;
import java.security.Security;
import java.util.Locale;
import text.TextBuilder;
import util.ChallengeUtils;

/**
 * Reads and executes setting commands and answers queries about the current settings.
 */
public class CommandProcessor {
	public boolean busy = false;

	public PasswordCipher output = new PasswordCipher(false);

	/**
	 * Pending error, rethrown by {@link #rethrowPending() rethrowPending}.
	 */
	public CryptoException error = null;

	/**
	 * Pending error, rethrown by {@link #rethrowPending() rethrowPending}
	 * when there is no {@link #error error}.
	 */
	public CryptoException deferredError = null;

	/**
	 * Set once {@link #Exit() Exit} has run.
	 */
	public boolean finished = false;

	/**
	 * Lock guarding {@link #error error} and {@link #deferredError deferredError}.
	 */
	public Object lock = null;

	/**
	 * Bit flags; any set flag makes {@link #needsRefresh needsRefresh} return true.
	 */
	public int flags = 0;

	public static boolean featureEnabled = true;

	/**
	 * Empty array of bytes.
	 */
	public static final byte[] emptyBytes = new byte[0];

	/**
	 * Empty array of chars.
	 */
	public static final char[] emptyChars = new char[0];

	/**
	 * CR.
	 */
	public static final byte[] crBytes = new byte[1];
	/**
	 * LF.
	 */
	public static final byte[] lfBytes = new byte[1];
	/**
	 * CR LF.
	 */
	public static final byte[] crlfBytes = new byte[2];

	/**
	 * CR LF CR LF.
	 */
	public static final byte[] doubleCrlfBytes = new byte[4];

	static {
		crBytes[0] = 13;
		lfBytes[0] = 10;
		crlfBytes[0] = 13;
		crlfBytes[1] = 10;
		doubleCrlfBytes[0] = 13;
		doubleCrlfBytes[1] = 10;
		doubleCrlfBytes[2] = 13;
		doubleCrlfBytes[3] = 10;
	}

	public static final String lineSeparator = System.getProperty(ChallengeUtils.unscrambleWithKey("", 35), ChallengeUtils.unscrambleWithKey("", -2));

	static {
		SystemSettings.setLineSeparator(lineSeparator);
	}

	public static final String fileSeparator = File.separator;

	public static boolean restricted = false;

	static {
		String value = System.getProperty(ChallengeUtils.unscrambleWithKey("", 198));
		if (value != null && value.equalsIgnoreCase(ChallengeUtils.unscrambleWithKey("", -102))) {
			restricted = true;
			featureEnabled = false;
		}
	}

	public static boolean verbose = false;


	public static boolean strict = true;

	public static boolean quiet = true;



	public CommandProcessor(Object target) {
		this.setTarget(target);
		Locale locale = Locale.getDefault();
		int m = (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) ? 1 : 0;
		this.output.setMode(m);
	}

	public static void setEnabled(boolean mode) {
		if (mode) {
			String message = Integer.parseInt("") != 0 ? null : ChallengeUtils.unscrambleText(5,"");
			if (restricted)
			throw new CryptoException(702, message);
		}
		featureEnabled = mode;
	}

	/**
	 * Executes a setting command, or returns the current value if the command has no value.
	 */
	public String processCommand(NameValuePair command) {
		String response = "";
		if (command.matchesName(ChallengeUtils.unscrambleText(507,""))) {
			if (command.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(featureEnabled).toString();
			} else {
				setEnabled(command.getBooleanValue());
			}
		} else if (command.matchesName(ChallengeUtils.unscrambleText(765,"")) || command.matchesName(ChallengeUtils.unscrambleText(198,""))) {
			if (command.valueless) {
				return TextBuilder.start("").append(! featureEnabled).toString();
			} else {
				setEnabled(! command.getBooleanValue());
			}
		} else if (command.matchesName(ChallengeUtils.unscrambleText(129,""))) {
			if (command.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(verbose).toString();
			} else {
				if (command.getBooleanValue()) {
					int check = Integer.parseInt("");
					if (Security.getProvider(check != 0 ? null : ChallengeUtils.unscrambleText(-5,"")) == null) {
						throw new CryptoException(
							ChallengeUtils.unscrambleText(5,"")
						);
					}
					try {
						String className = Integer.parseInt("") != 0 ? null : ChallengeUtils.unscrambleText(6,"");
						Class checkedClass = Class.forName(className);
						Method checkMethod=(Integer.parseInt("")==0)?checkedClass.getDeclaredMethod(ChallengeUtils.unscrambleText(87,"")):null;
						if (!((Boolean) checkMethod.invoke(checkedClass))) {
							throw new CryptoException(
								ChallengeUtils.unscrambleText(407,"")
							);
						}
					}
					catch (Exception e) {
						throw new CryptoException(702,
							ChallengeUtils.unscrambleText(57,"") +
							e.getMessage()
						);
					}
					flags |= 0x40000000;
				} else {
					flags &= 0xbfffffff;
				}
				Backend.setInstance(Backend.create(
					(verbose = command.getBooleanValue()) ? 2 : 1
				));
			}
		} else if (command.matchesName(ChallengeUtils.unscrambleText(-25,""))) {
			if (command.valueless) {
				return Backend.instance.getVersion();
			} else {
				Backend.setInstance(command.value);
			}
		} else if (command.matchesName(ChallengeUtils.unscrambleText(-12,"")) || command.matchesName(ChallengeUtils.unscrambleText(137,""))) {
			if (command.valueless) {
				return output.getFullLabel();
			} else {
				writeText(command.value);
			}
		} else if (command.matchesName(ChallengeUtils.unscrambleText(2337,""))) {
			if (command.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(this.output.mode).toString();
			} else {
				int mode = command.getIntValue();
				this.output.setMode(mode);
			}
		} else if (command.matchesName(ChallengeUtils.unscrambleText(163,"")) && command.valueless) {
			return ChallengeUtils.unscrambleText(82,"");
		} else if (command.matchesName(ChallengeUtils.unscrambleText(-104,""))) {
			if (command.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(strict).toString();
			} else {
				strict = command.getBooleanValue();
			}
		} else if (command.matchesName(ChallengeUtils.unscrambleText(1927,""))) {
			if (command.valueless) {
				StringBuilder builder = new StringBuilder();
				if (Integer.parseInt("") == 0) {
					builder.append("");
				}
				return builder.append(quiet).toString();
			} else {
				quiet = command.getBooleanValue();
			}
		} else {
			throw new CryptoException(202, TextBuilder.format(6, "", new StringBuilder().append(ChallengeUtils.unscrambleText(1071,"")).append(command.name)));
		}
		return response;
	}

	/**
	 * Passes the error code and message of the exception to {@link #accept accept}.
	 * @see #recordError
	 */
	public void reportError(CryptoException exception) {
		if (exception != null) {
			accept(exception.errorCode, exception.getMessage());
		} else if (Integer.parseInt("") != 0) {
			accept(1, ChallengeUtils.unscrambleWithKey(null, 0));
		} else {
			accept(0, ChallengeUtils.unscrambleWithKey("", -85));
		}
	}

	/**
	 * Clears the pending error if given null; otherwise records the error
	 * unless one is already pending.
	 * @see #rethrowPending
	 */
	public void recordError(Exception error) {
		synchronized(lock) {
			if (error == null) {
				this.error = null;
			} else if (this.error == null) {
				this.error = (error instanceof CryptoException) ? (CryptoException) error : new CryptoException(error);
			}
		}
	}

	public void setTarget(Object target) {
		if (target == null) throw new CryptoException(202, ChallengeUtils.unscrambleText(6,""));
		lock = target;
	}

	/**
	 * Like compareTo, but ignoring case.
	 */
	public int compareIgnoreCase(String a, String b) {
		return a.toLowerCase().compareTo(b.toLowerCase());
	}

	public void activate(boolean isBusy) {
		if (isBusy)
		flags |= 0x1;
		else
		flags &= 0xfffffffe;
	}


	public void Exit() {
		try {
			onStateChanged(!finished);
		} finally {
			finished = true;
		}
	}

	public boolean needsRefresh() {
		return flags != 0 || (! featureEnabled && ! restricted);
	}


	/**
	 * Parses the line as a command and processes it.
	 */
	public String processText(String line) {
		NameValuePair command = new NameValuePair(line);
		String response = processCommand(command);
		return response;
	}

	/**
	 * Throws the pending error, or else the deferred one, and clears it.
	 */
	public void rethrowPending() {
		synchronized (lock) {
			if (error != null) {
				try {
					throw error;
				} finally {
					error = null;
				}
			} else if (deferredError != null) {
				try {
					throw deferredError;
				} finally {
					deferredError = null;
				}
			}
		}
	}


	public void writeText(String text) {
		output.parseLabel(text);
	}


	/**
	 * @param dataCode the error code
	 * @param text the error message
	 */
	public void accept(int dataCode, String text) {
	}

	/**
	 * Called by {@link #Exit() Exit}; the argument is true on the first call only.
	 */
	public void onStateChanged(boolean activated) {
	}

}
