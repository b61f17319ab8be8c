/*
 * Reads a file through a BufferedInputStream and, when the path carries the counter marker, moves
 * to the next numbered file whenever the current one has no bytes available. Each open rebuilds
 * the name from the template in the path field and retryCount. A numbered file that cannot be
 * opened ends the sequence by leaving stream null and clearing reopenOnEof, so read returns -1 and
 * available returns 0. Multi-byte reads go through the single-byte read, so they can cross from
 * one file into the next.
 */
package app.codec;

import crypto.CryptoException;
import text.TextBuilder;
import util.ChallengeUtils;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FallbackFileInputStream extends InputStream {

    public String path = "";
    public InputStream stream;
    public boolean reopenOnEof = false;
    /**
     * The number used for the next templated name; it is incremented on each templated open and
     * stepped back when that file cannot be opened.
     */
    public int retryCount = 0;

    public FallbackFileInputStream(String path) {
        this.path = path;
        open(path);
    }

    // Opens the file; a run of '?' after the marker is replaced by the attempt counter, padded to the run's length.
    public final void open(String path) {
        try {
            // Any previous file is closed first, and a failed close is reported as CryptoException
            // 304 with the path appended.
            InputStream stream = this.stream;
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ex) {
            throw new CryptoException(304, TextBuilder.build(3, "", new StringBuilder().append(ChallengeUtils.unscrambleText(6, "")).append(path)));
        }

        int markerIdx = path.indexOf("");
        FallbackFileInputStream self = null;
        if (markerIdx > 0) {
            int wildcardIdx;
            if (Integer.parseInt("") != 0) {
                wildcardIdx = 1;
            } else {
                reopenOnEof = true;
                wildcardIdx = path.indexOf("");
            }
            int wildcardLen = 0;
            for (int i = wildcardIdx; i < path.length() && path.charAt(i) == '?'; i++) {
                wildcardLen++;
            }
            StringBuilder builder = new StringBuilder();
            if (Integer.parseInt("") == 0) {
                builder.append("");
            }
            String wildcardReplacement;
            StringBuilder padBuilder;
            // Prepends pad text until the replacement is at least as long as the '?' run. For
            // example, retryCount 7 with a run of three gives at least three characters ending in
            // 7, and a number already as long as the run is left unchanged.
            for (wildcardReplacement = builder.append(retryCount).toString(); wildcardLen > wildcardReplacement.length(); wildcardReplacement = padBuilder.append(wildcardReplacement).toString()) {
                padBuilder = new StringBuilder();
                if (Integer.parseInt("") == 0) {
                    padBuilder.append("");
                }
            }
            StringBuilder pathBuilder = new StringBuilder();
            int step;
            String before;
            String flag;
            if (Integer.parseInt("") != 0) {
                step = 13;
                before = null;
                flag = "";
            } else {
                before = path.substring(0, wildcardIdx);
                flag = "";
                step = 3;
            }
            if (step != 0) {
                pathBuilder.append(before);
                pathBuilder.append(wildcardReplacement);
                step = 0;
                flag = "";
            } else {
                step += 9;
            }
            String after;
            if (Integer.parseInt(flag) != 0) {
                step += 14;
                after = null;
            } else {
                after = path.substring(wildcardIdx + wildcardLen);
                step += 14;
            }
            if (step != 0) {
                path = pathBuilder.append(after).toString();
            } else {
                path = null;
            }
            // Incremented after the name is built, so the first templated open uses 0 and the next
            // uses 1.
            retryCount++;
        }

        boolean exists = new File(path).exists();
        // Only a plain path (retryCount still 0) must exist beforehand; a missing numbered file
        // falls through to the open failure below.
        if (retryCount == 0 && !exists) {
            throw new CryptoException(4, TextBuilder.build(-107, "", new StringBuilder().append(ChallengeUtils.unscrambleText(131, "")).append(path)));
        }

        try {
            this.stream = new BufferedInputStream(new FileInputStream(path));
        } catch (IOException ex) {
            // For a plain path the failure is thrown as CryptoException 4, while for a numbered
            // file it ends the sequence instead.
            if (retryCount <= 0) {
                throw new CryptoException(4, TextBuilder.build(3, "", new StringBuilder().append(ChallengeUtils.unscrambleText(48, "")).append(path)));
            }
            int step;
            if (Integer.parseInt("") != 0) {
                step = 8;
            } else {
                this.stream = null;
                step = 5;
            }
            if (step != 0) {
                reopenOnEof = false;
                self = this;
            }
            // Undoes this open's increment, so retryCount again names the file that failed.
            retryCount = self.retryCount - 1;
        }
    }

    public int available() throws IOException {
        // An empty current file triggers a reopen, so the count is taken from the next numbered
        // file.
        if (reopenOnEof && stream.available() == 0) {
            open(path);
        }
        return stream == null ? 0 : stream.available();
    }

    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    public boolean markSupported() {
        return stream.markSupported();
    }

    public int read() throws IOException {
        if (reopenOnEof && available() == 0) {
            open(path);
        }
        return stream == null ? -1 : stream.read();
    }

    public void reset() throws IOException {
        stream.reset();
    }

    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Fills b one byte at a time through read, so file switching still applies. It returns -1 only
     * when the first byte is missing, and an IOException after that first byte ends the loop and
     * returns the count copied so far.
     */
    public int read(byte[] b, int off, int len) throws IOException {
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        int c = read();
        if (c == -1) {
            return -1;
        }
        b[off] = (byte)c;
        int i = 1;
        try {
            for (; i < len; i++) {
                c = read();
                if (c != -1) {
                    b[off + i] = (byte)c;
                } else {
                    break;
                }
            }
        } catch (IOException ee) {
        }
        return i;
    }
}
