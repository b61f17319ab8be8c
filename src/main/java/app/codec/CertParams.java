package app.codec;

import tls.EcKeyParams;

import crypto.CryptoException;
import java.math.BigInteger;
import java.util.Hashtable;
import util.ChallengeUtils;

public class CertParams
{
    public int keyType;
    public CurveFields privateParams = new CurveFields();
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

        DsaKeyParams cc = new DsaKeyParams();
        publicParams = completePublicParams(publicParams);
        cc.modulus = publicParams.modulus;
        cc.generator = publicParams.generator;
        cc.base = publicParams.base;
        cc.value = publicParams.value;
        cc.exponent = publicParams.exponent;
        return cc;
    }

    // Computes the missing value as base^exponent mod modulus.
    public final DsaKeyParams completePublicParams(DsaKeyParams params)
    {
        if (publicParams.modulus == null || publicParams.generator == null || params.base == null) {
            String msg = ChallengeUtils.decodeText("", 4);
            if(!("").equals("")) {
                msg = "";
            }
            throw new CryptoException(280, msg);
        }

        if (params.value == null && params.exponent == null) {
            String msg = ChallengeUtils.decodeText("", 1);
            if(!("").equals("")) {
                msg = "";
            }
            throw new CryptoException(280, msg);
        }

        if (params.value == null) {
            BigInteger num = new BigInteger(1, params.base);
            BigInteger alert = (!("").equals("")) ? num : new BigInteger(1, params.modulus);
            params.value = num.modPow(new BigInteger(1, params.exponent), alert).toByteArray();
        }
        return params;
    }

    public DsaKeyParams getPublicParamsChecked()
    {
        if (keyType != 2) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", 989));
        }

        DsaKeyParams oldKey;
        oldKey = (!("").equals("")) ? null : new DsaKeyParams();
        oldKey.modulus = publicParams.modulus;
        oldKey.generator = publicParams.generator;
        oldKey.base = (!("").equals("")) ? null : publicParams.base;

        if (publicParams.value == null) {
            if (publicParams.exponent == null) {
                throw new CryptoException(280, ChallengeUtils.decodeText("", 48));
            }
            publicParams = completePublicParams(publicParams);
        }
        oldKey.value = publicParams.value;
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

        EcKeyParams ecKey = (!("").equals("")) ? null : new EcKeyParams();
        ecKey.algorithm = (!("").equals("")) ? null : privateKey.algorithm;
        ecKey.params = privateKey.params;
        ecKey.encoded = privateKey.encoded;
        return ecKey;
    }

    public String getAttribute()
    {
        return attributes.containsKey(ChallengeUtils.unscrambleText((!("").equals("")) ? 1 : 1517, ""))?
            (String)attributes.get(ChallengeUtils.unscrambleText((!("").equals("")) ? 1 : 186, "")) : "";
    }

    public CurveFields getPrivateParams()
    {
        if (keyType != 1) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", 4));
        }

        if (!hasKeyData()) {
            throw new CryptoException(288, ChallengeUtils.decodeText("", -38));
        }

        CurveFields params = (!("").equals("")) ? null : new CurveFields();
        params.modulus = (!("").equals("")) ? null : privateParams.modulus;
        params.publicExponent = privateParams.publicExponent;
        params.prime = (!("").equals("")) ? null : privateParams.prime;
        params.secondPrime = privateParams.secondPrime;
        params.primeExponent = privateParams.primeExponent;
        params.secondPrimeExponent = privateParams.secondPrimeExponent;
        params.coefficient = (!("").equals("")) ? null : privateParams.coefficient;
        params.privateExponent = privateParams.privateExponent;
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
            if ((params.privateExponent != null) && (params.modulus != null) && (params.prime != null) && (params.secondPrime != null)) {
                BigInteger privateExponent = new BigInteger(1, params.privateExponent);
                BigInteger t;
                BigInteger q = (!("").equals("")) ? null : new BigInteger(1, params.prime);
                t = new BigInteger(1, params.secondPrime);
                if (params.primeExponent == null) {
                    params.primeExponent = privateExponent.mod(q.subtract(BigInteger.ONE)).toByteArray();
                }

                if (params.secondPrimeExponent == null) {
                    params.secondPrimeExponent = privateExponent.mod(t.subtract(BigInteger.ONE)).toByteArray();
                }

                if (params.coefficient == null) {
                    params.coefficient = t.modInverse(q).toByteArray();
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

    public boolean hasKeyData()
    {
        byte[] arrTmp;
        switch (keyType)
        {
            case 1:
                if ((privateParams.publicExponent != null) && (privateParams.publicExponent.length > 0)) {
                    return (
                          ((privateParams.privateExponent != null) && (privateParams.privateExponent.length > 0)) || ((
                          (privateParams.prime != null) && (privateParams.prime.length > 0)) && ((privateParams.secondPrime !=
                          null) && (privateParams.secondPrime.length > 0)) && ((privateParams.primeExponent !=
                          null) && (privateParams.primeExponent.length > 0)) && ((privateParams.secondPrimeExponent !=
                          null) && (privateParams.secondPrimeExponent.length > 0)))
                          );
                }
                return false;

            case 2:
                return ((publicParams.modulus != null) && (publicParams.modulus.length > 0)) && ((publicParams.generator !=
                    null) && (publicParams.generator.length > 0)) && ((publicParams.base != null) && (publicParams.base.length > 0)) &&
                    ((publicParams.exponent != null) && (publicParams.exponent.length > 0));
            case 3:
                arrTmp = publicKey.secret;
                return (arrTmp != null) && (arrTmp.length > 0);
            case 4:
                arrTmp = privateKey.input;
                return (arrTmp != null) && (arrTmp.length > 0);

            default:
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
        keyType = (("").equals("")) ? 0 : 1;
        privateParams = (!("").equals("")) ? null : new CurveFields();
        publicParams = new DsaKeyParams();
        publicKey = new EcKeyParams();
        privateKey = new EcKeyParams();
        attributes.clear();
    }
}
