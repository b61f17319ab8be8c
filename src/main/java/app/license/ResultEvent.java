package app.license;

import java.util.EventObject;

// A status message of the client session (passed on as SdkListener.onMessage).
public class ResultEvent extends EventObject
{
    public String result = null;

    public ResultEvent(Object source)
    {
	super(source);
    }
}
