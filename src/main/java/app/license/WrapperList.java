package app.license;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import app.codec.ConvertingList;
import app.codec.TlsSession;

import util.ChallengeUtils;

public final class WrapperList extends ConvertingList implements Cloneable
{
    /**
     * Constructor.
     * 
     * @param commandList
     *            the {@link TlsSession} objects.
     * @param isReadOnly
     *            <code>true</code> if this {@link ConvertingList} is an immutable list
     */
    public WrapperList(List commandList, boolean isReadOnly)
    {
	super(commandList, isReadOnly);
    }

    @Override
    public Object encode(Object obj)
    {
	return unwrap((ItemWrapper)obj);
    }

    
    @Override
    public boolean addAll(int index, Collection c)
	{
	    if (readOnly) {
	        throw new UnsupportedOperationException(ChallengeUtils.unscrambleText(83, ""));
	    }
	    Iterator iterator = c.iterator();
	    boolean b = iterator.hasNext();
	    while (iterator.hasNext()) {
	        int next = index + 1;
	        Object o = iterator.next();
	        try {
	            add(index, (ItemWrapper)((ItemWrapper)o).clone());
	            index = next;
	        }
	        catch (CloneNotSupportedException ex) {
	            // after a failed copy the following element is added as it is
	            index = next;
	            add(index, iterator.next());
	            index++;
	        }
	    }
	    return b;
	}

    @Override
    public Object clone() throws CloneNotSupportedException
    {
	Vector cmds = new Vector();
	for (int i = 0; i < size(); i++)
	{
	    ItemWrapper cw = (ItemWrapper) get(i);
	    cmds.add(unwrap(cw).clone());
	}
	return new WrapperList(cmds, readOnly);
    }

    
    @Override
    public boolean addAll(Collection c)
	{
	    return addAll(super.size(), c);}

    @Override
    public int size() {return ((Integer)super.size()).intValue();}
    

    @Override
    public Object decode(Object obj)
    {
	TlsSession c = (TlsSession) obj;
	return new ItemWrapper(c);
    }

    /**
     * Extracts the object wrapped in the parameter.
     * 
     * @param cw
     *            the wrapper that holds the object to extract
     * @return the object wrapped in the parameter.
     */
    public TlsSession unwrap(ItemWrapper cw)
    {
	return cw.item;
    }
    
}
