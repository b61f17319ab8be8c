/*
 * Formatter maps a kind string to a code from 0 to 12, or -1 when nothing matches, and can map
 * that code back to a label. It sorts kinds into an inline group (6, 7, 8) and a block group (3,
 * 4, 5, 9, 10, 11). collectEntries first writes the label entry. It then acts on the flag bits: it
 * gathers encoded chain entries from lastItem and buffer into the inherited collected list,
 * renders them as a quoted array, writes compressed label or note data, or raises an error. Set
 * kind, flags and buffer before calling collectEntries.
 */
package app.codec;

import crypto.CryptoException;
import java.util.Vector;
import util.ChallengeUtils;

public class Formatter extends AbstractDocumentWriter {
   /**
    * Code produced by parseKind; -1 is kept for unrecognised input, and getLabel then returns an
    * empty string.
    */
   public int kind;
   /**
    * Bit mask read by collectEntries: bit 1 renders the array value, bits 2 and 4 write compressed
    * data, bit 8 throws error 206.
    */
   public int flags;
   /**
    * Text passed to MessageCodec.appendChain together with lastItem when the chain is gathered.
    */
   public TextBuffer buffer = new TextBuffer();

   public Formatter() {
      // The inherited state is reset first, then kind, flags and buffer are cleared.
      this.reset3();
   }

