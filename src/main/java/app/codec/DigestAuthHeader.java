package app.codec;

import text.TextBuilder;
import util.ChallengeUtils;

/**
 * Holds challenge parameters, credentials and request data and builds the
 * authorization header from them.
 */
public class DigestAuthHeader {

    public String realm = "";
    public String qop = "";
    public String algorithm = "";
    public String opaque = "";
    public String nonce = "";
    public String cnonce = "";
    public int nonceCount = 0;
    public String username = "";
    public String password = "";
    public String uri = "";
    public String method = "";
    public byte[] entityBody = new byte[0];

    public DigestAuthHeader() {
        // Sets every field to its default, so no string field starts out null.
        this.reset();
    }

    /**
     * Applies the transform selected by {@code algorithm} to the bytes of the
     * input string, then transform 8, and returns the result as a string.
     *
     * @param algorithm   Transform selector.
     * @param inputString The string to hash.
     * @return The transformed input as a string.
     */
    public static String hash(int algorithm, String inputString) {
        return Base64Codec.newString(
                Base64Codec.hashBytes(8,
                        Base64Codec.hashBytes(algorithm,
                                Base64Codec.getBytesDefault(inputString))));
    }

    /**
     * Extracts a parameter value from a parameters string. Surrounding quotes
     * are dropped.
     *
     * @param params    The parameter string.
     * @param paramName The parameter name.
     * @return The parameter value, or an empty string if the parameter is missing.
     */
    public static String extractParam(String params, String paramName) {
        int endIndex = -1;
        int quoteCount = 0;
        int beginIndex = params.indexOf(paramName + "=");
        if (beginIndex == -1) {
            return "";
        }
        beginIndex += paramName.length() + 1;
        // If the parameter name and equals sign end the string, this charAt throws
        // StringIndexOutOfBoundsException.
        if (params.charAt(beginIndex) == '\"') {
            quoteCount++;
            beginIndex++;
        }
        // A comma ends the value only outside of quotes
        for (int searchIndex = beginIndex; endIndex == -1 && searchIndex < params.length(); searchIndex++) {
            char char0 = params.charAt(searchIndex);
            if (char0 != '\"') {
                if (char0 == ',') {
                    if (quoteCount == 0) {
                        endIndex = searchIndex;
                    }
                    // Moves the end back over a closing quote that sits right before the comma, so
                    // the returned value has no quotes.
                    if (endIndex > 0 && params.charAt(endIndex - 1) == '\"') {
                        endIndex--;
                    }
                }
            } else {
                // The opening quote set the count to 1, and the closing quote brings it back to 0.
                // Commas count as separators again only after that.
                quoteCount--;
            }
        }
        // With no unquoted comma after the value, it runs to the end of the string. For a quoted
        // value at the end, the final character is the closing quote and is left out.
        return params.substring(beginIndex, endIndex == -1
                ? params.length() - (params.charAt(beginIndex - 1) == '\"' ? 1 : 0) : endIndex);
    }

