/*
 * Tree node whose children form a doubly linked sibling list, with first and last pointers and a
 * running childCount. resolvePath and resolveFrom each consume one path segment per step, from a
 * StringTokenizer or a PathParser. splitIndex separates an optional index selector from each
 * segment, and a child is picked by name, by counted match or by counting back from the end. They
 * then recurse into the chosen child while segments remain. Resolution writes the chosen position
 * into value, and getQualifiedName and getDisplayName print that value for unnamed nodes. The
 * markup fields hold where a node's tag and content sit in a tokenizer buffer.
 */
package app.codec;

import java.util.StringTokenizer;
import java.util.Vector;
import util.ChallengeUtils;

public class PathNode extends BaseCipher {
   /**
    * Sibling links are set by linkAfter; a node with no previous or next sibling has null here.
    */
   public PathNode prevSibling;
   public PathNode nextSibling;
   public PathNode firstChild;
   public PathNode lastChild;
   public int level;
   public StringBuffer text = new StringBuffer();
   public boolean quoted = false;
   /**
    * Raised by one on every link and never lowered here; the index checks compare against it.
    */
   public int childCount = 0;
   public String name = "";
   /**
    * Position written by resolvePath or resolveFrom when an index selector picked this node, and
    * printed for nodes without a name.
    */
   public int value = 0;
   public int marker = 0;
   public PathNode parent;
   public int ordinal;
   /**
    * Both ordinal fields take the constructor's ordinal.
    */
   public int ordinalOrigin;

   public PathNode() {
   }

   /** Separates an index selector from a path segment; the selector goes to arg1[0]. */
   public static String splitIndex(String str, String[] arg1) {
      boolean contains = str.contains("");
      int start = 1;
      if (contains) {
         StringBuffer base = new StringBuffer();

         // A backslash before '[', ']' or '\' yields that character literally and skips it, so
         // "a\[b" returns "a[b" with no selector. At an unescaped '[' with a closing position
         // after it, the text between goes to arg1[0], and the name ends before the '['.
         for(int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            if (c == '\\') {
               int next = i + 1;
               if (next < str.length()) {
                  char e = str.charAt(next);
                  if (e == '[' || e == ']' || e == '\\') {
                     base.append(str.charAt(next));
                     i = next;
                     continue;
                  }
               }
            }

            if (c == '[') {
               int ch = str.indexOf("", i);
               if (ch > i) {
                  arg1[0] = str.substring(i + 1, ch);
                  break;
               }
            }

            base.append(c);
         }

         return base.toString();
      }

      if (str.contains("")) {
         int end = str.indexOf("");
         if (Integer.parseInt("") == 0) {
            int close = str.indexOf("", end);
            start = end;
            end = close;
         }

         if (end > start) {
            arg1[0] = str.substring(start + 1, end);
            str = str.substring(0, start);
         }
      }

      return str;
   }

   /**
    * An empty string returns true; callers check the selector length before calling this.
    */
   public static boolean isDigits(String x) {
      for(int i = 0; i < x.length(); ++i) {
         if (!Character.isDigit(x.charAt(i))) {
            return false;
         }
      }

      return true;
   }

   /**
    * Each character adds its code minus '0' to ten times the total so far, so "42" gives 4, then
    * 4*10+2 = 42.
    */
   public static int parseDigits(String x) {
      int result = 0;

      for(int i = 0; i < x.length(); ++i) {
         int digit;
         if (Integer.parseInt("") != 0) {
            digit = 1;
         } else {
            result *= 10;
            digit = x.charAt(i);
         }

         digit -= 48;
         result += digit;
      }

      return result;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      Object clone = super.clone();
      return clone;
   }

