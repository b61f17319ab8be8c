package app.license;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import crypto.CryptoException;

import error.WrappedException;

import java.io.Serializable;

import app.codec.ExtendedResultListener;
import app.codec.ProtocolSession2;
import app.codec.SessionHandler;

import util.ChallengeUtils;

public class ClientSession implements
ExtendedResultListener, Serializable
{
public SessionHandler engine = null;
public transient SdkCallback listener = null;

/**
 * passed to the license check
 */
public String target = null;
public Context context = null;

/**
 * true if the session was initialized
 */
public boolean initialized = false;


public ClientSession()
{
    this(null, null);
}

public void setTitle(String title)
{
    try
    {
	engine.nameBuffer.setValue(title);
    }
    catch (CryptoException cx)
    {
	throw sneakyThrow(new WrappedException(cx));
    }
}

public MessageList getCommands()
{
    MessageList cl = new MessageList(engine.commandQueue, false);
    return cl;
}

/**
 * Shows an alert dialog with a text.
 * 
 * @param msg
 *            a text
 */
public final void showDialog(final String msg)
{
    // prepare Looper if this message is run in its own thread
    final boolean inline = Looper.myLooper() == null;
    if (inline)
	Looper.prepare();

    final AlertDialog.Builder adb = new AlertDialog.Builder(
		context);
    final Handler h = new Handler();

    DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener()
    {
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	    // clean up the looper
	    dialog.dismiss();
	    if (inline)
	    {
		h.post(new Runnable()
		{
		    @Override
		    public void run()
		    {
			Looper.myLooper().quit();
		    }
		});
	    }
	}
    };

    adb.setMessage(msg);
    adb.setCancelable(false);

    adb.setPositiveButton(ChallengeUtils.unscrambleText(561,""), cl);

    if (inline)
    {
	h.post(new Runnable()
	{
	    @Override
	    public void run()
	    {
		adb.show();
	    }
	});
	// show the dialog and wait for its dismissal
	Looper.loop();
	ChallengeUtils.unscrambleText(-91, "");
	ChallengeUtils.unscrambleText(425, "");
    }
    else
	adb.show();
}
/**
 * Starts the transfer operation.
 */
public void start()
{
    try
    {
	if (!initialized)
	{
	    reportError();
	    initialized = true;
	}
	engine.startTransfer();
    }
    catch (CryptoException x)
    {
	throw sneakyThrow(new WrappedException(x));
    }
}
/**
 * Opens the session.
 * 
 * @throws WrappedException
 *             a common exception
 */
