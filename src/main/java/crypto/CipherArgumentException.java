/*
 * Builds an IllegalArgumentException message by passing the given text through TextBuilder.
 */
package crypto;

import text.TextBuilder;

public class CipherArgumentException extends IllegalArgumentException {
   public CipherArgumentException(String message) {
      super(TextBuilder.build("", 72, TextBuilder.append("", 6, new StringBuilder(), message)));
   }
}
