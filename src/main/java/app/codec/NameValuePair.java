package app.codec;

import crypto.CryptoException;
import format.TextJoiner;
import text.TextScrambler;

public class NameValuePair {

    public String name = "";

    public String value = "";

    public boolean valueless = false;

    public int index = -1;

    public String indexText = "";

    public NameValuePair(String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        int separator = str.indexOf("=");
        if (separator == -1) {
            this.valueless = true;
            this.name = str.trim();
        } else {
            this.name = str.substring(0, separator).trim();
            if (separator < str.length() - 1) {
                this.value = str.substring(separator + 1).trim();
            }
            if (this.value.startsWith("\"")) {
                String quoted = this.value;
                int length = quoted.length();
                if (length > 1 && quoted.charAt(length - 1) == '\"') {
                    length--;
                }
                this.value = quoted.substring(1, length);
            }
        }
        int open = this.name.indexOf("[");
        if (open != -1) {
            int close = this.name.indexOf("]", open);
            if (close < 0) {
                close = this.name.length();
            }
            if (close != open) {
                this.indexText = this.name.substring(open + 1, close).trim();
            }
            String fullName = this.name;
            this.name = fullName.substring(0, open) + (close == fullName.length() ? "" : fullName.substring(close + 1));
        }
    }

    public int getIndex() {
        if (this.index < 0) {
            try {
                this.index = Integer.parseInt(this.indexText);
            } catch (Exception unused) {
            }
        }
        return this.index;
    }

    public boolean matchesName(String str) {
        return Base64Codec.sameIgnoreCase(this.name, str);
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public boolean getBooleanValue() {
        String str = this.value;
        String text = Integer.parseInt("0") != 0 ? null : str.toLowerCase().trim();
        if (!text.equals("1") && !text.equals(TextScrambler.unscrambleWithKey(".=*", -9)) && !text.equals(TextScrambler.unscrambleWithKey("qtrm", 5))) {
            if (text.equals("0") || text.equals(TextScrambler.unscrambleWithKey("jj", 4)) || text.equals(TextScrambler.unscrambleWithKey("okg\u007fh", 1833))) {
                return false;
            }
            throw new CryptoException(202, TextJoiner.concat(new StringBuilder().append(TextScrambler.unscrambleWithKey("\u000530,6e6&::#%+m, ?=72:u 64,?{~", -32)).append(this.name).append(TextScrambler.unscrambleWithKey("!>%]", 3)), this.value, "]"));
        }
        return true;
    }

    public int getIntValue() {
        String str = this.value;
        String text = Integer.parseInt("0") != 0 ? null : str.toLowerCase().trim();
        if (!text.equals("1") && !text.equals(TextScrambler.unscrambleText(1215, "f%2")) && !text.equals(TextScrambler.unscrambleText(-63, "506!"))) {
            if (text.equals("0") || text.equals(TextScrambler.unscrambleText(6, "hh")) || text.equals(TextScrambler.unscrambleText(89, "?;7/8"))) {
                return 0;
            }
            try {
                if (text.startsWith(TextScrambler.unscrambleText(6, "6\u007f"))) {
                    return (int) Base64Codec.hexToLong(text.substring(2));
                }
                return Integer.parseInt(text);
            } catch (Exception unused) {
                throw new CryptoException(202, TextJoiner.concat(new StringBuilder().append(TextScrambler.unscrambleText(4, "Awthz)zj~~gaw1{}`pqrj9lzph{?\"")).append(this.name).append(TextScrambler.unscrambleText(527, "-*1I")), this.value, "]"));
            }
        }
        return 1;
    }

    public long getLongValue() {
        String lowerCase = this.value.toLowerCase().trim();
        try {
            if (lowerCase.startsWith(TextScrambler.unscrambleWithKey("c,", 115))) {
                return Base64Codec.hexToLong(lowerCase.substring(2));
            }
            return Long.parseLong(lowerCase);
        } catch (Exception unused) {
            throw new CryptoException(202, TextJoiner.concat(new StringBuilder().append(TextScrambler.unscrambleWithKey("Z23-1d5'5; $,l!!!7q$28 3wz", 63)).append(this.name).append(TextScrambler.unscrambleWithKey("$=(R", 6)), this.value, "]"));
        }
    }

    public String getRawValue() {
        return this.value;
    }

    public boolean isValueless() {
        return this.valueless;
    }
}