   /**
    * matchSelf lets this node itself match the first segment, and a numeric index must then be 1.
    * zeroBased shifts numeric indexes up by one so that 0 names the first match.
    */
   public PathNode resolvePath(StringTokenizer tokenizer, boolean matchSelf, boolean zeroBased) {
      int parsed = Integer.parseInt("");
      PathNode selected = null;
      String segment;
      if (parsed != 0) {
         segment = null;
      } else {
         segment = tokenizer.nextToken();
      }

      if (segment.equals("")) {
         selected = this;
      } else if (segment.equals(ChallengeUtils.unscrambleWithKey("", 4))) {
         selected = this.parent;
      } else {
         int step;
         int size;
         String digits;
         if (Integer.parseInt("") != 0) {
            step = 15;
            digits = "";
            size = 0;
         } else {
            step = 3;
            digits = "";
            size = 1;
         }

         String[] index;
         String[] indexRef;
         if (step != 0) {
            index = new String[size];
            digits = "";
            indexRef = index;
            step = 0;
         } else {
            step += 10;
            indexRef = null;
            index = null;
         }

         if (Integer.parseInt(digits) != 0) {
            step += 7;
         } else {
            index[0] = "";
            step += 13;
         }

         if (step != 0) {
            segment = splitIndex(segment, indexRef);
         } else {
            segment = null;
            indexRef = null;
         }

         String position = indexRef[0];
         // A numeric index n counts only children whose name matches, but it is range-checked
         // against childCount, which counts all children. With children a, item, b, item,
         // "item[2]" stops at the second item; if fewer matches exist the loop ends on null.
         if (position.length() > 0 && this.firstChild != null) {
            if (isDigits(position)) {
               int n = parseDigits(position);
               if (zeroBased) {
                  ++n;
               }

               if (n < 1 || n > this.childCount) {
                  return null;
               }

               if (!matchSelf) {
                  for(selected = this.firstChild; selected != null; selected = selected.nextSibling) {
                     if (selected.matchesName(segment)) {
                        --n;
                     }

                     if (n == 0) {
                        break;
                     }
                  }

                  if (selected != null) {
                     // The raw selector number is stored, before the zeroBased shift.
                     selected.value = parseDigits(position);
                  }
               } else if (n != 1) {
                  return null;
               }
            } else {
               // A non-numeric selector must start with a fixed prefix; an optional "-k" after the
               // dash counts k matches back from the last child.
               if (!position.startsWith(ChallengeUtils.unscrambleWithKey("", 615))) {
                  return null;
               }

               int dash;
               if (Integer.parseInt("") != 0) {
                  dash = 1;
               } else {
                  dash = position.indexOf(45);
               }

               int fromEnd;
               if (dash > -1) {
                  String tail = position.substring(dash + 1).trim();
                  if (!isDigits(tail)) {
                     return null;
                  }

                  fromEnd = parseDigits(tail);
               } else {
                  fromEnd = 0;
               }

               // The walk starts at the last child and moves backwards, and last becomes that
               // child's parent, the node whose childCount is used.
               PathNode last = this.lastChild;
               if (Integer.parseInt("") == 0) {
                  PathNode lastParent = last.parent;
                  selected = last;
                  last = lastParent;
               }

               // With childCount 5 and "-1", value becomes 4 and the second-to-last matching child
               // is chosen.
               int ordinalValue = last.childCount - fromEnd;

               for(; selected != null; selected = selected.prevSibling) {
                  if (selected.matchesName(segment)) {
                     if (fromEnd == 0) {
                        break;
                     }

                     --fromEnd;
                  }
               }

               if (selected != null) {
                  selected.value = ordinalValue;
               }
            }
         } else if (!matchSelf) {
            // Without a selector, the first child with a matching name is taken.
            for(selected = this.firstChild; selected != null && !selected.matchesName(segment); selected = selected.nextSibling) {
            }
         }
      }

      // This override applies after any selector, so a self match takes precedence over a chosen
      // child.
      if (matchSelf && this.matchesName(segment)) {
         selected = this;
      }

      // Later segments never match self, and a null result stops the walk early.
      if (tokenizer.hasMoreTokens() && selected != null) {
         return selected.resolvePath(tokenizer, false, zeroBased);
      }

      return selected;
   }

