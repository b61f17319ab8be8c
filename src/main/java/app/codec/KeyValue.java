/*
 * Splits separator-delimited name=value text into a Vector of KeyValue entries and looks values up
 * by name. parse scans characters to cut names from values outside double quotes, then strips
 * trailing '*' and joins continuation entries into a marked head entry, then unescapes '%'
 * sequences in starred values using the charset kept in section.
 */
package app.codec;

import java.util.Vector;
import text.TextBuilder;
import util.ChallengeUtils;

public class KeyValue {
    public String section; // used for *
    public String name;
    public String value;
    public boolean wildcard; // if * was used

    public KeyValue(String name, String value) {
        this.name = "";
        this.value = "";
        this.wildcard = false;
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the value of the first entry whose name matches ignoring case, or an empty string
     * when none does; every element must be a KeyValue.
     */
    public static String findValue(Vector header, String name) {
        for (int i = 0; i < header.size(); i++) {
            KeyValue keyValue = (KeyValue) header.elementAt(i);
            if (name.equalsIgnoreCase(keyValue.name)) {
                return keyValue.value;
            }
        }
        return "";
    }

    /**
     * Trims whitespace first, then at most one double quote from each end, so   "ab"   gives ab; a
     * lone quote gives an empty string, since each quote check needs start < end.
     */
    public static String trimmedSubstring(char[] source, int start, int end, boolean trimWhitespace, boolean trimQuotes) {
        if (trimWhitespace) {
            while (start < source.length && Character.isWhitespace(source[start])) {
                start++;
            }
            while (end > start && Character.isWhitespace(source[end - 1])) {
                end--;
            }
        }
        if (trimQuotes) {
            if (start < end && source[start] == '\"') {
                start++;
            }
            if (start < end && source[end - 1] == '\"') {
                end--;
            }
        }
        return new String(source, start, end - start);
    }

    public static Vector parse(String input, char separator) {
        String prefixToJoin = "";
        Vector<KeyValue> result = new Vector<>();
        boolean parsingName = true;
        boolean insideQuotes = false;
        String name = "";
        int offset = 0;
        char[] chars = new char[0];
        // Null or empty input leaves chars empty, so the scan is skipped and an empty Vector is
        // returned.
        if (input != null && input.length() > 0) {
            chars = input.toCharArray();
        }
        int i = 0;
        while (true) {
            char[] buffer = chars;
            if (i >= buffer.length) {
                break;
            }
            char ch = buffer[i];
            char semicolon = ';';
            if (parsingName) {
                // While reading a name, ';' discards what came before it whatever separator was
                // passed, and name text with no '=' before the next ';' or the end is never
                // stored.
                if (ch == semicolon) {
                    offset = i + 1;
                } else if (ch == '=') {
                    name = trimmedSubstring(buffer, offset, i, true, false);
                    offset = i + 1;
                    parsingName = false;
                }
            } else if (ch == '\"') {
                insideQuotes = !insideQuotes;
            } else if (ch == separator) {
                boolean outsideQuotes = !insideQuotes;
                if (outsideQuotes) {
                    String value = trimmedSubstring(buffer, offset, i, true, true);
                    result.addElement(new KeyValue(name, value));
                    offset = i + 1;
                    parsingName = true;
                }
            }
            i++;
        }
        // A value still open at the end of input is stored without a trailing separator.
        if (!parsingName) {
            String lastValue = trimmedSubstring(chars, offset, chars.length, true, true);
            result.addElement(new KeyValue(name, lastValue));
        }
        KeyValue contentRange = null;
        for (int index = 0; index < result.size(); index++) {
            KeyValue entry = (KeyValue) result.elementAt(index);
            String n = entry.name;
            String v = entry.value;
            // markerIndex > 0 marks the head of a split entry: its name is cut before the marker,
            // and the name through the marker's first character becomes the prefix later entries
            // must share.
            int markerIndex = n.indexOf(ChallengeUtils.unscrambleText(116, "~e"));
            if (markerIndex > 0) {
                prefixToJoin = n.substring(0, markerIndex + 1);
                contentRange = entry;
                entry.name = n.substring(0, markerIndex);
            }
            // A trailing '*' flags the entry for the unescape pass; the name loses the '*' only
            // when no marker was found, since a marked name is already cut.
            if (n.endsWith("*")) {
                if (markerIndex < 0) {
                    entry.name = n.substring(0, n.length() - 1);
                }
                int percentIndex1 = v.indexOf(39);
                int percentIndex2 = v.indexOf(39, percentIndex1 + 1);
                // With char 39 at two positions and the first past index 0, say 3 and 6, section
                // takes chars 0 to 2 and the value keeps only what follows index 6.
                if (percentIndex1 > 0) {
                    if (percentIndex2 > percentIndex1) {
                        String charset = v.substring(0, percentIndex1);
                        int langStart = percentIndex1 + 1;
                        String lang = v.substring(langStart, percentIndex2);
                        v = v.substring(percentIndex2 + 1);
                        entry.section = charset;
                    }
                }
                entry.wildcard = true;
                entry.value = v;
            }
            // While a join is open, each following unmarked entry whose original name starts with
            // the prefix has its value appended to the head and is removed; the first that does
            // not match ends the join.
            if (contentRange != null && markerIndex < 0) {
                if (n.startsWith(prefixToJoin)) {
                    contentRange.value += v;
                    result.removeElementAt(index);
                } else {
                    contentRange = null;
                    prefixToJoin = "";
                }
                // the current element is looked at again in the next pass
                index--;
            }
        }
        for (int index = 0; index < result.size(); index++) {
            KeyValue entry = (KeyValue) result.elementAt(index);
            if (entry.wildcard) {
                if (entry.wildcard) {
                    // Each '%' consumes the next two bytes as one escaped byte, so the five bytes
                    // a%20b become three; the bytes are read back with section as charset, which
                    // stays null when no charset part was found.
                    byte[] binaryValue = Base64Codec.stringToBytes(entry.value);
                    ByteBuilder utfb = new ByteBuilder();
                    utfb.charset = entry.section;
                    int pos = 0;
                    while (pos < binaryValue.length) {
                        int next = pos + 1;
                        byte b = binaryValue[pos];
                        if (b == '%') {
                            // escaped byte, encoded in the two bytes that follow
                            b = Base64Stream.parseHexByte(binaryValue, next);
                            next += 2;
                        }
                        utfb.appendInt(b);
                        pos = next;
                    }
                    entry.value = utfb.asString();
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder inst = new StringBuilder();
        inst.append(this.name);
        String part = ChallengeUtils.unscrambleWithKey(";%", 1498 / 228);
        inst.append(part);
        return TextBuilder.concat(inst, this.value, "\"");
    }
}
