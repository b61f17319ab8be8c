package app.license;

import java.util.EventObject;

public class DataEvent extends EventObject
{
    /**
     * an array of bytes that are contained in the event
     */
    public byte[] data = null;

    /**
     * @param source
     *            the source object
     */
    public DataEvent(Object source)
    {
	super(source);
    }
}
