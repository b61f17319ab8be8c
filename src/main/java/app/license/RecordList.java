/*
 * Presents a list of TextPair records as RecordWrapper objects. decode wraps a stored TextPair in
 * a new RecordWrapper, and encode hands back the wrapper's TextPair. addAll inserts clones of the
 * given wrappers rather than the wrappers themselves. clone builds a new Vector of cloned
 * TextPairs and keeps this list's readOnly setting.
 */
package app.license;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import app.codec.ConvertingList;
import app.codec.TextPair;

import util.ChallengeUtils;

public final class RecordList
extends ConvertingList implements Cloneable
{

/**
 * constructor
 * 
 * @param records
 *            the wrapped records
 * @param readOnly
 *            <code>true</code> if this {@link ConvertingList} is an immutable list
 */
public RecordList(List records, boolean readOnly)
{
    super(records, readOnly);
}

@Override
public Object encode(Object obj)
{
    return ((RecordWrapper)obj).item;
}


@Override
public Object decode(Object o)
{
    TextPair p2 = (TextPair)o;
    return new RecordWrapper(p2);
}

@Override
public boolean addAll(int index, Collection c)
{
    if (readOnly)
    {
	throw new UnsupportedOperationException(ChallengeUtils.unscrambleWithKey("", 1029));
    }
    Iterator iterator = c.iterator();
    // The result only reports whether c had any element, read before anything is inserted.
    boolean b = iterator.hasNext();
    while (iterator.hasNext()) {
        // Inserting at index and then moving to index + 1 keeps the source order: starting at 2
        // with wrappers A and B, A lands at 2 and B at 3.
        int next = index + 1;
        Object o = iterator.next();
        try {
            add(index, (RecordWrapper)((RecordWrapper)o).clone());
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
public boolean addAll(Collection c)
{
    // Appending is an insert at the current end, so the cloning rules of the indexed addAll apply
    // here too.
    return addAll(super.size(), c);
}

@Override
public int size()
{
    return super.size();
}

@Override
public Object clone() throws CloneNotSupportedException
{
    Vector records = new Vector();
    int i = 0;
    while (i < super.size())
    {
	RecordWrapper w = (RecordWrapper)get(i);
	// The new list stores clones of the TextPair items, not of the wrappers.
	records.add(w.item.clone());
	i++;
    }
    return new RecordList(records, readOnly);
}

}
