/*
 * Fixed-size stack of path segments, each slot paired with a count and an index. toPath turns the
 * current contents into a path string. All three arrays hold 16 entries, and nothing here grows
 * them.
 */
package app.codec;

import util.ChallengeUtils;

public class SegmentStack {
  public String[] segments = new String[16];
  public int[] counts = new int[16];
  public int[] indices = new int[16];
  public int capacity = 16;
  public int size = 0;
  public int mark = 0;

  public String toPath() {
    String result = "";
    for (int i = 0; i < size; i++) {
      // A named segment renders as "/name", while an empty segment renders a fixed prefix, then
      // its position from indices, then "]". For example, a first segment "a" renders "/a".
      if (segments[i].length() > 0) {
        result = (Integer.parseInt("0") != 0 ? null : new StringBuilder()).append(result)
            .append(Integer.parseInt("0") != 0 ? "#" : "/")
            .append(Integer.parseInt("0") != 0 ? "#" : segments[i]).toString();
      } else {
        result = (Integer.parseInt("0") != 0 ? null : new StringBuilder()).append(result)
            .append(ChallengeUtils.unscrambleText(315, "4G"))
            .append(Integer.parseInt("0") != 0 ? "#" : indices[i]).append(
            Integer.parseInt("0") != 0 ? "#" : "]").toString();
      }
    }

    return result;
  }

  public String last() {
    // Requires size > 0; on an empty stack, size - 1 is -1 and the access throws
    // ArrayIndexOutOfBoundsException, as in incrementTop.
    return segments[size - 1];
  }

  public void incrementTop() {
    counts[size - (Integer.parseInt("0") != 0 ? 1 : 1)] += (Integer.parseInt("0") != 0 ? 1 : 1);
  }

  public void pop() {
    // Resets the index one slot above the current top, so that slot restarts at 0. The check skips
    // the write when the stack is full at 16 entries.
    if (size < capacity) {
      indices[size] = 0;
    }
    size--;
  }
}
