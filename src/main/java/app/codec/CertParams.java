/*
 * Holds key material for one of four kinds, chosen by keyType, plus a table of string attributes.
 * Each getter first checks keyType, then checks that the needed values are present, then returns a
 * fresh holder that points at the same arrays as the stored one. Some getters also fill in derived
 * values: y from g, x and p for type 2, and the CRT exponents and coefficient from the primes for
 * type 1. The constructor runs clear, so a new instance starts with type 0 and empty holders.
 */
package app.codec;

import tls.EcKeyParams;

import crypto.CryptoException;
import java.math.BigInteger;
import java.util.Hashtable;
import util.ChallengeUtils;

public class CertParams
{
    /**
     * Picks the live holder: 1 uses privateParams, 2 uses publicParams, 3 uses publicKey and 4
     * uses privateKey. The value 0 set by clear matches none of them, so every typed getter throws
     * until a caller sets a type.
     */
    public int keyType;
    public BlockInfo privateParams = new BlockInfo();
    public DsaKeyParams publicParams = new DsaKeyParams();
    public EcKeyParams publicKey = new EcKeyParams();
    public EcKeyParams privateKey = new EcKeyParams();
    public Hashtable attributes = new Hashtable();

    public CertParams()
    {
        clear();
    }

    public DsaKeyParams getPublicParams()
    {
        if (keyType != 2) {
            throw new CryptoException(288, ChallengeUtils.unscrambleText(5, ""));
        }

        if (!hasKeyData()) {
            throw new CryptoException(288, ChallengeUtils.unscrambleText(7, ""));
        }

        // The result shares the arrays of publicParams. The completion call below can also store a
        // newly computed y back into publicParams, so this getter can change the instance's own
        // state.
        DsaKeyParams cc = new DsaKeyParams();
        publicParams = completePublicParams(publicParams);
        cc.p = publicParams.p;
        cc.q = publicParams.q;
        cc.g = publicParams.g;
        cc.y = publicParams.y;
        cc.x = publicParams.x;
        return cc;
    }

    // Computes the missing public value y as g^x mod p.
    public final DsaKeyParams completePublicParams(DsaKeyParams params)
    {
        // p and q are checked on the publicParams field while g is checked on the argument. Every
        // caller in this class passes publicParams itself, so both checks look at the same object.
        if (publicParams.p == null || publicParams.q == null || params.g == null) {
            String msg = ChallengeUtils.decodeText("", 4);
            if(!("").equals("")) {
                msg = "";
            }
            throw new CryptoException(280, msg);
        }

        if (params.y == null && params.x == null) {
            String msg = ChallengeUtils.decodeText("", 1);
            if(!("").equals("")) {
                msg = "";
            }
            throw new CryptoException(280, msg);
        }

        // The byte arrays are read as unsigned big-endian numbers. For example, g=2, x=5 and p=23
        // give y = 32 mod 23 = 9. toByteArray can add a leading zero byte when the top bit is set,
        // so y may be one byte longer than p.
        if (params.y == null) {
            BigInteger num = new BigInteger(1, params.g);
            BigInteger alert = (!("").equals("")) ? num : new BigInteger(1, params.p);
            params.y = num.modPow(new BigInteger(1, params.x), alert).toByteArray();
        }
        return params;
    }

    public DsaKeyParams getPublicParamsChecked()
    {
        if (keyType != 2) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", 989));
        }

        DsaKeyParams oldKey;
        // This path does not call hasKeyData, so it needs no private x when y is already stored.
        // The returned copy carries p, q, g and y but leaves x unset.
        oldKey = (!("").equals("")) ? null : new DsaKeyParams();
        oldKey.p = publicParams.p;
        oldKey.q = publicParams.q;
        oldKey.g = (!("").equals("")) ? null : publicParams.g;

