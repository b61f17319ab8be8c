package app.license;

import java.util.EventObject;

// The check of a server certificate (passed on as SdkListener.onCheck).
public class VerifyEvent extends EventObject
{
    public byte[] encoded = null;
    public String subject = null;
    public String issuer = null;
    public String status = null;
    /**
     * whether the server certificate is accepted; the listener may change it
     */
    public boolean accept = false;

    public VerifyEvent(Object source)
    {
	super(source);
    }
}