   /**
    * Reads segments from parser at its position and advances the position before resolving, so the
    * parser ends after the last segment used.
    */
   public PathNode resolveFrom(PathParser parser) {
      int parsed = Integer.parseInt("");
      PathNode selected = null;
      String selector;
      if (parsed != 0 || parser.segments == null || !parser.hasMoreSegments()) {
         selector = null;
      } else {
         Vector<String> segments = parser.segments;
         int current;
         PathParser target;
         if (Integer.parseInt("") != 0) {
            current = 1;
            target = null;
         } else {
            current = parser.position;
            target = parser;
         }

         target.position = current + 1;
         selector = segments.get(current);
      }

      if (!selector.equals("") && !selector.equals("")) {
         if (selector.equals(ChallengeUtils.unscrambleWithKey("", 1305))) {
            return null;
         }

         int parsedAgain = Integer.parseInt("");
         int fromEnd = 0;
         int step;
         int size;
         String digits;
         if (parsedAgain != 0) {
            step = 5;
            digits = "";
            size = 0;
         } else {
            step = 11;
            digits = "";
            size = 1;
         }

         String[] index;
         String[] indexRef;
         if (step != 0) {
            index = new String[size];
            digits = "";
            indexRef = index;
            step = 0;
         } else {
            step += 13;
            indexRef = null;
            index = null;
         }

         if (Integer.parseInt(digits) != 0) {
            step += 10;
         } else {
            index[0] = "";
            step += 13;
         }

         String childName;
         if (step != 0) {
            childName = splitIndex(selector, indexRef);
         } else {
            childName = null;
            indexRef = null;
         }

         String position = indexRef[0];
         if (position.length() > 0 && this.firstChild != null) {
            // Indexes here are always zero-based: n must lie in 0 to childCount-1, and the loop
            // stops at the (n+1)th matching child, so "[0]" picks the first match.
            if (isDigits(position)) {
               int n = parseDigits(position);
               if (n < 0 || n >= this.childCount) {
                  return null;
               }

               for(selected = this.firstChild; selected != null; selected = selected.nextSibling) {
                  if (selected.matchesName(childName)) {
                     --n;
                  }

                  if (n < 0) {
                     break;
                  }
               }

               if (selected != null) {
                  selected.value = parseDigits(position);
               }
            } else {
               if (!position.startsWith(ChallengeUtils.unscrambleWithKey("", 97))) {
                  return null;
               }

               int dash;
               if (Integer.parseInt("") != 0) {
                  dash = 1;
               } else {
                  dash = position.indexOf("");
               }

               if (dash > -1) {
                  String tail = position.substring(dash + 1).trim();
                  if (!isDigits(tail)) {
                     return null;
                  }

                  fromEnd = parseDigits(tail);
               }

               // Same from-end walk as in resolvePath: it starts at the last child and stores
               // childCount minus k in value.
               PathNode last = this.lastChild;
               if (Integer.parseInt("") == 0) {
                  PathNode lastParent = last.parent;
                  selected = last;
                  last = lastParent;
               }

               int ordinalValue = last.childCount - fromEnd;

               for(; selected != null; selected = selected.prevSibling) {
                  if (selected.matchesName(childName)) {
                     if (fromEnd == 0) {
                        break;
                     }

                     --fromEnd;
                  }
               }

               if (selected != null) {
                  selected.value = ordinalValue;
               }
            }
         } else {
            for(selected = this.firstChild; selected != null && !selected.matchesName(childName); selected = selected.nextSibling) {
            }
         }
      } else {
         selected = this;
      }

      // The recursion continues from the chosen child while the parser still has segments.
      if (parser.hasMoreSegments() && selected != null) {
         return selected.resolveFrom(parser);
      }

      return selected;
   }

