package app.license;

import java.util.EventObject;

// A log line of the client session.
public class LogEvent extends EventObject
{
    public int level = 0;
    public String message = null;
    public String type = null;

    public LogEvent(Object source)
    {
	super(source);
    }
}
