/*
 * Wraps one TextPair in the public item field. The no-argument constructor starts from a new
 * TextPair, and clone wraps a clone of item instead of sharing it.
 */
package app.license;

import app.codec.TextPair;

public class RecordWrapper implements Cloneable
{
    public TextPair item = null;

    /**
     * Constructor
     */
    public RecordWrapper()
    {
	super();
	item = new TextPair();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
	return new RecordWrapper((TextPair) item.clone());
    }

    /**
     * Constructor
     * 
     * @param item
     *            the wrapped <code>TextPair</code>
     */
    public RecordWrapper(TextPair item)
    {
	super();
	this.item = item;
    }
}