   public void addChild(PathNode child) {
      // The parent is set before linking; the node is appended after the current last child.
      child.parent = this;
      this.linkAfter(this.lastChild, child);
   }

   public final void linkAfter(PathNode anchor, PathNode node) {
      // childCount rises before the links change, whichever case below applies.
      this.childCount = Integer.parseInt("") == 0 ? 1 + this.childCount : 1;
      PathNode first = this.firstChild;
      PathNode following = null;
      // With a non-empty list and an anchor, the node goes after the anchor and becomes lastChild
      // if nothing followed it.
      if (first != null && this.lastChild != null && anchor != null) {
         PathNode oldNext = anchor.nextSibling;
         int step;
         if (Integer.parseInt("") != 0) {
            step = 15;
         } else {
            anchor.nextSibling = node;
            step = 8;
            following = oldNext;
         }

         if (step != 0) {
            node.prevSibling = anchor;
         }

         node.nextSibling = following;
         if (following == null) {
            this.lastChild = node;
         }

         return;
      }

      // An empty list makes the node both first and last; with no anchor in a non-empty list, it
      // becomes the new first child.
      if (first == null) {
         if (Integer.parseInt("") == 0) {
            this.lastChild = node;
            this.firstChild = node;
         }

         node.nextSibling = null;
         node.prevSibling = null;
      } else {
         node.nextSibling = first;
         first.prevSibling = node;
         this.firstChild = node;
      }
   }

   public boolean matchesName(String name) {
      boolean result;
      // An empty name matches every node; otherwise names are compared ignoring case.
      if (name.length() == 0 || name.equals("")) {
         result = true;
         return result;
      }

      result = this.name.equalsIgnoreCase(name);
      return result;
   }

   public Vector copyChildren() {
      // Copies have no parent, siblings, children or value; only name, ordinal and text are
      // carried over.
      Vector result = new Vector<>(this.childCount);

      for(PathNode child = this.firstChild; child != null; child = child.nextSibling) {
         PathNode target = null;
         PathNode clone = new PathNode((PathNode)null, child.name, child.ordinal);
         int step;
         if (Integer.parseInt("") != 0) {
            step = 9;
         } else {
            String txt = child.getText();
            StringBuffer cloneText = clone.text;
            if (Integer.parseInt("") == 0) {
               cloneText.setLength(0);
               target = clone;
            }

            target.text.append(txt);
            target = clone;
            step = 8;
         }

         if (step != 0) {
            result.add(target);
         }
      }

      return result;
   }

   /**
    * The parent's path is built first and recursively, so the result lists ancestors from the root
    * down. A named node adds its name wrapped in fixed pieces, unless the name equals one fixed
    * text, which adds nothing. An unnamed node adds its value.
    */
   public String getQualifiedName() {
      PathNode parent = this.parent;
      String parentPath = parent != null ? parent.getQualifiedName() : "";
      StringBuilder builder = new StringBuilder();
      String suffixDigits = "";
      int parsed = Integer.parseInt("");
      String piece = null;
      PathNode node;
      if (parsed != 0) {
         node = null;
      } else {
         builder.append(parentPath);
         node = this;
      }

      int length = node.name.length();
      int key = 5;
      String segment;
      if (length > 0) {
         String ownName = node.name;
         int parsedName = Integer.parseInt("");
         int step = 0;
         String source;
         int offset;
         if (parsedName != 0) {
            key = 1;
            source = null;
            offset = 0;
         } else {
            offset = 12;
            source = "";
         }

         if (ownName.equals(ChallengeUtils.unscrambleWithKey(source, key - offset))) {
            segment = "";
         } else {
            StringBuilder quoted = new StringBuilder();
            int parsedQuote = Integer.parseInt("");
            String fallbackDigits = "";
            int closingKey = 256;
            String digits;
            int phase;
            int dividend;
            int divisor;
            if (parsedQuote != 0) {
               digits = "";
               phase = 9;
               dividend = 256;
               divisor = 256;
            } else {
               divisor = 221;
               digits = "";
               dividend = 1259;
               piece = "";
               phase = 6;
            }

            if (phase != 0) {
               piece = ChallengeUtils.unscrambleWithKey(piece, dividend / divisor);
               digits = "";
            } else {
               step = phase + 13;
            }

            int next;
            if (Integer.parseInt(digits) != 0) {
               next = step + 6;
               fallbackDigits = digits;
            } else {
               quoted.append(piece);
               piece = node.name;
               next = step + 8;
            }

            if (next != 0) {
               quoted.append(piece);
               closingKey = 959;
               piece = "";
            } else {
               suffixDigits = fallbackDigits;
            }

            segment = quoted.append(Integer.parseInt(suffixDigits) == 0 ? ChallengeUtils.unscrambleWithKey(piece, closingKey / 144) : piece).toString();
         }
      } else {
         StringBuilder indexed = new StringBuilder();
         if (Integer.parseInt("") == 0) {
            indexed.append("");
            key = 8;
         }

         if (key != 0) {
            indexed.append(node.value);
         }

         segment = indexed.append("").toString();
      }

      return builder.append(segment).toString();
   }

