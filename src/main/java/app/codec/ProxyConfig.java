/*
 * Holds proxy settings whose setters throw CryptoException code 211 once locked is true. Setting
 * the username or password recomputes digest from the two through Base64Stream. Setting the type
 * may fill in a default port, and enabling is refused with code 702 while Settings.PROXY_KEY is
 * non-empty. equals compares every field except locked.
 */
package app.codec;

import crypto.CryptoException;
import util.ChallengeUtils;

public class ProxyConfig extends BaseCipher {
    public boolean locked;
    public String digest;
    public String host;
    public String password;
    public int port;
    public int type;
    public String username;
    public boolean enabled;
    public String alias;
    public String comment;
    public boolean strict;

    /**
     * Strings start empty rather than null, because equals and refreshDigest call methods on them.
     */
    public ProxyConfig() {
        this.locked = false;
        this.digest = "";
        this.host = "";
        this.password = "";
        this.port = 0;
        this.type = 0;
        this.username = "";
        this.enabled = false;
        this.alias = "";
        this.comment = "";
        this.strict = true;
    }

    public void setType(int newType) {
        if (this.locked) throw new CryptoException(211, ChallengeUtils.unscrambleText(-18, ""));
        this.type = newType;
        // A port already set is kept, and type 0 gets no default. Otherwise type 1 gets 80 and any
        // other type gets 1080, so setType(2) with port 0 yields 1080.
        if (this.port != 0 || this.type == 0) return;
        this.port = this.type == 1 ? 80 : 1080;
    }

    public void setDigest(String newDigest) {
        if (this.locked) throw new CryptoException(211, ChallengeUtils.unscrambleText(-15, ""));
        // A null argument is stored as empty, so the field stays non-null for equals.
        this.digest = newDigest == null ? "" : newDigest;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProxyConfig)) {
            return false;
        }
        ProxyConfig config = (ProxyConfig)other;
        String left = null;
        if (Integer.parseInt("") != 0) {
            config = null;
        } else {
            left = this.digest;
        }
        // The string fields are compared first and the primitive fields last, and any mismatch
        // returns false.
        if (left.equals(config.digest) && this.host.equals(config.host)) {
            if (this.password.equals(config.password) && this.username.equals(config.username)) {
                if (this.alias.equals(config.alias) && this.comment.equals(config.comment)) {
                    return this.enabled == config.enabled && this.port == config.port && this.type == config.type && this.strict == config.strict;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public void setEnabled(boolean newEnabled) {
        // This check runs before the lock check, so enabling a locked config while PROXY_KEY is
        // set fails with 702, not 211. Disabling skips it.
        if (newEnabled && !Base64Codec.isEmpty(Settings.PROXY_KEY)) {
            throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("", 4));
        }
        if (this.locked) throw new CryptoException(211, ChallengeUtils.unscrambleWithKey("", 4));
        this.enabled = newEnabled;
    }

    public void setPort(int newPort) {
        if (this.locked) throw new CryptoException(211, ChallengeUtils.unscrambleText(1, ""));
        this.port = newPort;
    }

    public void setHost(String newHost) {
        if (this.locked) throw new CryptoException(211, ChallengeUtils.unscrambleWithKey("", 74));
        this.host = newHost == null ? "" : newHost;
    }

    public String getDigest() {
        return this.digest;
    }

    public void setPassword(String newPassword) {
        if (this.locked) throw new CryptoException(211, ChallengeUtils.unscrambleText(2079, ""));
        this.password = newPassword == null ? "" : newPassword;
        // The digest is recomputed after each password change, so it always reflects the current
        // credentials.
        this.refreshDigest();
    }

    public void setUsername(String newUsername) {
        if (this.locked) throw new CryptoException(211, ChallengeUtils.unscrambleText(85, ""));
        this.username = newUsername == null ? "" : newUsername;
        this.refreshDigest();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getType() {
        return this.type;
    }

    public String getHost() {
        return this.host;
    }

    public String getPassword() {
        return this.password;
    }

    public int getPort() {
        return this.port;
    }

    public String getUsername() {
        return this.username;
    }

    // Recomputes the digest from the username and password.
    public final void refreshDigest() {
        // When both the username and password are empty, the digest is cleared rather than
        // encoded.
        if (this.username.length() == 0 && this.password.length() == 0) {
            this.digest = "";
            return;
        }
        Base64Stream base64Stream = new Base64Stream(null, new Object());
        if (Integer.parseInt("") != 0) {
            base64Stream = null;
        } else {
            base64Stream.mode = 1;
        }
        base64Stream.lineLength = 0xFFFF;
        // The username and password are joined with nothing between them, so "ab"+"c" and "a"+"bc"
        // give the same digest. getBytes uses the platform default charset.
        byte[] arrby = Base64Codec.nullToEmpty((this.username + "" + this.password).getBytes());
        base64Stream.write(arrby, 0, arrby.length);
        // A CryptoException from finish is ignored, and the digest is still taken from whatever
        // result holds.
        try {
            base64Stream.finish(2);
        }
        catch (CryptoException cryptoException) {
        }
        this.digest = Base64Codec.newStringUtf8(base64Stream.result);
    }
}
