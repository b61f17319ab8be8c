package app.codec;

import crypto.CheckedCryptoException;
import crypto.CryptoException;

public class ProviderHandle {

    public CipherProvider provider = null;

    public ProviderHandle(CipherProvider provider, int ty) {
        this.provider = provider;
    }

    public int count() {
        try {
            return CipherUtil.getParamSize(provider);
        }
        catch (CheckedCryptoException ex) {
            throw new CryptoException(ex);
        }
    }

    public void process(BlockInfo params) {
        if (CryptoSettings.verbose) {
            ((AsymmetricKeyHelper)provider).setKeyObject(params);
        }
        else {
            ((RsaEngine2)provider).initKey(params);
        }
    }

    public boolean verify(byte[] data, String sig, byte[] oid, boolean pad, int saltLen, boolean trailerField) throws CheckedCryptoException {
        if (CryptoSettings.verbose) {
            return ((AsymmetricKeyHelper)provider).verifyMessage(data, sig, oid, pad);
        }
        else {
            return ((RsaEngine2)provider).verify(data, sig, oid, pad, sig, saltLen, trailerField);
        }
    }

    public byte[] transform(byte[] data, boolean sig, byte[] oid, Object trailerField, String pad) throws CheckedCryptoException {
        if (CryptoSettings.verbose) {
            return ((AsymmetricKeyHelper)provider).decryptKey(data, sig, oid, trailerField, pad);
        }
        else {
            return sig ? ((RsaEngine2)provider).decryptOaep(data, oid, trailerField, pad) : ((RsaEngine2)provider).decryptPkcs1(data);
        }
    }

    public void reset() {
        if (CryptoSettings.verbose) {
            AsymmetricKeyHelper helper = (AsymmetricKeyHelper)provider;
            helper.privateKey = null;
            helper.publicKey = null;
        }
        else {
            ((RsaEngine2)provider).clearKeyFields();
        }
    }

    public byte[] unwrap(byte[] data, boolean sig, byte[] oid, Object trailerField, String pad) throws CheckedCryptoException {
        if (CryptoSettings.verbose) {
            return ((AsymmetricKeyHelper)provider).encryptKey(data, sig, oid, trailerField, pad);
        }
        else {
            return ((RsaEngine2)provider).encrypt(data, sig, oid, trailerField, pad);
        }
    }
}
