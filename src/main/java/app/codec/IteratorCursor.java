/*
 * Steps through an Iterator and keeps the latest element in current. At the end, advance returns
 * false and current keeps its last value.
 */
package app.codec;

import java.util.Iterator;

public class IteratorCursor
{
  public Iterator	iterator = null;
  public Object	current = null;

  public IteratorCursor(Iterator iter)
  {
    iterator = iter;
  }

  public boolean advance()
  {
    if (iterator.hasNext())
      current = iterator.next();
    else
      return false;
    return true;
  }
}
