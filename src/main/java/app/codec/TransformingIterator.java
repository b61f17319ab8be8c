/*
 * Iterator adapter that maps each element of a source iterator through transform.
 */
package app.codec;

import java.util.Iterator;

import util.ChallengeUtils;

public abstract class TransformingIterator<OUT_T, IN_T>
	implements Iterator<OUT_T>
{
  public Iterator			source = null;
  public boolean			unmodifiable = false;

  public TransformingIterator(Iterator baseIterator, boolean readOnly)
  {
    source = baseIterator;
    unmodifiable = readOnly;
  }

  public abstract OUT_T transform(IN_T value);

  @Override
  public boolean hasNext()
  {
    return(source.hasNext());
  }
    
  @Override
  public OUT_T next()
  {
    IN_T	baseElement = ( IN_T )source.next();
    // A null source element is returned as null without calling transform.
    if (baseElement == null)
      return(null);
    return(transform(baseElement));
  }
    
  @Override
  public void remove()
  {
    // A read-only adapter refuses removal; otherwise removal is passed on to the source.
    if (unmodifiable)
      throw(new UnsupportedOperationException(ChallengeUtils.unscrambleWithKey("Vj~n|jvoo\"svjnnj`~nh7.l\u007f}~vwa\u007fxv9sh<o{~$l--(<h", 2457)));
    source.remove();
  }    
}
