/*
 * Keeps a list of parsed entries, lets a caller select one of them by name, and exposes the
 * selected entry's parsed source and key holder. Each entry may carry a table, counter, buffer,
 * header or digest, and every getter picks among these in a fixed priority order. A selection is
 * stored in matchIndex; when it is unset or out of range, currentEntry falls back to the first
 * entry, so the getters still answer for entry 0. parse fills the list through MessageCodec and
 * records a status code.
 */
package app.codec;

import java.util.Vector;
import crypto.CryptoException;
import util.ChallengeUtils;

public class SelectionBuffer {
    /**
     * Holds CipherContext objects; addEntry and addType append, and only reset removes.
     */
    public Vector entries;
    public String value;
    public String label;
    public byte[] key;
    public TextBuffer options;
    public int matchIndex;       // selected entry index (-1 = none)
    /**
     * Starts at -1 and is overwritten by parse; reset does not restore it.
     */
    public int status;

    public SelectionBuffer() {
        this.entries = new Vector();
        this.value = "";
        this.options = new TextBuffer();
        this.matchIndex = -1;
        this.status = -1;
    }

    // Get the selected parsed source of the current entry
    public ParsedSource getTarget() {
        // Priority is table, then counter, then digest, then buffer. When a table is present its
        // credential is returned even if that credential is null.
        CipherContext entry = currentEntry();
        if (entry == null) return null;
        ResponseDecoder table = entry.table;
        if (table != null) return table.credential;
        HuffmanTree counter = entry.counter;
        if (counter != null) return counter.root;
        RecordParser digest = entry.digest;
        if (digest != null) return digest.parsedSource;
        return entry.buffer;
    }

