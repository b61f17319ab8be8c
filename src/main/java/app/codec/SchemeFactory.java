/*
 * Maps algorithm names to engine objects and rejects any name its contains checks do not find in
 * the name collections. Each method validates one name, may rewrite it, and constructs the
 * matching engine. openReader, openWriter and openStream route any Throwable through rethrow, so
 * checked exceptions escape overrides that declare none.
 */
package app.codec;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CipherParameters;
import crypto.KeyedBufferedCipher;
import text.TextBuilder;
import util.ChallengeUtils;

public class SchemeFactory extends ProviderRegistry {
    @Override
    public String getVersion() {
        return ChallengeUtils.decodeText("", 125);
    }

    @Override
    public KeySizeSpec openReader(String string) {
        try {
            // The name is checked exactly as given, without lowercasing, and one extra name is
            // accepted outside cipherNames.
            if (!cipherNames.contains(string) && !string.equals(ChallengeUtils.decodeText("", 136))) {
                throw new CheckedCryptoException(TextBuilder.build("", 47, TextBuilder.append("", 13, new StringBuilder(), string)));
            }
            return new AsymmetricKeyHelper(string);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public BufferedCipher openWriter(String string) {
        try {
            String name = string.toLowerCase();
            if (!digestNames.contains(name)) {
                throw new CheckedCryptoException(TextBuilder.buildAt(245, "", new StringBuilder().append(ChallengeUtils.decode(1763, "")).append(string)));
            }
            // Four input names are replaced by other names before the digest is built; all other
            // names pass through unchanged.
            if (ChallengeUtils.decode(6, "").equals(name)) {
                name = ChallengeUtils.decode(170, "");
            } else if (ChallengeUtils.decode(2, "").equals(name)) {
                name = ChallengeUtils.decode(147, "");
            } else if (ChallengeUtils.decode(36, "").equals(name)) {
                name = ChallengeUtils.decode(207, "");
            } else if (ChallengeUtils.decode(-88, "").equals(name)) {
                name = ChallengeUtils.decode(6, "");
            }
            return new MessageDigestHash(name, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public BufferedCipher openSigner(String string) {
        // Signing reuses openWriter's name checks, remapping and digest engine.
        return openWriter(string);
    }

    @Override
    public KeyedBufferedCipher openStream(String string) {
        try {
            String name = string.toLowerCase();
            // A name matches only when its lowercase form is in macNames.
            if (!macNames.contains(name)) {
                throw new CheckedCryptoException(ChallengeUtils.decodeText("", 69) + string + ChallengeUtils.decodeText("", -58));
            }
            return new HmacEngine(name);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public CipherParameters openCipher(String string) throws CheckedCryptoException {
        String name = string.toLowerCase();
        // Two names select AesGcmCipher with no list check. Any other name must appear in
        // paddingNames exactly as passed, while SymmetricCipher receives the lowercased name.
        if (!name.equals(ChallengeUtils.decodeText("", 5)) && !name.equals(ChallengeUtils.decodeText("", 30))) {
            if (!paddingNames.contains(string)) {
                throw new CheckedCryptoException(ChallengeUtils.decodeText("", 177) + string + ChallengeUtils.decodeText("", 129));
            }
            return new SymmetricCipher(name, null);
        }
        return new AesGcmCipher(name, null);
    }

    @Override
    public ByteSink readKey(String string) throws CheckedCryptoException {
        String name = string.toLowerCase();
        // One name is remapped before the keyNames check, so both the check and RandomSource2 see
        // the substituted name.
        if (name.equals(ChallengeUtils.decodeText("", 6))) {
            name = ChallengeUtils.decodeText("", 138);
        }
        if (!keyNames.contains(name)) {
            throw new CheckedCryptoException(TextBuilder.build("", -95, TextBuilder.append("", 6, new StringBuilder(), string)));
        }
        return new RandomSource2(name);
    }

    // Lets checked exceptions pass through overrides whose signatures declare none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