public void open() throws WrappedException
{
    try
    {
	if (!initialized)
	{
	    reportError();
	    initialized = true;
	}
	engine.writeReport();
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}
/**
 * Runs the license check. A failure is rethrown, unless a context is set and
 * its message matches neither of the two checked texts; then the message is
 * shown in a dialog instead.
 */
public final void reportError()
{
    try
    {
	LicenseVerifier.checkLicense(14, ClientSession.class, target);
    }
    catch (RuntimeException x)
    {
	ChallengeUtils.unscrambleWithKey("", 55);
	x.getMessage();
	if (context == null)
	    throw x;
	if (x.getMessage().contains(ChallengeUtils.unscrambleWithKey("", 54)))
	    throw x;
	if (x.getMessage().contains(ChallengeUtils.unscrambleWithKey("", 96)))
	    throw x;
	StringBuilder sb = new StringBuilder();
	sb.append(ChallengeUtils.unscrambleWithKey("", -82));
	sb.append(ChallengeUtils.unscrambleWithKey("", 90));
	sb.append(ChallengeUtils.unscrambleWithKey("", 2793));
	sb.append(ChallengeUtils.unscrambleWithKey("", 2279));
	sb.append(ChallengeUtils.unscrambleWithKey("", 93));
	showDialog(sb.toString());
	initialized = true;
    }
    /* the context is released after the check in every case */
    finally
    {
	context = null;
    }
}
/**
 * sets the certificate item
 * 
 * @param cw
 *            the wrapper to use, or <code>null</code>
 * @throws WrappedException
 *             a common exception
 */
public void setCertificate(ItemWrapper cw) throws WrappedException
{
    try
    {
	engine.listener4 = (cw != null) ? cw.item : null;
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}

/**
 * associates a listener with this session
 * 
 * @param listener
 *            the new listener
 */
public synchronized void setListener(SdkCallback listener) throws java.util.TooManyListenersException
{
    this.listener = listener;
}

/**
 * sends a command
 * 
 * @param cmd
 *            the command to send
 * @throws WrappedException
 *             a common exception
 */
public void send(String cmd) throws WrappedException
{
    try
    {
	if (!initialized)
	{
	    reportError();
	    initialized = true;
	}
	engine.handleCommand2(cmd);
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}


@Override
public void finalize() throws Throwable {
    try {
        final SessionHandler processor = this.engine;
        if (processor != null) {
            processor.finish();
        }
    }
    catch (CryptoException ex) {
        throw new WrappedException(ex);
    }
    finally {
        super.finalize();
    }
}

/**
 * Sets the debug mode.
 * 
 * @param val
 *            the new debug mode
 * @throws WrappedException
 *             a wrapped exception
 */
public void setDebug(boolean val) throws WrappedException
{
    try
    {
	engine.activeFlag = val;
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}
/**
 * @return the transfers in the current session
 */
public WrapperList getUploads()
{
    WrapperList v = new WrapperList(engine.channels, false);
    return v;
}
/**
 * Passes received data to the listener, which may change the chunked flag.
 */
@Override
public void onBlob(final byte[] data, final String location, final String contentType, final String charset,
                       final boolean[] chunkBuffer) {
        if (this.listener != null) {
            final BlobEvent bc = new BlobEvent(this);
            bc.data = data;
            bc.location = location;
            bc.contentType = contentType;
            bc.charset = charset;
            bc.chunked = chunkBuffer[0];
            try {
                this.listener.onData(bc);
            }
            catch (Throwable t) {
                final CryptoException cx = new CryptoException(-1, ChallengeUtils.unscrambleText(-56,"") + t.getMessage());
                cx.initCause(t);
                final ErrorEvent ce = new ErrorEvent(this);
                ce.code = cx.errorCode;
                ce.description = cx.getMessage();
                this.listener.onError(ce);
                this.engine.reportException(cx);
            }
            chunkBuffer[0] = bc.chunked;
        }
    }


/**
 * Sends a command.
 * 
 * @param cmd
 *            the command
 * @return a response to the command
 * @throws WrappedException
 *             a wrapped exception
 */
public String query(String cmd) throws WrappedException 
	{	
	    try {
	        if (!this.initialized) {
	            this.reportError();
	            this.initialized = true;
	        }
	        return this.engine.sendQuery(cmd);
	    }
	    catch (CryptoException cryptoException) {
	        throw new WrappedException(cryptoException);
	    }
	}

/**
 * Passes an error message to a listener.
 * 
 * @param msg
 *            a message
 */
@Override
public void onError(String msg) {
    if (this.listener != null) {
        final ResultEvent error = new ResultEvent(this);
        error.result = msg;
        try {
            this.listener.onResult(error);
        }
        catch (Throwable t) {
            final CryptoException cx = new CryptoException(-1, ChallengeUtils.unscrambleText(-65,"") + t.getMessage());
            cx.initCause(t);
            ErrorEvent ce = new ErrorEvent(this);
            ce.code = cx.errorCode;
            ce.description = cx.getMessage();
            this.listener.onError(ce);
            this.engine.reportException(cx);
        }
    }
}


/**
 * specifies whether to allow a redirect
 * 
 * @param val
 *            <code>true</code> if redirection is allowed
 * @throws WrappedException
 *             a common exception
 */
public void setAllowRedirect(boolean val) throws WrappedException
{
    try
    {
	engine.closed22 = val;
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}

/**
 * @return the version
 */
public String getVersion()
{
    String s = ConfigBase.getName();
    return s;
}
/**
 * sets the username
 * 
 * @param username
 *            the username's new value
 * @throws WrappedException
 *             a common exception
 */
public void setUsername(String username) throws WrappedException
{
    try
    {
	engine.biasD.setValue(username);
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}

/**
 * returns the engine's result
 * 
 * @return the result
 * @throws WrappedException
 *             a wrapped exception
 */
public String getStatus() throws WrappedException
{
    try
    {
	if (!initialized)
	{
	    reportError();
	    initialized = true;
	}
	return engine.takeResult();
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}
/**
 * sets the remote path
 * 
 * @param path
 *            the remote path
 * @throws WrappedException
 *             a wrapped exception
 */
public void setPath(String path) throws WrappedException
{
    try
    {
	engine.rawResponse.setValue(path);
    }
    catch (CryptoException x)
    {
	throw new WrappedException(x);
    }
}
/**
 * @return the records in the current session
 */
public RecordList getHistory()
{
    RecordList rl = new RecordList(engine.historyList, true);
    return rl;
}

/**
 * Constructor
 * 
 * @param ctx
 *            a context for the license dialog
 * @param pageURI
 *            passed to the license check
 */
public ClientSession(Context ctx, String pageURI)
{
    target = pageURI;
    context = ctx;

    try
    {
	engine = new SessionHandler(this, this);
	engine.initializing = true;
	// tell the engine whether the calling thread has a looper
	if (engine.looperSupported)
	{
	    engine.setUseLooper(Looper.myLooper() != null);
	}
	engine.flagBuffer.setValue("");
	engine.biasD.setValue("");
	engine.rawResponse.setValue("");
	ProtocolSession2 session = engine;
	session.activeFlag = false;
	session.nameBuffer.setValue("");
	engine.authorBuffer.setValue("");
	engine.setTimeout(30);
	session.closed22 = false;
	session.detailBuf.setValue("");
    }
    catch (CryptoException x)
    {
	// setup errors are ignored
    }
    engine.initializing = false;
}

/**
 * Throws a checked exception without declaring it.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
{
    throw (T) thrown;
}

}
