/*
 * Loads a bundle of certificates, from a file path or from raw bytes, into the inherited entries
 * list, and later answers lookups by name or by encoded bytes. storeKey first normalizes the input
 * by cutting out a block framed by header and footer bytes, or a marker-delimited text body. It
 * then decodes the result with StreamDecoder and adds one EntryRecord per child. Finally it
 * reorders the entries into an issuer chain by calling takeNextLink. verifyData picks one entry,
 * fills an EntryResult from it, and records currentAlias and certBytes on the instance.
 */
package app.codec;

import crypto.CryptoException;
import java.io.File;
import java.util.Vector;
import text.TextBuilder;
import util.ChallengeUtils;

public class ArchiveReader extends CertKeyStore {
    @Override
    public void storeKey(int type, byte[] input, String name) {
        // For type 11 the input bytes hold a file path; any other type takes the input as the
        // content itself.
        byte[] data;
        if (type == 11) {
            String path = Base64Codec.newStringTrimNull(input);
            File file = new File(path);
            // A missing file fails with code 303 and a read error with code 305; both messages
            // carry only the file's base name.
            if (!file.exists()) {
                throw new CryptoException(303, TextBuilder.build("", 3, new StringBuilder().append(ChallengeUtils.decodeText("", 5)).append(file.getName())));
            }
            try {
                data = MessageCodec.readFileBytes(path);
            } catch (Exception exception) {
                throw new CryptoException(305, TextBuilder.build("", 6, new StringBuilder().append(ChallengeUtils.decodeText("", 122)).append(file.getName())));
            }
        } else {
            data = input;
        }
        byte[] header = Base64Codec.stringToBytes(ChallengeUtils.decodeText("", 6));
        byte[] footer = Base64Codec.stringToBytes(ChallengeUtils.decodeText("", 30));
        int length = header.length;
        boolean hasHeader = false;
        // Null data, or data shorter than the header, cannot match and falls through to the text
        // check.
        if (data != null && data.length >= length) {
            hasHeader = true;
            for (int i = 0; i < length; i++) {
                if (header[i] != data[i]) {
                    hasHeader = false;
                    break;
                }
            }
        }
        if (hasHeader) {
            int start;
            // Skips CR (13) and LF (10) bytes right after the header, so start lands on the first
            // payload byte.
            for (start = header.length; start < data.length && (data[start] == 13 || data[start] == 10); ++start) {
            }
            // Search backwards for the last occurrence of the footer.
            int footerStart = data.length - footer.length;
            // Only a full footer match breaks out; a partial match resumes the outer loop one
            // position lower, so footerStart ends at the last full occurrence or at -1.
            search:
            for (; footerStart >= 0; --footerStart) {
                if (data[footerStart] != footer[0]) continue;
                for (int j = 1; j < footer.length; ++j) {
                    if (data[footerStart + j] != footer[j]) continue search;
                }
                break;
            }
            // A header with no footer anywhere is rejected with code 0.
            if (footerStart < 0) {
                throw new CryptoException(0, ChallengeUtils.decodeText("", 1989));
            }
            int end;
            // Trims CR/LF before the footer. Example: a 5-byte header at 0-4, CRLF at 5-6, body at
            // 7-9, CRLF at 10-11 and the footer at 12 give start 7 and end 9, so copyRange keeps 3
            // bytes.
            for (end = footerStart - 1; end >= 0 && (data[end] == 13 || data[end] == 10); --end) {
            }
            data = Base64Codec.compressBytes(Base64Codec.copyRange(data, start, end - start + 1));
        } else if (Base64Codec.isUtf8Bytes(data)) {
            // Reached only when the header is absent and the bytes are UTF-8. The text between the
            // begin marker and the next end marker after it is stripped of whitespace before
            // decoding.
            String text = Base64Codec.newStringTrimNull(data);
            int begin = text.indexOf(ChallengeUtils.decodeText("", -19));
            if (begin >= 0) {
                int finish = text.indexOf(ChallengeUtils.decodeText("", 391), begin);
                // The end marker must follow the begin marker; otherwise data is left unchanged.
                if (finish > begin) {
                    int markerLength = ChallengeUtils.decodeText("", 6).length();
                    String body = text.substring(begin + markerLength, finish).replace("\r", "").replace("\n", "").replace("\t", "").replace(" ", "");
                    try {
                        data = Base64Codec.decompressString(body);
                    } catch (Exception exception) {
                        // keeps the undecoded bytes
                    }
                }
            }
        }
        StreamDecoder decoder = new StreamDecoder();
        decoder.decodeAll(data);
        // The first filter after the decoder's content must be a TaggedCodec; anything else fails
        // with code 271.
        StreamFilter node = decoder.content.successor;
        if (!(node instanceof TaggedCodec)) {
            throw new CryptoException(271, ChallengeUtils.decodeText("", 5));
        }
        TaggedCodec codec = (TaggedCodec) node;
        // New entries are appended to whatever this.entries already holds.
        for (int i = 0; i < codec.context0.children.size(); ++i) {
            EntryRecord entry = new EntryRecord();
            entry.cert = (TaggedStreamDecoder) codec.context0.children.get(i);
            entry.alias = CertKeyStore.extractAlias(entry.cert);
            this.entries.add(entry);
        }
        Vector vector = this.entries;
        if (vector.size() > 1) {
            // Order the entries into a chain: issuers first, then the certificates they issued.
            Vector sorted = new Vector();
            // The first entry seeds the chain. The upward pass prepends each issuer it finds, and
            // the downward pass appends, from the chain's last element, each entry that element
            // issued. Example: [B, A, C], where A issued B and B issued C, gives [A, B] after the
            // upward pass and [A, B, C] after the downward one.
            EntryRecord entry = (EntryRecord) vector.get(0);
            vector.removeElementAt(0);
            sorted.add(entry);
            while ((entry = this.takeNextLink(entry, vector, true)) != null) {
                sorted.insertElementAt(entry, 0);
            }
            EntryRecord last = (EntryRecord) sorted.get(sorted.size() - 1);
            while ((last = this.takeNextLink(last, vector, false)) != null) {
                sorted.add(last);
            }
            // Entries never linked to the seed stay behind in vector and are dropped here, so
            // entries ends up holding only the chain.
            vector.clear();
            for (int i = 0; i < sorted.size(); ++i) {
                vector.add(sorted.get(i));
            }
        }
    }