    /**
     * Builds the authorization header and increments the nonce count.
     *
     * @return The header, or an empty string if username or algorithm is not set.
     */
    public String buildHeader() {
        // Returns before the increment, so an empty result leaves the nonce count unchanged.
        if (this.username.length() == 0 || this.algorithm.length() == 0) {
            return "";
        }
        StringBuffer authHeader = new StringBuffer(
                TextBuilder.concat(new StringBuilder()
                        .append(ChallengeUtils.unscrambleText(77,
                                "\t\'(5\"&s!&3%687>a\u007f")),
                        this.username, "\""));
        authHeader.append(ChallengeUtils.unscrambleText(-79, "=2aqtzz%;") + this.realm + "\"");
        if (this.qop.length() > 0) {
            authHeader.append(ChallengeUtils.unscrambleText(5, ")&vgy7)") + this.qop + "\"");
        }
        authHeader.append(ChallengeUtils.unscrambleText(6, "*'iemd~dzg},0") + this.nonce + "\"");
        if (Integer.parseInt("0") == 0) {
            authHeader.append(ChallengeUtils.unscrambleText(6, "*'}{c6.") + this.uri + "\"");
        }
        authHeader.append(ChallengeUtils.unscrambleText(69, "if)'').qo") + this.algorithm + "\"");
        // Increments before nc is written, so the first header after a challenge sends count 1.
        // The same incremented count is encoded again for the response, so both must stay after
        // this line.
        this.nonceCount++;
        byte[] countBytes = Base64Codec.intToBytesLength(this.nonceCount, 4);
        byte[] nCounter = Base64Codec.runEncoder(8, countBytes, 0, countBytes.length, false);
        authHeader.append(ChallengeUtils.unscrambleText(4, "(%hd5") + Base64Codec.newString(nCounter));
        String currentCNonce = this.cnonce;

        // A leading asterisk is removed before the cnonce is sent and before it goes into the
        // response.
        if (currentCNonce.startsWith("*")) {
            currentCNonce = currentCNonce.substring(1);
        }

        authHeader.append(ChallengeUtils.unscrambleText(-1, "s blljfc:*") + currentCNonce + "\"");

        StringBuilder responseBuilder = new StringBuilder()
                .append(ChallengeUtils.unscrambleText(142, "\"/btac{{er%;"));
        // This check picks the transform for every hash in the response, the body and a2 as well
        // as a1.
        boolean ha1Hex = this.nonce.startsWith(
                ChallengeUtils.unscrambleText(81, "\u001c\u0016f"));
        String a1 = "";
        // Hash mode 6 is only used when the nonce field has the expected prefix
        int hashMode;
        if (ha1Hex) {
            StringBuilder a1Builder = new StringBuilder();
            a1Builder.append(this.username);
            a1Builder.append(":");
            a1Builder.append(this.realm);
            a1Builder.append(":");
            a1Builder.append(this.password);
            a1 = a1Builder.toString();
            boolean a1Count = this.nonce
                    .equals(ChallengeUtils.unscrambleText(371 / 92,
                            "IA3*{lyx"));
            // For this nonce, a1 becomes the hashed credentials followed by the algorithm and the
            // cnonce.
            if (a1Count) {
                StringBuilder ha1Builder = new StringBuilder();
                ha1Builder.append(hash(6, a1));
                ha1Builder.append(":" + this.algorithm);
                ha1Builder.append(":" + currentCNonce);
                a1 = ha1Builder.toString();
            }
            hashMode = 6;
        } else {
            hashMode = -1;
        }
        StringBuilder a2Builder = new StringBuilder();
        a2Builder.append(this.method);
        a2Builder.append(":");
        a2Builder.append(this.uri);
        String a2 = a2Builder.toString();
        // The entity body goes into a2 only for this one qop value.
        if (this.qop.equalsIgnoreCase(
                ChallengeUtils.unscrambleText(174, "ozdy?zza"))) {
            a2 = a2 + ":" + hash(hashMode, Base64Codec.newString(this.entityBody));
        }
        // Without qop, only the algorithm and a colon sit between the two hashes. nc, cnonce and
        // qop come in only when qop is set.
        String noncePart = this.algorithm + ":";
        if (this.qop.length() > 0) {
            String nCounterString = Base64Codec.newString(
                    Base64Codec.hashBytes(8, Base64Codec.intToBytesLength(this.nonceCount, 4)));
            StringBuilder noncePartBuilder = new StringBuilder();
            noncePartBuilder.append(noncePart);
            noncePartBuilder.append(nCounterString);
            noncePartBuilder.append(":" + currentCNonce);
            noncePartBuilder.append(":" + this.qop);
            noncePartBuilder.append(":");
            noncePart = noncePartBuilder.toString();
        }
        String ha2Hash = noncePart + hash(hashMode, a2);
        // The response is built as hash(hash(a1) + ":" + noncePart + hash(a2)).
        String temp = hash(hashMode, hash(hashMode, a1) + ":" + ha2Hash);
        authHeader.append(responseBuilder.append(temp).append("\"").toString());
        if (this.opaque.length() > 0) {
            authHeader.append(ChallengeUtils.unscrambleText(1219, "od*6&9</vn") + this.opaque + "\"");
        }
        return authHeader.toString();
    }