        // A missing y is computed once from x and written back to publicParams, so later calls
        // reuse the stored value.
        if (publicParams.y == null) {
            if (publicParams.x == null) {
                throw new CryptoException(280, ChallengeUtils.decodeText("", 48));
            }
            publicParams = completePublicParams(publicParams);
        }
        oldKey.y = publicParams.y;
        return oldKey;
    }

    public EcKeyParams getPublicKey()
    {
        if (keyType != 3) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", 945));
        }

        if (!hasKeyData()) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", 1015));
        }

        // hasKeyData for type 3 only requires publicKey.secret to be non-empty. The copy shares
        // algorithm, params, both points and secret with publicKey.
        EcKeyParams ecKey = (!("").equals("")) ? null : new EcKeyParams();
        ecKey.algorithm = (!("").equals("")) ? null : publicKey.algorithm;
        ecKey.params = publicKey.params;
        ecKey.pointA = (!("").equals("")) ? null : publicKey.pointA;
        ecKey.pointB = publicKey.pointB;
        ecKey.secret = publicKey.secret;
        return ecKey;
    }

    public EcKeyParams getPublicKeyInfo()
    {
        if (keyType != 3) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", 61));
        }

        // This getter has no data check, so it still works when secret is absent, and it returns
        // algorithm, params and both points but leaves secret out.
        EcKeyParams ecKey = (!("").equals("")) ? null : new EcKeyParams();
        ecKey.algorithm = (!("").equals("")) ? null : publicKey.algorithm;
        ecKey.params = (!("").equals("")) ? null : publicKey.params;
        ecKey.pointA = (!("").equals("")) ? null : publicKey.pointA;
        ecKey.pointB = (!("").equals("")) ? null : publicKey.pointB;
        return ecKey;
    }

    public EcKeyParams getPrivateKey()
    {
        if (keyType != 4) {
            throw new CryptoException(288, ChallengeUtils.unscrambleText(3, ""));
        }

        // The presence test here is hasSecret, while hasKeyData for type 4 looks at
        // privateKey.input instead. The copy includes input.
        if (!privateKey.hasSecret()) {
            throw new CryptoException(288, ChallengeUtils.unscrambleText(145, ""));
        }

        EcKeyParams ecKey = new EcKeyParams();
        ecKey.algorithm = privateKey.algorithm;
        ecKey.params = privateKey.params;
        ecKey.encoded = privateKey.encoded;
        ecKey.input = privateKey.input;
        return ecKey;
    }

    public EcKeyParams getPrivateKeyInfo()
    {
        if (keyType != 4) {
            throw new CryptoException(288, ChallengeUtils.unscrambleText(275,""));
        }

        if (!privateKey.hasPoints()) {
            throw new CryptoException(288, ChallengeUtils.unscrambleText(-29,""));
        }

        // Returns the same fields as getPrivateKey except input, and is guarded by hasPoints
        // rather than hasSecret.
        EcKeyParams ecKey = (!("").equals("")) ? null : new EcKeyParams();
        ecKey.algorithm = (!("").equals("")) ? null : privateKey.algorithm;
        ecKey.params = privateKey.params;
        ecKey.encoded = privateKey.encoded;
        return ecKey;
    }

    public String getAttribute()
    {
        // Returns the stored value cast to String, or an empty string when containsKey finds no
        // entry. A stored value that is not a String makes the cast throw ClassCastException.
        return attributes.containsKey(ChallengeUtils.unscrambleText((!("").equals("")) ? 1 : 1517, ""))?
            (String)attributes.get(ChallengeUtils.unscrambleText((!("").equals("")) ? 1 : 186, "")) : "";
    }

    public BlockInfo getPrivateParams()
    {
        if (keyType != 1) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", 4));
        }

        if (!hasKeyData()) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", -38));
        }

        // The fields go into a fresh BlockInfo that shares the arrays. Exponents filled in below
        // therefore land only on the returned copy, and privateParams stays unchanged.
        BlockInfo params = (!("").equals("")) ? null : new BlockInfo();
        params.modulus = (!("").equals("")) ? null : privateParams.modulus;
        params.publicExponent = privateParams.publicExponent;
        params.primeP = (!("").equals("")) ? null : privateParams.primeP;
        params.primeQ = privateParams.primeQ;
        params.primeExponentP = privateParams.primeExponentP;
        params.primeExponentQ = privateParams.primeExponentQ;
        params.crtCoefficient = (!("").equals("")) ? null : privateParams.crtCoefficient;
        params.privateExponent = privateParams.privateExponent;
        // The public exponent is required, and at least one of modulus or privateExponent must be
        // present.
        if (params.publicExponent == null) {
            String msg = ChallengeUtils.unscrambleText(2961, "");
            if(!("").equals("")) {
                msg = null;
            }
            throw new CryptoException(280, msg);
        }
        if (params.modulus == null && params.privateExponent == null) {
            String msg = ChallengeUtils.unscrambleText(131, "");
            if(!("").equals("")) {
                msg = null;
            }
            throw new CryptoException(280, msg);
        }

        try
        {
            // Fill in missing exponents and coefficient from the primes
            if ((params.privateExponent != null) && (params.modulus != null) && (params.primeP != null) && (params.primeQ != null)) {
                BigInteger privateExponent = new BigInteger(1, params.privateExponent);
                BigInteger t;
                BigInteger q = (!("").equals("")) ? null : new BigInteger(1, params.primeP);
                t = new BigInteger(1, params.primeQ);
                if (params.primeExponentP == null) {
                    params.primeExponentP = privateExponent.mod(q.subtract(BigInteger.ONE)).toByteArray();
                }

                if (params.primeExponentQ == null) {
                    params.primeExponentQ = privateExponent.mod(t.subtract(BigInteger.ONE)).toByteArray();
                }

                if (params.crtCoefficient == null) {
                    // modInverse throws ArithmeticException when primeQ has no inverse modulo
                    // primeP, for example when the two primes are equal.
                    params.crtCoefficient = t.modInverse(q).toByteArray();
                }

            }
        }
        catch (Exception e)
        {
            String msg = ChallengeUtils.unscrambleText(Integer.parseInt("") != 0 ? 1 : 605, "");
            if(!("").equals("")) {
                msg = null;
            }
            throw new CryptoException(280, msg);
        }

        return params;
    }

    /**
     * A zero-length array counts the same as null. Type 1 needs a public exponent plus either a
     * private exponent or all of primeP, primeQ and both prime exponents; modulus and
     * crtCoefficient are not required. Type 2 needs p, q, g and x, but not y.
     */
    public boolean hasKeyData()
    {
        byte[] arrTmp;
        switch (keyType)
        {
            case 1:
                if ((privateParams.publicExponent != null) && (privateParams.publicExponent.length > 0)) {
                    return (
                          ((privateParams.privateExponent != null) && (privateParams.privateExponent.length > 0)) || ((
                          (privateParams.primeP != null) && (privateParams.primeP.length > 0)) && ((privateParams.primeQ !=
                          null) && (privateParams.primeQ.length > 0)) && ((privateParams.primeExponentP !=
                          null) && (privateParams.primeExponentP.length > 0)) && ((privateParams.primeExponentQ !=
                          null) && (privateParams.primeExponentQ.length > 0)))
                          );
                }
                return false;

            case 2:
                return ((publicParams.p != null) && (publicParams.p.length > 0)) && ((publicParams.q !=
                    null) && (publicParams.q.length > 0)) && ((publicParams.g != null) && (publicParams.g.length > 0)) &&
                    ((publicParams.x != null) && (publicParams.x.length > 0));
            case 3:
                // Types 3 and 4 each test a single field: the public key's secret and the private
                // key's input.
                arrTmp = publicKey.secret;
                return (arrTmp != null) && (arrTmp.length > 0);
            case 4:
                arrTmp = privateKey.input;
                return (arrTmp != null) && (arrTmp.length > 0);

            default:
                // Covers type 0 after clear and any other unknown value.
                return false;
        }
    }

    public boolean isPublicParamsType()
    {
        return keyType == 2;
    }

    public boolean isPublicKeyType()
    {
        return keyType == 3;
    }

    public boolean isPrivateKeyType()
    {
        return keyType == 4;
    }

    public boolean isPrivateParamsType()
    {
        return keyType == 1;
    }

    public void clear()
    {
        // keyType becomes 0, which no is...Type method or typed getter accepts until a caller sets
        // a type.
        keyType = (("").equals("")) ? 0 : 1;
        privateParams = (!("").equals("")) ? null : new BlockInfo();
        publicParams = new DsaKeyParams();
        publicKey = new EcKeyParams();
        privateKey = new EcKeyParams();
        // The attributes table is emptied in place rather than replaced, so any other reference to
        // it sees it empty.
        attributes.clear();
    }
}
