/*
 * Maps algorithm names to engine, digest, cipher and key objects for the Backend it extends. Each
 * open method lowercases the requested name, compares it against keys resolved through
 * ChallengeUtils, and returns a new instance for the first branch that matches. A name with no
 * match ends in a CheckedCryptoException whose message includes the requested name. The
 * constructor fills five public name lists in a fixed order. The lookup methods shown here test
 * their own keys directly and do not read those lists.
 */
package app.codec;

import tls.AsymmetricKeyEngine;

import tls.StreamCipherEngine;

import tls.MacEngineN;

import crypto.BufferedCipher;
import crypto.CipherParameters;
import crypto.CheckedCryptoException;
import crypto.CounterStreamSpec;
import crypto.KeyedBufferedCipher;
import crypto.RoundedStreamSpec;
import java.util.List;
import java.util.Vector;
import lombok.SneakyThrows;
import text.TextBuilder;
import util.ChallengeUtils;

public class ProviderRegistry extends Backend {

    /**
     * The lists are Vector instances and are public and mutable, so callers can change their
     * contents after construction.
     */
    public List cipherNames = new Vector();
    public List digestNames = new Vector();
    public List macNames = new Vector();
    public List keyNames = new Vector();
    public List paddingNames = new Vector();

    public ProviderRegistry() {
        // The names are added in this fixed order. List permits repeats, so a name that resolves
        // to the same text twice is stored twice.
        cipherNames.add(ChallengeUtils.unscrambleText(63, ""));
        cipherNames.add(ChallengeUtils.unscrambleText(24, ""));
        cipherNames.add(ChallengeUtils.unscrambleText(79, ""));
        cipherNames.add(ChallengeUtils.unscrambleText(4, ""));

        digestNames.add(ChallengeUtils.unscrambleText(4, ""));
        digestNames.add(ChallengeUtils.unscrambleText(1015, ""));
        digestNames.add(ChallengeUtils.unscrambleText(-29, ""));
        digestNames.add(ChallengeUtils.unscrambleText(63, ""));
        digestNames.add(ChallengeUtils.unscrambleText(-28, ""));
        digestNames.add(ChallengeUtils.unscrambleText(144, ""));
        digestNames.add(ChallengeUtils.unscrambleText(159, ""));

        digestNames.add(ChallengeUtils.unscrambleText(10, ""));
        digestNames.add(ChallengeUtils.unscrambleText(67, ""));
        digestNames.add(ChallengeUtils.unscrambleText(-14, ""));
        digestNames.add(ChallengeUtils.unscrambleText(67, ""));
        digestNames.add(ChallengeUtils.unscrambleText(165, ""));
        digestNames.add(ChallengeUtils.unscrambleText(989, ""));

        macNames.add(ChallengeUtils.unscrambleText(5, ""));
        macNames.add(ChallengeUtils.unscrambleText(67, ""));
        macNames.add(ChallengeUtils.unscrambleText(6, ""));
        macNames.add(ChallengeUtils.unscrambleText(1911, ""));
        macNames.add(ChallengeUtils.unscrambleText(4, ""));
        macNames.add(ChallengeUtils.unscrambleText(-18, ""));
        macNames.add(ChallengeUtils.unscrambleText(3, ""));

        keyNames.add(ChallengeUtils.unscrambleText(36, ""));
        keyNames.add(ChallengeUtils.unscrambleText(5, ""));

        paddingNames.add(ChallengeUtils.unscrambleText(4, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(95, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(57, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(49, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(6, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(15, ""));

        paddingNames.add(ChallengeUtils.unscrambleText(4, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(108, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(58, ""));
        paddingNames.add(ChallengeUtils.unscrambleText(6, ""));

    }

    @Override
    public String getVersion() {
        // The version text is resolved on every call and is not cached.
        return ChallengeUtils.unscrambleWithKey("", 51);
    }

    @Override
    @SneakyThrows
    public KeySizeSpec openReader(String algName) {
        // The input is lowercased before any comparison. A name can therefore match only a key
        // whose resolved text is entirely lowercase, and a null algName throws before any branch
        // is tested.
        String name = algName.toLowerCase();

        // Branches are tested from top to bottom and the first match returns. If two keys resolve
        // to the same text, the earlier branch wins.
        if (name.equals(ChallengeUtils.unscrambleText(5, ""))) {
            return new StreamCipherEngine();
        } else if (name.equals(ChallengeUtils
                .unscrambleText(147, ""))) {
            return new RsaCrtSigner();
        } else if (name.equals(ChallengeUtils.unscrambleText(36, ""))) {
            return new KeyParams();
        } else if (name.equals(ChallengeUtils.unscrambleText(-5, ""))
                || name.equals(ChallengeUtils.unscrambleText(1815, ""))
                || name.equals(ChallengeUtils.unscrambleText(-73, ""))
                || name.equals(ChallengeUtils.unscrambleText(667, ""))
                || name.equals(ChallengeUtils.unscrambleText(71, ""))) {
            AsymmetricKeyEngine signer = new AsymmetricKeyEngine();
            // All five aliases share this branch and return a new AsymmetricKeyEngine with
            // signOnly cleared. No other branch sets that flag.
            signer.signOnly = false;
            return signer;
        } else {
            // The message uses the original algName rather than the lowercased copy, so it shows
            // the name exactly as the caller gave it. @SneakyThrows lets this checked exception
            // leave a method that does not declare it.
            throw new CheckedCryptoException(
                    TextBuilder.compose(-23, "", 
                            new StringBuilder()
                        .append(
                       ChallengeUtils.unscrambleText(4, ""))
                        .append(algName)));
        }
    }

    @Override
    @SneakyThrows
    public BufferedCipher openWriter(String algName) {
        // The lookup is the same as in openReader: a lowercased comparison and a first-match-wins
        // chain. Each branch returns a new BufferedCipher instance, so callers never share state
        // between calls.
        String name = algName.toLowerCase();

        // Branches that accept two or three aliases join them with ||. Any one of the aliases is
        // enough to select the class.
        if (name.equals(
                    ChallengeUtils.unscrambleText(80, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(125, ""))) {
            return new SHA1Digest();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(-56, ""))) {
            return new MacEngineA();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(6, ""))) {
            return new DigestEngine();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(4, ""))) {
            return new Md5Digest();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(5, ""))) {
            return new BlockTransform();
        } else if (name.equals(
                    ChallengeUtils
                        .unscrambleText(1755, ""))
                || name.equals(
                    ChallengeUtils
                        .unscrambleText(1197, ""))) {
            return new SeedTable();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(8, ""))
                    || name.equals(ChallengeUtils.unscrambleText(-16, ""))) {
            return new MacEngineN();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(11, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(87, ""))) {
            return new Sha384Digest();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(6, ""))
                    || name.equals(
                    ChallengeUtils
                        .unscrambleText(2915, ""))) {
            return new LongHashBase();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(531, ""))
                    || name.equals(
                    ChallengeUtils
                        .unscrambleText(4, ""))) {
            return new LongStateVariant();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(6, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(133, ""))) {
            return new LongKeyedDigest();
        }

        else if (name.equals(
                    ChallengeUtils.unscrambleText(-12, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(-15, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(4, ""))) {
            return new Hash160Digest();
        }

        else if (name.equals(
                    ChallengeUtils.unscrambleText(137, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(875, ""))) {
            return new CloneableState();
        }

        else if (name.equals(
                    ChallengeUtils.unscrambleText(93, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(3, ""))) {
            return new DefaultCodec();
        }

        else if (name.equals(
                    ChallengeUtils.unscrambleText(1813, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(221, ""))) {
            return new StateCopy();
        }

        else if (name.equals(
                    ChallengeUtils.unscrambleText(3, ""))
                    || name.equals(
                    ChallengeUtils.unscrambleText(144, ""))) {
            return new Keccak();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(4, ""))) {
            return new WideSpongeVariant();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(117, ""))) {
            return new WideBlockSpec();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(903, ""))) {
            return new MacEngineF();
        } else {
            // As in openReader, the unmatched name is reported unchanged and the exception is
            // thrown through @SneakyThrows.
            throw new CheckedCryptoException(
                    TextBuilder.compose(5, "", 
                            new StringBuilder()
                        .append(
                       ChallengeUtils.unscrambleText(4, ""))
                        .append(algName)));
        }
    }

    @Override
    public BufferedCipher openSigner(String algName) {
        // Signer lookups share the openWriter table, so both accept the same names and fail in the
        // same way.
        return openWriter(algName);
    }

    @Override
    @SneakyThrows
    public KeyedBufferedCipher openStream(String algName) {
        String name = algName.replace("", "");
        String displayName;
        if (Integer.parseInt("") != 0) {
            displayName = null;
        } else {
            displayName = name;
            name = name.toLowerCase();
        }
        // Each key here comes from unscrambleWithKey rather than unscrambleText, and this chain
        // returns keyed objects. The name being compared is the lowercased copy.
        if (name.equals(ChallengeUtils.unscrambleWithKey("", 179))) {
            return new ByteArrayInput(null);
        } else if (name.equals(ChallengeUtils.unscrambleWithKey("", -61))) {
            return new SpecB(null);
        } else if (name.equals(ChallengeUtils.unscrambleWithKey("", 61))) {
            return new NullParamsSpec();
        } else if (name.equals(ChallengeUtils.unscrambleWithKey("", 969))) {
            return new SpecC();
        } else if (name.equals(ChallengeUtils.unscrambleWithKey("", 129))) {
            return new SpecD();
        } else if (name.equals(ChallengeUtils.unscrambleWithKey("", -37))) {
            return new WrapFailure();
        } else if (name.equals(ChallengeUtils.unscrambleWithKey("", 2835))) {
            return new DefaultLoader();
        } else {
            // The message is built from displayName, which holds the name before lowercasing.
            throw new CheckedCryptoException(
                    TextBuilder.finish("", 805, 
                            TextBuilder.appendTo("", 4, 
                                    new StringBuilder(), displayName)));
        }
    }

    @Override
    public ByteSink readKey(String algName)
        throws CheckedCryptoException {
        // Two names are accepted. The checked exception is declared in the signature, so this
        // method needs no @SneakyThrows.
        String name = algName.toLowerCase();

        if (name.equals(
                    ChallengeUtils.unscrambleText(-100, ""))) {
            return new RandomSource();
        } else if (name.equals(
                    ChallengeUtils.unscrambleText(279, ""))) {
            return new Rc4Cipher();
        } else {
            // The requested name sits between two resolved message fragments.
            throw new CheckedCryptoException(
                ChallengeUtils.unscrambleText(1711, "")
                + algName
                + ChallengeUtils.unscrambleText(495, ""));
        }
    }

    @Override
    public CipherParameters openCipher(String algName)
        throws CheckedCryptoException {
        // Lookup follows the same lowercase-and-first-match rule as the other methods, and returns
        // a new CipherParameters subclass per call.
        String name = algName.toLowerCase();

        if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 47))) {
            return new AesCipher2();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 59))
                    || name.equals(
                    ChallengeUtils.unscrambleWithKey("", 4))) {
            return new BlockCipherEngine();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 651))) {
            return new KeyUtil();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 5))) {
            return new ParamsC();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 3))
                    || name.equals(
                    ChallengeUtils.unscrambleWithKey("", 136))) {
            return new BlockCore();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 4))) {
            return new BlockXor();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 117))) {
            return new CipherRounds();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 144))) {
            return new ParamsF();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 114))
                    || name.equals(
                    ChallengeUtils.unscrambleWithKey("", 4))) {
            return new CipherSuiteFactory();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 1073))) {
            return new XteaCipher();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 129))
                    || name.equals(
                    ChallengeUtils.unscrambleWithKey("", 77))) {
            return new TeaCipher();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 117))
                    || name.equals(
                    ChallengeUtils.unscrambleWithKey("", 3))) {
            return new XteaCipher3();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 165))) {
            return new KeyExpander();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 1281))) {
            return new GcmEngine();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 5))) {
            return new CounterStreamSpec();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 178))) {
            return new CipherSuite();
        } else if (name.equals(
                    ChallengeUtils.unscrambleWithKey("", 6))) {
            return new RoundedStreamSpec();
        } else {
            // The unmatched algName is appended unchanged before the message is finished.
            throw new CheckedCryptoException(
                    TextBuilder.finish("", -63, 
                            TextBuilder.appendTo("", 27, 
                                    new StringBuilder(), algName)));
        }
    }

}
