package app.license;

import java.util.EventObject;

// Data the client session sent (passed on as SdkListener.onDataSent).
public class StatusEvent extends EventObject
{
    public byte[] status = null;

    public StatusEvent(Object source)
    {
	super(source);
    }
}