   public String getName() {
      return this.name;
   }

   /**
    * Each level adds the parent's path, a separator, and then the name, or the value when the name
    * is empty.
    */
   public String getDisplayName() {
      PathNode parent = this.parent;
      String parentPath = parent != null ? parent.getDisplayName() : "";
      StringBuilder builder = new StringBuilder();
      int parsed = Integer.parseInt("");
      PathNode node = null;
      int step;
      String separator;
      if (parsed != 0) {
         step = 13;
         separator = null;
      } else {
         builder.append(parentPath);
         step = 4;
         separator = "";
      }

      if (step != 0) {
         builder.append(separator);
         node = this;
      }

      String segment;
      if (node.name.length() > 0) {
         segment = node.name;
      } else {
         StringBuilder indexed = new StringBuilder();
         int phase;
         if (Integer.parseInt("") != 0) {
            phase = 7;
         } else {
            indexed.append("");
            phase = 11;
         }

         if (phase != 0) {
            indexed.append(node.value);
         }

         segment = indexed.append("").toString();
      }

      return builder.append(segment).toString();
   }

   public String getText() {
      return this.text.toString();
   }

   public PathNode(PathNode parent, int ordinal) {
      this(parent, "", ordinal);
   }

   public PathNode(PathNode parent, String name, int ordinal) {
      this.name = name;
      this.parent = parent;
      this.ordinal = ordinal;
      this.ordinalOrigin = ordinal;
   }

   // Markup node: its attributes, its namespace mappings, where its tag starts and where its
   // content starts (rank) and ends (position) in the tokenizer's buffer.
   public Vector predicates;
   public Vector namespaces;
   public int start;
   public int rank;
   public int position;

   public PathNode(PathNode parent, Route2 route, Vector predicates, Vector namespaces, int start, int rank) {
      this(parent, route.alias, 0);
      this.predicates = predicates;
      this.namespaces = namespaces;
      this.start = start;
      this.rank = rank;
      // Content end starts at the content start, so the content is empty until position is moved.
      this.position = rank;
   }

   /** The child at the index (0 is the first), or null past the last. */
   public PathNode childAt(int index) {
      // Index 2 gives the third child; a negative index gives the first child, since the loop
      // never runs.
      PathNode child = this.firstChild;
      for (int i = 0; child != null && i < index; i++) {
         child = child.nextSibling;
      }
      return child;
   }

   /** The first child whose name matches, or null. */
   public PathNode findChild(String name) {
      // Through matchesName an empty name returns the first child.
      for (PathNode child = this.firstChild; child != null; child = child.nextSibling) {
         if (child.matchesName(name)) {
            return child;
         }
      }
      return null;
   }
}