    public void selectByName(String param) {
        ResponseDecoder table = null;
        // Cleared first, so every early return below leaves no selection and currentEntry falls
        // back to entry 0.
        this.matchIndex = -1;
        if (param == null) return;
        if (param.length() == 0 || param.equals("*")) return;
        if (this.entries.size() == 0) return;
        // With a single entry the name is searched among that entry's own records, and matchIndex
        // stays -1.
        if (this.entries.size() == 1) {
            CipherContext entry = (CipherContext) this.entries.get(0);
            table = entry.table;
            if (table != null) {
                Vector entries = table.records;
                int idx = MessageCodec.findCertIndex(entries, param);
                if (idx < 0) {
                    // A name with no matching record aborts with error code 271.
                    throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("Ca/st`g}s\u007ftym\u007f;us>k($b00*4\"h$+?/%+<p%:6t2?!=7z()?4:#5l", 3245));
                }
                Vector entries2 = table.records;
                TaggedStreamDecoder entry3 = (TaggedStreamDecoder) entries2.get(idx);
                table.credential = new ParsedSource(entry3);
                String data = (String) table.headers.get(idx);
                // headers is indexed like records. When the header at the matched index is not
                // empty, its line number is looked up and that record is read into the table's
                // pending key holder.
                boolean empty = Base64Codec.isEmpty(data);
                if (!empty) {
                    KeyHolder keyTable = table.pending;
                    Object header = table.headers.get(idx);
                    String headerKey = (String) header;
                    int lineNum = table.lookup(headerKey);
                    MessageCodec.readRecord(keyTable, lineNum);
                }
            }
            // Checked separately from the table, so an entry holding both has a selection made in
            // each, and either search can throw.
            HuffmanTree counter = ((CipherContext) this.entries.get(0)).counter;
            if (counter != null) {
                Vector nodes = counter.nodes;
                int idx2 = MessageCodec.findCertIndex(nodes, param);
                if (idx2 < 0) {
                    throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("[y7{|hou{w|aug#mk&s`l*xxb|j0|sgw}sd8mr~<zwi%/b01',\"+=d", 21));
                }
                Vector nodes2 = counter.nodes;
                TaggedStreamDecoder entry5 = (TaggedStreamDecoder) nodes2.get(idx2);
                counter.root = new ParsedSource(entry5);
            }
        } else {
            // Builds one candidate per non-null part of each entry, in the order table, counter,
            // buffer, header, digest; a header adds a null placeholder. Example: entry 0 with only
            // a table and entry 1 with only a buffer give [credential message, buffer message],
            // and a name matching the second sets matchIndex to 1.
            Vector vector = new Vector();
            for (int i = 0; i < this.entries.size(); i++) {
                CipherContext entry = (CipherContext) this.entries.get(i);
                ResponseDecoder t2 = entry.table;
                if (t2 != null) {
                    ParsedSource credential = t2.credential;
                    String message = credential == null ? null : credential.message;
                    vector.add(message);
                }
                HuffmanTree counter2 = entry.counter;
                if (counter2 != null) {
                    ParsedSource root = counter2.root;
                    String message2 = root == null ? null : root.message;
                    vector.add(message2);
                }
                ParsedSource buffer = entry.buffer;
                if (buffer != null) {
                    String message3 = buffer.message;
                    vector.add(message3);
                }
                KeyHolder header2 = entry.header;
                if (header2 != null) {
                    vector.add(null);
                }
                RecordParser digest = entry.digest;
                if (digest != null) {
                    ParsedSource parsedSource = digest.parsedSource;
                    vector.add(parsedSource);
                }
            }
            // matchIndex is the position in this candidate list.
            this.matchIndex = MessageCodec.findCertIndex(vector, param);
            int mi = this.matchIndex;
            if (mi < 0) {
                throw new CryptoException(271, ChallengeUtils.unscrambleWithKey("\u001d;u52*-3=5>?+%a+-d1.\"h:>$>(n\"1%1;1&v#0<z<5+;1 rwan`es&", -45));
            }
        }
    }

    public void addEntry(CipherContext param) {
        this.entries.add(param);
    }

    public void addType(KeyHolder param) {
        // parseInt of "0" yields 0, so the header is always set on the new entry.
        int i = Integer.parseInt("0");
        CipherContext entry = new CipherContext();
        if (i == 0) {
            CipherContext entry2 = entry;
            entry2.header = param;
        }
        this.entries.add(entry);
    }

    public void parse(byte[] param, String param2) {
        int i = 0;
        // One-element arrays act as out-parameters: decodeAndDispatch writes the status code into
        // iArr and a flag into zArr.
        int[] iArr = new int[1];
        if (Integer.parseInt("0") == 0) {
            i = 0;
            iArr[0] = 0;
        }
        boolean[] zArr = new boolean[1];
        if (Integer.parseInt("0") == 0) {
            zArr[0] = false;
        }
        MessageCodec.decodeAndDispatch(this, param, param2, this.options, zArr, iArr);
        this.status = iArr[i];
        // When the flag is set, the input bytes become value, with a trailing null removed, and
        // that string is passed to readFileBytes.
        if (zArr[0]) {
            String stringWithoutTrailingNull = Base64Codec.newStringTrimNull(param);
            this.value = stringWithoutTrailingNull;
            MessageCodec.readFileBytes(this.value);
        }
    }

    // Get all parsed sources from all entries
    public Vector getAllTargets() {
        // Each entry contributes only its first non-null part, in the order table, counter,
        // buffer, digest. Tables and counters add a new ParsedSource per record or node,
        // header-only entries add nothing, and a digest without a parsed source is skipped.
        // Example: a table with 3 records and then a buffer-only entry give 4 items.
        Vector vector = new Vector();
        for (int i = 0; i < this.entries.size(); i++) {
            CipherContext entry = (CipherContext) this.entries.get(i);
            ResponseDecoder t = entry.table;
            if (t != null) {
                for (int j = 0; j < t.records.size(); j++) {
                    Vector entries = t.records;
                    TaggedStreamDecoder obj = (TaggedStreamDecoder) entries.get(j);
                    ParsedSource x7 = new ParsedSource(obj);
                    vector.add(x7);
                }
            } else {
                HuffmanTree counter = entry.counter;
                if (counter != null) {
                    for (int j2 = 0; j2 < counter.nodes.size(); j2++) {
                        Vector v2 = counter.nodes;
                        TaggedStreamDecoder obj2 = (TaggedStreamDecoder) v2.get(j2);
                        ParsedSource x72 = new ParsedSource(obj2);
                        vector.add(x72);
                    }
                } else {
                    ParsedSource buffer = entry.buffer;
                    if (buffer != null) {
                        vector.add(buffer);
                    } else {
                        RecordParser digest = entry.digest;
                        if (digest != null) {
                            ParsedSource x73 = digest.parsedSource;
                            if (x73 != null) {
                                vector.add(x73);
                            }
                        }
                    }
                }
            }
        }
        return vector;
    }

    // Check if current entry has a table
    public boolean hasSelection() {
        // Relies on the fallback in currentEntry, so with no selection the answer is about entry
        // 0.
        if (currentEntry() == null) return false;
        ResponseDecoder table = currentEntry().table;
        if (table != null) return true;
        return false;
    }

    // Selected entry, or the first one when the index is out of range
    public final CipherContext currentEntry() {
        // Example: matchIndex -1 with three entries returns entry 0; with no entries it returns
        // null.
        if (this.matchIndex < 0 || this.matchIndex >= this.entries.size()) {
            if (this.entries.size() > 0) {
                return (CipherContext) this.entries.get(0);
            }
            return null;
        }
        return (CipherContext) this.entries.get(this.matchIndex);
    }

    // Get the key holder of the current entry
    public KeyHolder getCurrentType() {
        // Priority is header, then table.pending, then the counter root's state, then
        // buffer.state, then digest.target.
        if (currentEntry() != null) {
            KeyHolder header = currentEntry().header;
            if (header != null) {
                return currentEntry().header;
            }
        }
        if (currentEntry() != null) {
            ResponseDecoder table = currentEntry().table;
            if (table != null) {
                return currentEntry().table.pending;
            }
        }
        if (currentEntry() != null) {
            HuffmanTree counter = currentEntry().counter;
            if (counter != null) {
                return currentEntry().counter.root.state;
            }
        }
        if (currentEntry() != null) {
            ParsedSource buffer = currentEntry().buffer;
            if (buffer != null) {
                return currentEntry().buffer.state;
            }
        }
        if (currentEntry() != null) {
            RecordParser digest = currentEntry().digest;
            if (digest != null) {
                return currentEntry().digest.target;
            }
        }
        return null;
    }

    public void reset() {
        // label and key are first set here, so they stay null after construction until reset is
        // called; status is left unchanged.
        this.entries.clear();
        if (Integer.parseInt("0") == 0) {
            this.label = "";
        }
        if (Integer.parseInt("0") == 0) {
            this.key = CommandProcessor.emptyBytes;
        }
        if (Integer.parseInt("0") == 0) {
            this.value = "";
        }
        if (Integer.parseInt("0") == 0) {
            this.options.reset();
        }
        this.matchIndex = -1;
    }

}