   /**
    * Tests the fixed texts in order, and the first match decides the code, so an earlier text wins
    * over a later equal one.
    */
   public static int parseKind(String str) {
      TextBuffer k = new TextBuffer();
      if (Integer.parseInt("") != 0) {
         k = null;
      } else {
         k.setContent(str);
      }

      if (k.equalsString(ChallengeUtils.unscrambleText(-67, ""))) {
         return 0;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(104, ""))) {
         return 1;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(4, ""))) {
         return 2;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(1833, ""))) {
         return 3;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(165, ""))) {
         return 4;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(76, ""))) {
         return 5;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(72, ""))) {
         return 6;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(55, ""))) {
         return 7;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(6, ""))) {
         return 8;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(-81, ""))) {
         return 9;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(3213, ""))) {
         return 10;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(31, ""))) {
         return 11;
      }
      if (k.equalsString(ChallengeUtils.unscrambleText(957, ""))) {
         return 12;
      }
      return -1;
   }

   /**
    * Any kind outside 0 to 12, including the -1 from parseKind, falls to the default and gives an
    * empty label.
    */
   public String getLabel() {
      String s;
      switch(this.kind) {
         case 0:
            s = ChallengeUtils.unscrambleText(-21, "");
            break;
         case 1:
            s = ChallengeUtils.unscrambleText(3843, "");
            break;
         case 2:
            s = ChallengeUtils.unscrambleText(1575, "");
            break;
         case 3:
            s = ChallengeUtils.unscrambleText(41, "");
            break;
         case 4:
            s = ChallengeUtils.unscrambleText(217, "");
            break;
         case 5:
            s = ChallengeUtils.unscrambleText(4, "");
            break;
         case 6:
            s = ChallengeUtils.unscrambleText(-52, "");
            break;
         case 7:
            s = ChallengeUtils.unscrambleText(429, "");
            break;
         case 8:
            s = ChallengeUtils.unscrambleText(1647, "");
            break;
         case 9:
            s = ChallengeUtils.unscrambleText(4, "");
            break;
         case 10:
            s = ChallengeUtils.unscrambleText(113, "");
            break;
         case 11:
            s = ChallengeUtils.unscrambleText(-83, "");
            break;
         case 12:
            s = ChallengeUtils.unscrambleText(589, "");
            break;
         default:
            s = "";
            break;
      }

      return s;
   }

   public int getFlags() {
      return this.flags;
   }

   /**
    * No kind is both inline and block, and kinds 0, 1, 2, 12 and -1 are neither, so for them
    * collectEntries skips both the chain step and the array step.
    */
   public boolean isInline() {
      boolean result;
      if (this.kind != 6 && this.kind != 7 && this.kind != 8) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public boolean isBlock() {
      boolean result;
      if (this.kind != 3 && this.kind != 4 && this.kind != 5 && this.kind != 9 && this.kind != 10 && this.kind != 11) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * reset2 runs before this class's own fields are cleared, so the inherited state is reset
    * first.
    */
   public void reset3() {
      this.reset2();
      int step;
      if (Integer.parseInt("") != 0) {
         step = 11;
      } else {
         this.kind = 0;
         step = 14;
      }

      if (step != 0) {
         this.flags = 0;
      }

      this.buffer.reset();
   }

   public void setKind(String arg0) {
      this.kind = parseKind(arg0);
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Only super.clone is called, so this class copies nothing further for buffer.
      Object clone = super.clone();
      return clone;
   }

   @Override
   public void collectEntries(Vector entries) {
      // The label entry is written on every call, even when flags is 0.
      addEntryTo(entries, ChallengeUtils.unscrambleText(5, ""), this.getLabel(), 2);
      TextBuffer result = null;
      // The chain is rebuilt only when some flag bit is set and the kind is inline or block;
      // otherwise collected keeps its earlier contents.
      if (this.flags != 0 && (this.isInline() || this.isBlock())) {
         int mask = this.flags;
         // Bits 1, 2 and 4 need a lastItem that is not trusted and has a non-empty subject;
         // otherwise error 205 is thrown before collected is changed.
         if (((mask & 1) != 0 || (mask & 2) != 0 || (mask & 4) != 0)
               && (this.lastItem.isTrusted() || Base64Codec.isEmpty(this.lastItem.getSubject()))) {
            throw new CryptoException(205, ChallengeUtils.unscrambleText(6, ""));
         }

         // Cleared first so that repeated calls do not append a second copy of the chain.
         this.collected.clear();
         int step;
         Vector chain;
         String digits;
         if (Integer.parseInt("") != 0) {
            step = 4;
            chain = null;
            digits = "";
         } else {
            chain = new Vector<>();
            digits = "";
            step = 8;
         }

         TlsSession session;
         if (step != 0) {
            session = this.lastItem;
            digits = "";
         } else {
            chain = null;
            session = null;
         }

         // appendChain fills chain from the session and the buffer text, and each element's
         // encoding then becomes one string in collected.
         MessageCodec.appendChain(session, Integer.parseInt(digits) != 0 ? null : this.buffer.contents(), chain);

         for(int s = 0; s < chain.size(); ++s) {
            String encoded = Base64Codec.newString(((TlsSession)chain.get(s)).getEncoded());
            this.collected.items.addElement(encoded);
         }
      }

      StringList list = this.collected;
      // Bit 1 builds a value such as ["A","B"] from two entries A and B. Each entry loses three
      // fixed substrings and is trimmed before it is quoted. An empty list writes no brackets at
      // all.
      if ((this.flags & 1) != 0 && (this.isBlock() || this.isInline())) {
         TextBuffer json = new TextBuffer();
         if (Integer.parseInt("") == 0) {
            if (list.size() != 0) {
               TextBuffer entry = new TextBuffer();
               json.appendChar('[');

               for(int index = 0; index < list.size(); ++index) {
                  if (index > 0) {
                     json.appendChar(',');
                  }

                  json.appendChar('"');
                  int parsed = Integer.parseInt("");
                  String cleanDigits = "";
                  int step;
                  String digits;
                  if (parsed != 0) {
                     step = 4;
                     digits = "";
                  } else {
                     entry.setContent(list.get(index));
                     step = 5;
                     digits = "";
                  }

                  if (step != 0) {
                     entry.replaceAll(ChallengeUtils.unscrambleText(5, ""), "");
                     digits = "";
                     step = 0;
                  } else {
                     step += 10;
                  }

                  if (Integer.parseInt(digits) != 0) {
                     step += 6;
                     cleanDigits = digits;
                  } else {
                     entry.replaceAll(ChallengeUtils.unscrambleText(25, ""), "");
                     step += 9;
                  }

                  if (step != 0) {
                     entry.replaceAll(ChallengeUtils.unscrambleText(46, ""), "");
                     cleanDigits = "";
                     step = 0;
                  } else {
                     step += 11;
                  }

                  if (Integer.parseInt(cleanDigits) == 0) {
                     entry.trim();
                  }

                  step += 15;
                  if (step != 0) {
                     json.append2(entry.contents());
                  }

                  json.appendChar('"');
               }

               json.appendChar(']');
            }

            result = json;
         }

         this.setValue(result.contents());
      }

      if ((this.flags & 2) != 0) {
         // Bits 2 and 4 do not check the kind. Each builds a TlsSession from the first collected
         // string and writes its label or note data compressed into label or note.
         writeCompressed(new TlsSession(7, list.get(0), "", "").info.labelData, this.label);
      }

      if ((this.flags & 4) != 0) {
         writeCompressed(new TlsSession(7, list.get(0), "", "").info.noteData, this.note);
      }

      // Bit 8 throws only after every other flagged step has run, so the label entry, value and
      // compressed data are already written.
      if ((this.flags & 8) != 0) {
         throw new CryptoException(206, ChallengeUtils.unscrambleText(70, ""));
      }
   }
}