    /**
     * Finds and removes from vector the first entry linked to entryRecord. With bl true, that is
     * the entry whose alias equals entryRecord's issuer; with bl false, the entry whose issuer
     * equals entryRecord's alias. Returns null when none matches. Since each hit is removed,
     * repeated calls stop once no links remain.
     */
    public final EntryRecord takeNextLink(EntryRecord entryRecord, Vector vector, boolean bl) {
        String string = CertKeyStore.extractAlias(entryRecord.cert);
        String string2 = this.getIssuer(entryRecord.cert);
        if (bl) {
            for (int n = 0; n < vector.size(); ++n) {
                EntryRecord entryRecord3 = (EntryRecord) vector.get(n);
                if (!string2.equals(CertKeyStore.extractAlias(entryRecord3.cert))) continue;
                vector.removeElementAt(n);
                return entryRecord3;
            }
        } else {
            for (int n = 0; n < vector.size(); ++n) {
                EntryRecord entryRecord2 = (EntryRecord) vector.get(n);
                String string3 = this.getIssuer(entryRecord2.cert);
                if (!string.equals(string3)) continue;
                vector.removeElementAt(n);
                return entryRecord2;
            }
        }
        return null;
    }

    @Override
    public EntryResult verifyData(String name, byte[] raw) {
        EntryRecord match = null;
        for (int n = 0; n < this.entries.size(); ++n) {
            EntryRecord entry = (EntryRecord) this.entries.get(n);
            String alias = CertKeyStore.extractAlias(entry.cert);
            if (!name.equals("") && !Base64Codec.sameIgnoreCase(alias, name) && !MessageCodec.canonicalizeEntries(alias).equalsIgnoreCase(MessageCodec.canonicalizeEntries(name))) {
                if (match == null) {
                    // Example: name "abc" and alias "XAbcY" give index 1, a substring match; the
                    // canonicalized forms are searched only when this fails.
                    if (alias.toLowerCase().indexOf(name.toLowerCase()) <= -1) {
                        String canonical = MessageCodec.canonicalizeEntries(alias).toLowerCase();
                        if (canonical.indexOf(MessageCodec.canonicalizeEntries(name.toLowerCase())) > -1) {
                            match = entry;
                        }
                    } else {
                        match = entry;
                    }
                }
            } else {
                match = entry;
            }
            // The byte comparison runs for every entry regardless of the name test, so a later
            // byte match overrides an earlier name match.
            if (Base64Codec.bytesEqual(raw, this.getRawBytes(entry.cert))) {
                match = entry;
            }
        }
        EntryResult result = new EntryResult();
        // No match fails with code 272.
        if (match == null) {
            throw new CryptoException(272, ChallengeUtils.decodeText("", 8));
        }
        // currentAlias and certBytes keep the selected entry's subject and encoding on the
        // instance.
        this.currentAlias = CertKeyStore.extractAlias(match.cert);
        byte[] certBytes = this.getRawBytes(match.cert);
        result.setEncoded(certBytes);
        result.notBefore = this.getNotBefore(match.cert);
        result.notAfter = this.getNotAfter(match.cert);
        result.extensions = this.getAttributes(match.cert);
        result.issuer = this.getIssuer(match.cert);
        result.issuerDetails = MessageCodec.buildParamString(match.cert.primary.sequenceFilter.counterStage.data, true);
        result.alias = match.alias;
        result.keyAlgorithm = this.getKeyString(match.cert);
        MessageCodec.keyLength(match.cert.primary.sequenceFilter.payloadStage);
        result.serialNumber = this.getSerialHex(match.cert);
        result.signatureAlgorithm = this.getSignatureAlgorithm(match.cert);
        result.subject = this.currentAlias;
        result.subjectDetails = MessageCodec.buildParamString(match.cert.primary.sequenceFilter.trailerStage.data, true);
        MessageCodec.digestEncoded(ChallengeUtils.decodeText("", 6), certBytes);
        // Two digests are computed over the same encoded bytes, each with a different algorithm
        // name taken from decodeText.
        result.primaryDigest = MessageCodec.digestEncoded(ChallengeUtils.decodeText("", 6), certBytes);
        result.secondaryDigest = MessageCodec.digestEncoded(ChallengeUtils.decodeText("", 86), certBytes);
        this.getKeyAlgorithm(match.cert);
        result.info = match.info;
        this.certBytes = result.encoded;
        return result;
    }
}
