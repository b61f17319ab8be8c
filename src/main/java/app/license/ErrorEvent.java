package app.license;

import java.util.EventObject;

// An error of the client session: its code and description.
public class ErrorEvent extends EventObject
{
    public int code = 0;
    public String description = null;

    public ErrorEvent(Object source)
    {
	super(source);
    }
}
