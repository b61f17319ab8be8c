package app.license;

import java.util.AbstractList;
import java.util.List;

/**
 * The command queue of a client session as a list of {@link MessageItem}s.
 */
public final class MessageList extends AbstractList<MessageItem>
{
    public final List<MessageItem> backing;
    public final boolean readOnly;

    /**
     * @param backing
     *            the session's queue
     * @param readOnly
     *            <code>true</code> if this list is immutable
     */
    public MessageList(List<MessageItem> backing, boolean readOnly)
    {
	this.backing = backing;
	this.readOnly = readOnly;
    }

    @Override
    public MessageItem get(int index)
    {
	return backing.get(index);
    }

    @Override
    public int size()
    {
	return backing.size();
    }

    @Override
    public void add(int index, MessageItem item)
    {
	checkWritable();
	backing.add(index, item);
    }

    @Override
    public MessageItem set(int index, MessageItem item)
    {
	checkWritable();
	return backing.set(index, item);
    }

    @Override
    public MessageItem remove(int index)
    {
	checkWritable();
	return backing.remove(index);
    }

    private void checkWritable()
    {
	if (readOnly)
	{
	    throw new UnsupportedOperationException();
	}
    }
}
