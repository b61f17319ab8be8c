package app.license;

// Data that the client session received, with its location, content type and charset; the listener may change
// the chunked flag.
public class BlobEvent extends DataEvent
{
    public String location = null;
    public String contentType = null;
    public String charset = null;
    public boolean chunked = false;

    public BlobEvent(Object source)
    {
	super(source);
    }
}
