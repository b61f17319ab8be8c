/*
 * Keeps strings in a growable Vector with lenient reads. get returns an empty string for an
 * out-of-range index or a null slot, and getInt turns any entry that does not parse into 0.
 */
package app.codec;

import java.util.Vector;

public class StringList
{ public Vector items = new Vector();

  public int size(){ return this.items.size(); }

  /**
   * setElementAt needs an index below the current size, so call resize first to grow the list.
   */
  public int setAt(int index, String v)
  { this.items.setElementAt(v, index);
    return 0;
  }

  public int add(String s)
  { this.items.addElement(s);
    return 0;
  }

  public String get(int index)
  { if (index < 0 || index >= this.items.size()) return "";
    return (this.items.elementAt(index) != null ? this.items.elementAt(index).toString() : "");
  }

  public int getInt(int index)
  { int result;
    try
    { result = Integer.parseInt(get(index));
    } catch (Exception e)
    { result = 0;
    }
    return result;
  }

  public void clear(){ this.items.setSize(0); }
  /**
   * Growing pads with null slots, which get reads as empty strings; shrinking drops trailing
   * entries.
   */
  public int resize(int newSize){ this.items.setSize(newSize); return 0; }

  @Override
  public String toString()
  { StringBuilder sb = new StringBuilder("[");
    if (this.items.size() > 0)
    { sb.append(this.items.elementAt(0).toString());
      for (int i=1; i<this.items.size(); i++)
      { sb.append(",");
        sb.append(this.items.elementAt(i).toString());
      }
    }
    sb.append("]");
    return sb.toString();
  }
}