    /**
     * Parses the authentication challenge and fills the fields.
     * A new cnonce is generated when one of the accepted qop values is offered.
     *
     * @param challenge The challenge string to parse.
     */
    public void parseChallenge(String challenge) {
        // Clears first so parameters missing from this challenge don't keep values from an earlier
        // one. Credentials and request data stay as they are.
        this.clearChallenge();
        this.qop = extractParam(challenge, ChallengeUtils.unscrambleText(5, "tiw"));
        this.nonce = extractParam(challenge, ChallengeUtils.unscrambleText(6, "gkofxbxec"));
        // An absent nonce is replaced by a fixed fallback value.
        if (this.nonce.length() == 0) {
            this.nonce = ChallengeUtils.unscrambleText(22, "[S-");
        }
        this.realm = extractParam(challenge, ChallengeUtils.unscrambleText(4, "v`gke"));
        this.algorithm = extractParam(challenge, ChallengeUtils.unscrambleText(5, "kiikl"));
        this.opaque = extractParam(challenge, ChallengeUtils.unscrambleText(20, "{ewfm|"));
        if (this.qop.length() > 0) {
            // Keeps only the first offered value that matches one of the two accepted tokens. If
            // none matches, qop stays empty.
            String[] qops = Base64Codec.split(this.qop, ",", true);
            this.qop = "";
            for (int i = 0; i < qops.length; i++) {
                if (qops[i].equals(ChallengeUtils.unscrambleText(26, "{nhu"))
                        || qops[i].equals(ChallengeUtils.unscrambleText(3, "bqqn*ag~"))) {
                    this.qop = qops[i];
                    break;
                }
            }
        }
        if (this.qop.length() > 0 && !this.cnonce.startsWith("*")) {
            StringBuilder cnonceBuilder2 = new StringBuilder();
            cnonceBuilder2.append(this.qop);
            cnonceBuilder2.append(this.nonce);
            cnonceBuilder2.append(this.realm);
            cnonceBuilder2.append(this.algorithm);
            cnonceBuilder2.append(this.opaque);
            // Adding the current time gives a new cnonce for each challenge, even when the
            // parameters repeat. Resetting the count makes the next header send 1.
            cnonceBuilder2.append(System.currentTimeMillis());
            this.cnonce = hash(6, cnonceBuilder2.toString());
            this.nonceCount = 0;
        }
    }

    /**
     * Sets the credentials for authentication.
     *
     * @param user     The username.
     * @param password The password.
     */
    public void setCredentials(String user, String password) {
        this.username = user;
        this.password = password;
    }

    /**
     * Sets the request parameters.
     *
     * @param method The request method.
     * @param uri    The request URI.
     * @param body   The request body (if any).
     */
    public void setRequest(String method, String uri, byte[] body) {
        this.method = method;
        if (Integer.parseInt("0") == 0) {
            this.uri = uri;
        }
        this.entityBody = body;
        // A null body is stored as an empty array, so entityBody is never null.
        if (body == null) {
            this.entityBody = new byte[0];
        }
    }

    /**
     * Resets the entire Digest object to its default values.
     */
    public void reset() {
        this.clearChallenge();
        this.username = "";
        this.password = "";
        this.uri = "";
        this.method = "";
        this.entityBody = new byte[0];
    }

    /**
     * Resets the challenge fields to their default values.
     */
    public void clearChallenge() {
        this.realm = "";
        this.qop = "";
        this.algorithm = "";
        this.opaque = "";
        this.nonce = ChallengeUtils.unscramble("N@0", 308 / 93);
        this.cnonce = "";
        this.nonceCount = 0;
    }
}
