/*
 * Clears an entry's name and value so it holds no strings; a null entry is ignored.
 */
package app.license;

// Releases the command-queue entries (app.detect.IntegrityChecker.release).
public final class MessageCodec
{
    private MessageCodec()
    {
    }

    public static void dispose(MessageItem item)
    {
	if (item != null)
	{
	    item.name = null;
	    item.value = null;
	}
    }
}
