/*
 * Holds one TlsSession in the public item field. Either the caller supplies that session or a
 * constructor creates it. The four-argument constructor builds the session from its arguments and
 * rethrows a CryptoException as a WrappedException. clone makes a new wrapper around item.clone()
 * rather than sharing the same item.
 */
package app.license;

import crypto.CryptoException;

import error.WrappedException;

import app.codec.TlsSession;

public class ItemWrapper implements Cloneable
{
    public TlsSession item = null;

    /**
     * constructor
     */
    public ItemWrapper()
    {
	super();
	item = new TlsSession();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
	// A wrapper built with a null item fails here with a NullPointerException.
	return new ItemWrapper((TlsSession) item.clone());
    }

    /**
     * creates a new <code>ItemWrapper</code>
     * 
     * @throws WrappedException
     *             if the session cannot be created
     */
    public ItemWrapper(int pid, String certificatePath, String password,
			String certificateLocation) throws WrappedException
    {
	try
	{
	    item = new TlsSession(pid, certificatePath, password,
			certificateLocation);
	}
	catch (CryptoException x)
	{
	    throw new WrappedException(x);
	}
    }

    /**
     * Constructor
     * 
     * @param item
     *            an item
     */
    public ItemWrapper(TlsSession item)
    {
	super();
	this.item = item;
    }
    
    
}
