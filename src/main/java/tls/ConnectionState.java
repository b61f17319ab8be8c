/*
 * Holds the per-connection handshake state of a TLS endpoint and derives cryptographic values from
 * it: the negotiated version, a hash and PRF selector, peer key holders and the two per-direction
 * cursors. Version checks compare version against the wire codes 768 to 772. protocolIndex is set
 * by refreshProtocolIndex from the client suite, and it picks the digest in computeHash, the
 * expansion in computePrf and the algorithm name in signData. useClientSide decides which cursor
 * receives which secret in the key-setting methods, and which label getFinishedLabel and
 * computeVerifyData choose. Key objects from java.security are turned into unsigned byte arrays
 * through toUnsignedBytes before they reach ByteUtils.
 */
package tls;

import app.codec.*;
import security.ByteUtils;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import crypto.BufferedCipher;
import crypto.CascadeCipherUtil;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.KeyedBufferedCipher;
import util.ChallengeUtils;

/**
 * Tracks cipher selections, peer identity, and key material for a TLS
 * endpoint.
 */
public class ConnectionState {

  public byte[] handshakeBuffer;
  public byte[] verifyDigest;
  /**
   * Selector in the range 0 to 2 read by computeHash, computePrf and signData; computeHash throws
   * for any other value, and copyFrom carries it across.
   */
  public int protocolIndex;
  public short negotiatedVersion;
  public TlsSession localHolder;
  public int sessionIndex;
  public byte[] clientWriteKey;
  public byte[] clientWriteMac;
  public BlockInfo remoteKeys;
  /**
   * Protocol version as its two-byte wire value, e.g. 771 is 0x0303; every isTls* check compares
   * against it.
   */
  public short version;
  public boolean isTls13Flag;
  public TlsSession remoteHolder;
  /**
   * Once true, getRsaPublicParams returns remoteKeys instead of reading the holder's public key.
   */
  public boolean hasRemoteKeys;
  public byte[] serverWriteKey;
  public byte[] masterSecret;
  public byte[] keyBlock;
  public byte[] preMasterSecret;
  public DhKeyExchange writeState;
  public byte[] serverWriteMac;
  public SessionCursor serverState;
  public SessionCursor clientState;
  public boolean resumed;
  /**
   * Defaults to true; flipping it mirrors which cursor gets which secret and which finished label
   * and verify context is chosen.
   */
  public boolean useClientSide = true;
  public byte[] verifyBuffer;
  public byte[] finishedBuffer;
  public byte[] signatureBuffer;
  /**
   * Signature scheme code for the local side: computeVerifyData uses it when isClient is true, and
   * signData uses it under TLS 1.3 to name the scheme and to set the flag from isAeadSuite.
   */
  public int protocolVersion;
  /**
   * Signature scheme code of the peer, used by computeVerifyData when isClient is false.
   */
  public int remoteSignatureScheme;
  /**
   * Shared by every instance and assigned only inside getLocalKeys.
   */
  public static BlockInfo localKeys;
  public static Object localKeysLock = new Object();
  /**
   * Checked before and after taking localKeysLock, so only the first caller that gets the lock
   * generates the key.
   */
  public static boolean localKeysReady;

  /**
   * Zero-arg constructor that initializes cursors but leaves certificate and
   * key state unset.
   */
  public ConnectionState() {
    this.resumed = false;
    this.localHolder = null;
    this.protocolIndex = 0;
    this.hasRemoteKeys = false;
    // Both cursors are created here so the key-setting methods can reach them; certificates, keys
    // and version keep their defaults until set.
    this.clientState = new SessionCursor();
    this.serverState = new SessionCursor();
  }

  /**
   * Returns a 512-bit key generated once and shared across all connections.
   */
  public static BlockInfo getLocalKeys() {
    // The first check skips the lock once the key exists; the second, inside the lock, stops a
    // thread that was waiting from generating a second key.
    if (!localKeysReady) {
      synchronized (localKeysLock) {
        if (!localKeysReady) {
          String temp = "";
          String algoGen2 = "";
          if (Integer.parseInt(algoGen2) == 0) {
            temp = ChallengeUtils.unscrambleWithKey("", 2109);
          }
          KeySizeSpec genParams = ByteUtils.getAlgorithmParams(temp);
          // The key size is fixed at 512 bits whatever suite is negotiated.
          ByteUtils.setKeySize(genParams, 512);
          localKeys = (BlockInfo) ByteUtils.generateKey(genParams, true);
          localKeysReady = true;
        }
      }
    }
    return localKeys;
  }

  /**
   * Drops a leading sign byte from ASN.1-encoded integers.
   */
  public static byte[] stripLeadingZero(byte[] src) {
    String encrypted = "";
    // Only one leading zero byte is removed; e.g. {0x00, 0x80} becomes {0x80}, while {0x7F} comes
    // back as the same array. An empty array fails on src[0].
    if (src[0] == 0) {
      int n = src.length;
      byte[] temp;
      if (Integer.parseInt(encrypted) != 0) {
        temp = null;
      } else {
        temp = new byte[n - 1];
      }
      System.arraycopy(src, 1, temp, 0, temp.length);
      return temp;
    }
    return src;
  }

  /**
   * For deprecated suites, returns true when the holder is missing, its key
   * cannot be read or its RSA modulus exceeds 512 bits; false otherwise.
   */
  public boolean hasLargeRsaModulus() {
    // Non-export suites skip the check and report false.
    if (!clientState.suite.isExport()) {
      return false;
    }
    String encrypted = "";
    if (remoteHolder == null) {
      return true;
    }
    try {
      BlockInfo keyParams;
      if (Integer.parseInt(encrypted) != 0) {
        keyParams = null;
      } else {
        keyParams = toRsaKeyParams(remoteHolder);
      }
      // Signum 1 reads the modulus bytes as unsigned, so a leading 0x80 byte counts as the high
      // bit; a 1024-bit modulus gives bitLength 1024 and true.
      BigInteger n = new BigInteger(1, keyParams.modulus);
      return n.bitLength() > 512;
    } catch (CheckedCryptoException e) {
      return true;
    }
  }

  /**
   * Sets protocolIndex from the client cipher suite for the current version.
   */
  public void refreshProtocolIndex() {
    String temp = "";
    ConnectionState clas;
    CipherSuite3 suite;
    if (Integer.parseInt(temp) != 0) {
      clas = null;
      suite = null;
    } else {
      suite = this.clientState.suite;
      clas = this;
    }
    // The PRF type depends on both the client suite and the current version, so this must run
    // again after version changes; computeHash, computePrf and signData read the result.
    clas.protocolIndex = suite.getPrfType(this.version);
  }

  /**
   * Builds DSA parameters from the public key of a type 2 holder: y is always filled, while p, g
   * and q are filled only when the key carries DSAParams. A null holder, another key type or a
   * null public key ends in CryptoException 278.
   */
  public final DsaKeyParams getDsaParams(TlsSession holder) {
    String autoSync = "";
    if (holder != null && holder.getKeyType() == 2) {
      DSAPublicKey keyParams = (DSAPublicKey) holder.getPublicKey();
      if (keyParams != null) {
        DsaKeyParams keyParams2 = new DsaKeyParams();
        keyParams2.y = toUnsignedBytes(keyParams.getY());
        DSAParams dp = keyParams.getParams();
        if (dp != null) {
          keyParams2.p = toUnsignedBytes(dp.getP());
          keyParams2.g = toUnsignedBytes(dp.getG());
          keyParams2.q = toUnsignedBytes(dp.getQ());
        }

        return keyParams2;
      }
    }

    throw new CryptoException(278,
        ChallengeUtils.unscrambleText(5, autoSync));
  }

  /**
   * Copies version, key and peer state from another instance.
   */
  public void copyFrom(ConnectionState state) {
    String fallback = "";
    byte[] writeKey = null;
    if (Integer.parseInt(fallback) == 0) {
      // Array fields are copied by reference, so both instances share the same key and MAC arrays;
      // the cursors, useClientSide and secrets such as masterSecret are not copied.
      this.serverWriteKey = state.serverWriteKey;
      this.negotiatedVersion = state.negotiatedVersion;
      this.resumed = state.resumed;
      this.clientWriteMac = state.clientWriteMac;
      this.remoteKeys = state.remoteKeys;
      this.hasRemoteKeys = state.hasRemoteKeys;
      this.remoteHolder = state.remoteHolder;
      this.localHolder = state.localHolder;
      this.version = state.version;
      this.serverWriteMac = state.serverWriteMac;
      writeKey = state.clientWriteKey;
    }

    this.clientWriteKey = writeKey;
    this.protocolIndex = state.protocolIndex;
  }

  /**
   * Makes these parameters the ones getRsaPublicParams returns from now on.
   */
  public void setRemoteKeys(BlockInfo keyParams) {
    this.remoteKeys = keyParams;
    this.hasRemoteKeys = true;
  }

  /**
   * Hands the two write secrets to the client and server cursors according
   * to the side in use.
   */
  public void setWriteKeys(byte[] sharedSecret, byte[] clientSecret) {
    String status = "";
    ConnectionState target;
    // On the client side the client cursor gets clientSecret and the server cursor gets
    // sharedSecret; on the server side the roles swap.
    if (this.useClientSide) {
      if (Integer.parseInt(status) != 0) {
        target = null;
      } else {
        this.clientState.suite.iv2 = clientSecret;
        target = this;
      }

      target.serverState.suite.iv2 = sharedSecret;
    } else {
      this.clientState.suite.iv2 = sharedSecret;
      this.serverState.suite.iv2 = clientSecret;
    }

  }

  public boolean isTls11OrLater() {
    // 770 is 0x0302, so this holds for that version and any higher wire value.
    return this.version >= 770;
  }

  public final boolean isAeadSuite(int signature) {
    // True only under TLS 1.3 (version 772) and only for scheme codes 0x0804 to 0x0806; signData
    // passes the result as a flag to ByteUtils.encryptMessage.
    return this.isTls13()
        && (signature == 2052 || signature == 2053 || signature == 2054);
  }

  public final boolean verifySignature(TlsSession holder, byte[] signature,
      byte[] message, String curve, boolean isEd) {
    // Dispatch by key type: 1 checks with RSA public parameters and is the only path that forwards
    // isEd; 3 uses EC parameters through verifyData; 4 uses getKeyParams through
    // ByteUtils.verifySignature. Every other type falls to the DSA path, where getDsaParams throws
    // unless the type is 2.
    if (holder.getKeyType() == 1) {
      return ByteUtils.verifyData(getRsaPublicParams(holder), message, signature,
          curve, isEd, curve, -1, true);
    } else if (holder.getKeyType() == 3) {
      return ByteUtils.verifyData(getKeyParams(holder), message, signature,
          curve, false, curve, -1, true);
    } else {
      return holder.getKeyType() == 4
          ? ByteUtils.verifySignature(getKeyParams(holder), message, signature,
              "")
          : ByteUtils.verifyData(getDsaParams(holder), message, signature,
              curve, false, curve, -1, true);
    }
  }

  public final byte[] toUnsignedBytes(BigInteger bigInteger) {
    if (bigInteger == null) {
      return null;
    } else {
      // Re-reading the bytes with signum 1 makes the value unsigned before the sign byte is
      // dropped; e.g. 128 encodes as {0x00, 0x80} and comes back as {0x80}, while 127 stays
      // {0x7F}.
      byte[] result = bigInteger.toByteArray();
      return stripLeadingZero(
          (new BigInteger(1, result)).toByteArray());
    }
  }

  public byte[] getFinishedLabel(boolean isCertPresent) {
    // With isCertPresent true the label names this side, and with false it names the peer. For
    // example, a client (useClientSide true) on TLS 1.2 gets clientFinishedLabel for true and
    // serverFinishedLabel for false. Version 768 uses the SSL 3.0 sender constants instead.
    return isCertPresent
        ? (this.isTls10()
            ? (this.useClientSide
                ? TlsNames.ssl3ClientSender
                : TlsNames.ssl3ServerSender)
            : (this.useClientSide
                ? TlsNames.clientFinishedLabel
                : TlsNames.serverFinishedLabel))
        : (this.isTls10()
            ? (this.useClientSide
                ? TlsNames.ssl3ServerSender
                : TlsNames.ssl3ClientSender)
            : (this.useClientSide
                ? TlsNames.serverFinishedLabel
                : TlsNames.clientFinishedLabel));
  }

  public byte[] computeHash(byte[] data) {
    String title = "";
    byte[] result;
    // protocolIndex picks one of three digests: 0 is looked up through lookupSpec, 1 and 2 through
    // lookupKeySpec, and any other value throws CryptoException 276.
    switch (this.protocolIndex) {
      case 0 :
        String algoStr;
        if (Integer.parseInt(title) == 0) {
          algoStr = ChallengeUtils.unscrambleWithKey("", 3);
        } else {
          algoStr = title;
        }

        result = ByteUtils.lookupSpec(algoStr).digest(data);
        break;
      case 1 :
        result = ByteUtils.lookupKeySpec(
            Integer.parseInt(title) == 0 ? ChallengeUtils.unscrambleWithKey("", -30) : title)
            .digest(data);
        break;
      case 2 :
        result = ByteUtils.lookupKeySpec(
            Integer.parseInt(title) == 0 ? ChallengeUtils.unscrambleWithKey("", 106) : title)
            .digest(data);
        break;
      default :
        throw new CryptoException(276,
            ChallengeUtils.unscrambleWithKey("", 6));
    }

    return result;
  }

  public byte[] computeVerifyData(byte[] payload, boolean isClient) {
    // Builds the signed content of a TLS 1.3 CertificateVerify: 64 spaces, a context string, a
    // zero byte, then the transcript digest from computeHash.
    byte[] digest = this.computeHash(payload);
    ByteBuilder writer = new ByteBuilder();
    int i = 0;

    // 64 bytes of padding (0x20) precede the context string
    while (i < 64) {
      writer.append((byte) 32);
      ++i;
    }

    // isClient true writes this endpoint's own context (client or server, by useClientSide), and
    // false writes the peer's.
    if (this.useClientSide) {
      if (isClient) {
        writer.appendBytes(TlsNames.clientVerifyContext);
      } else {
        writer.appendBytes(TlsNames.serverVerifyContext);
      }
    } else if (isClient) {
      writer.appendBytes(TlsNames.serverVerifyContext);
    } else {
      writer.appendBytes(TlsNames.clientVerifyContext);
    }

    writer.append((byte) 0);
    writer.appendBytes(digest);
    int scheme;
    // The same flag chooses whose signature scheme applies: protocolVersion for the local side,
    // remoteSignatureScheme for the peer.
    if (isClient) {
      scheme = this.protocolVersion;
    } else {
      scheme = this.remoteSignatureScheme;
    }

    // Scheme codes 0x0807 and 0x0808, the EdDSA schemes, get the whole content unhashed; every
    // other scheme hashes it with the digest named for that scheme.
    if (scheme >= 2055 && scheme <= 2056) {
      return writer.toByteArray();
    } else {
      String signerName = TlsNames.getSignatureSchemeName(scheme);

      BufferedCipher cipher = Integer.parseInt("") != 0
          ? null
          : ByteUtils.lookupKeySpec(signerName);
      byte[] secretBytes = writer.toByteArray();
      return cipher.digest(secretBytes);
    }
  }

  public byte[] computePrf(byte[] key, byte[] input, int outputLength) {
    String backgroundMode = "";
    // Version 768 uses a nested two-digest construction. Later versions pick an expansion by
    // protocolIndex and fall back to cascadeXor for any other index.
    if (this.isTls10()) {
      // With the verbose flag set, this branch throws instead of deriving output.
      if (CommandProcessor.verbose) {
        throw new CryptoException(ChallengeUtils.unscrambleText(1003,
            backgroundMode));
      }

      String algoStr;
      if (Integer.parseInt(backgroundMode) != 0) {
        algoStr = null;
      } else {
        algoStr = ChallengeUtils.unscrambleText(-44, backgroundMode);
      }

      BufferedCipher prfCipher = ByteUtils.lookupSpec(algoStr);
      BufferedCipher cipher2 = ByteUtils.lookupSpec(
          ChallengeUtils.unscrambleText(115, backgroundMode));
      byte[] output = new byte[outputLength];
      // Block n is prefixed with n copies of its label byte, starting at 65
      byte[] label = new byte[100];
      int labelByte = 65;
      int remaining = output.length;
      int startIndex = 0;
      int blockLen = 1;

      // Each round runs cipher2 over the label, key and input, then runs prfCipher over the key
      // and that inner result, and appends the outer result. If each outer result is 16 bytes, 40
      // output bytes take three rounds with labels 65, 66 66 and 67 67 67, and the last round
      // copies only 8 bytes. The 100-byte label buffer bounds the number of rounds.
      while (remaining > 0) {
        for (int i = 0; i < blockLen; i++) {
          label[i] = (byte) labelByte;
        }

        cipher2.reset();
        cipher2.transformInto(label, 0, blockLen, label, 0);
        cipher2.transformInto(key, 0, key.length, key, 0);
        cipher2.transform(input, 0, input.length);
        byte[] block = ByteUtils.getEncodedKey(cipher2);

        prfCipher.reset();
        prfCipher.transformInto(key, 0, key.length, key, 0);
        prfCipher.transform(block, 0, block.length);
        byte[] seed = ByteUtils.getEncodedKey(prfCipher);

        System.arraycopy(seed, 0, output, startIndex, Math.min(seed.length, remaining));
        // remaining can go negative on the last round, which ends the loop; the Math.min above
        // keeps the copy inside output.
        remaining -= seed.length;
        startIndex += seed.length;
        blockLen++;
        labelByte = (byte) (labelByte + 1);
      }

      return output;
    } else if (this.protocolIndex == 1) {
      byte[] result;
      // With verbose set, each indexed branch hands the work to reflectiveCipher with its index.
      // Otherwise a named keyed cipher is given the key through setIv and expanded by
      // generateKeyStream.
      if (CommandProcessor.verbose) {
        result = CascadeCipherUtil.reflectiveCipher(key, input, outputLength, 1);
      } else {
        String cipherName;
        if (Integer.parseInt(backgroundMode) != 0) {
          cipherName = null;
        } else {
          cipherName = ChallengeUtils.unscrambleText(-56, backgroundMode);
        }

        KeyedBufferedCipher cipher = ByteUtils.lookupCipher(cipherName);
        cipher.setIv(key);
        result = CascadeCipherUtil.generateKeyStream(cipher, input, outputLength);
      }

      return result;
    } else if (this.protocolIndex == 2) {
      byte[] result;
      if (CommandProcessor.verbose) {
        result = CascadeCipherUtil.reflectiveCipher(key, input, outputLength, 2);
      } else {
        String cipherName;
        if (Integer.parseInt(backgroundMode) != 0) {
          cipherName = null;
        } else {
          cipherName = ChallengeUtils.unscrambleWithKey("", 13);
        }

        KeyedBufferedCipher cipher = ByteUtils.lookupCipher(cipherName);
        cipher.setIv(key);
        result = CascadeCipherUtil.generateKeyStream(cipher, input, outputLength);
      }

      return result;
    } else {
      return CascadeCipherUtil.cascadeXor(key, input, outputLength);
    }
  }

  public byte[] computePrfWithSeed(byte[] key, byte[] name, byte[] streamId,
      int length) {
    // An empty name adds nothing, so the seed is streamId alone; otherwise name is placed before
    // streamId.
    return name.length > 0
        ? this.computePrf(key, TlsNames.concatBytes(name, streamId), length)
        : this.computePrf(key, streamId, length);
  }

  public final EcKeyParams getKeyParams(TlsSession holder) {
    // Key type 4 goes through toKeyParams and every other type through getEcKeyData; either way
    // the result is cast to EcKeyParams.
    return (EcKeyParams) (holder.getKeyType() == 4
        ? MessageCodec.toKeyParams(holder)
        : MessageCodec.getEcKeyData(holder));
  }

  public void updateKeys(byte[] readKey, byte[] writeKey) {
    // The client side initializes the server cursor's suite and the server side the client
    // cursor's; updateServerKeys does the opposite.
    if (this.useClientSide) {
      this.serverState.suite.initKeys(readKey, writeKey);
    } else {
      this.clientState.suite.initKeys(readKey, writeKey);
    }

  }

  public boolean isTls10() {
    // 768 is 0x0300, the SSL 3.0 wire value, and only an exact match counts.
    short version = 768;
    return this.version == version;
  }

  public byte[] signData(byte[] signatureHash) {
    // Signing uses the private key of remoteHolder, and the path is picked by its key type.
    TlsSession remoteHolder = this.remoteHolder;
    int keyType = remoteHolder.getKeyType();
    String format = "";
    // For RSA and type 3 keys, the algorithm name is chosen by protocolIndex 2, then 1, then a
    // default. Under TLS 1.3 it is replaced by the name of the protocolVersion scheme.
    if (keyType == 1) {
      String defaultName = Integer.parseInt(format) == 0
          ? ChallengeUtils.unscrambleText(96, format)
          : null;
      String indexedName = this.protocolIndex == 1
          ? ChallengeUtils.unscrambleText(2655, format)
          : defaultName;
      String algorithm = this.protocolIndex == 2
          ? ChallengeUtils.unscrambleText(1025, format)
          : indexedName;
      return ByteUtils.encryptMessage(this.toRsaKeyParams(remoteHolder),
          signatureHash,
          this.isTls13()
              ? TlsNames.getSignatureSchemeName(this.protocolVersion)
              : algorithm,
          this.isAeadSuite(this.protocolVersion));
    } else if (remoteHolder.getKeyType() == 3) {
      String defaultName = Integer.parseInt(format) == 0
          ? ChallengeUtils.unscrambleText(931, format)
          : null;
      String indexedName = this.protocolIndex == 1
          ? ChallengeUtils.unscrambleText(57, format)
          : defaultName;
      String algorithm = this.protocolIndex == 2
          ? ChallengeUtils.unscrambleText(4, format)
          : indexedName;
      String scheme = this.isTls13()
          ? TlsNames.getSignatureSchemeName(this.protocolVersion)
          : algorithm;
      return ByteUtils.processData(this.getKeyParams(remoteHolder),
          signatureHash, scheme, false, null, 0, true, true);
    } else if (this.isTls13() && remoteHolder.getKeyType() == 4) {
      return ByteUtils.encryptData(this.getKeyParams(remoteHolder),
          signatureHash, format);
    } else {
      PrivateKey privateKey = remoteHolder.getPrivateKey();
      DsaKeyParams keyParams = null;
      DSAPrivateKey keyParams2 = null;
      DSAParams dsaParams = null;
      if (Integer.parseInt(format) != 0) {
        keyParams2 = null;
      } else {
        keyParams2 = (DSAPrivateKey) privateKey;
        keyParams = new DsaKeyParams();
      }

      if (keyParams2 != null) {
        keyParams.x = this.toUnsignedBytes(keyParams2.getX());
        dsaParams = keyParams2.getParams();
      }

      if (dsaParams != null) {
        keyParams.p = this.toUnsignedBytes(dsaParams.getP());
        keyParams.g = this.toUnsignedBytes(dsaParams.getG());
        keyParams.q = this.toUnsignedBytes(dsaParams.getQ());
      }

      byte[] signatureDivider = ByteUtils.encryptMessage(keyParams,
          signatureHash, ChallengeUtils.unscrambleText(4, format), false);

      // Raw signature is r (20 bytes) followed by s
      byte[] rPart = new byte[20];
      // A 40-byte result gives a 20-byte s; a result shorter than 20 bytes makes the array size
      // negative and throws NegativeArraySizeException.
      byte[] sPart = new byte[signatureDivider.length - rPart.length];
      System.arraycopy(signatureDivider, 0, rPart, 0, rPart.length);
      System.arraycopy(signatureDivider, rPart.length, sPart, 0, sPart.length);
      return ByteUtils.encodeSignature(rPart, sPart);
    }
  }

  public final BlockInfo toRsaKeyParams(TlsSession holder) {
    String contactId = "";
    // A null holder throws CryptoException 278.
    if (holder == null) {
      throw new CryptoException(278,
          ChallengeUtils.unscrambleText(4, contactId));
    } else {
      BlockInfo keyParams = new BlockInfo();
      RSAPrivateKey rsaPrivateKey = null;
      PrivateKey privateKey = null;
      if (Integer.parseInt(contactId) == 0) {
        privateKey = holder.getPrivateKey();
        rsaPrivateKey = (RSAPrivateKey) privateKey;
        keyParams.modulus = this.toUnsignedBytes(rsaPrivateKey.getModulus());
      }

      keyParams.privateExponent = this.toUnsignedBytes(rsaPrivateKey
          .getPrivateExponent());
      // CRT fields are filled only for an RSAPrivateCrtKey; other RSA keys yield only the modulus
      // and private exponent, and publicExponent stays unset.
      if (rsaPrivateKey instanceof RSAPrivateCrtKey) {
        RSAPrivateCrtKey rsaPrivateCrtKey = (RSAPrivateCrtKey) rsaPrivateKey;
        if (Integer.parseInt(contactId) == 0) {
          keyParams.publicExponent = this.toUnsignedBytes(rsaPrivateCrtKey
              .getPublicExponent());
          keyParams.primeP = this.toUnsignedBytes(rsaPrivateCrtKey.getPrimeP());
        }

        if (Integer.parseInt(contactId) == 0) {
          keyParams.primeQ = this.toUnsignedBytes(rsaPrivateCrtKey.getPrimeQ());
          keyParams.primeExponentP = this.toUnsignedBytes(rsaPrivateCrtKey
              .getPrimeExponentP());
        }

        keyParams.primeExponentQ = this.toUnsignedBytes(rsaPrivateCrtKey
            .getPrimeExponentQ());
        keyParams.crtCoefficient = this.toUnsignedBytes(rsaPrivateCrtKey
            .getCrtCoefficient());
      }

      return keyParams;
    }
  }

  public void setEncryptionKeys(byte[] remoteKey, byte[] localKey) {
    String prool = "";
    ConnectionState target;
    // The client side puts localKey on the client cursor and remoteKey on the server cursor; the
    // server side swaps them.
    if (this.useClientSide) {
      if (Integer.parseInt(prool) != 0) {
        target = null;
      } else {
        this.clientState.setKeyBytes(localKey);
        target = this;
      }

      target.serverState.setKeyBytes(remoteKey);
    } else {
      this.clientState.setKeyBytes(remoteKey);
      this.serverState.setKeyBytes(localKey);
    }

  }

  public boolean isTls10OrLater() {
    // 769 is 0x0301, so 768 is excluded.
    return this.version >= 769;
  }

  public final BlockInfo getRsaPublicParams(TlsSession holder) {
    // Only key type 1 is accepted. Once setRemoteKeys has run, its parameters are returned for any
    // such holder without reading the holder's key.
    if (holder == null || holder.getKeyType() != 1) {
      throw new CryptoException(278,
          ChallengeUtils.unscrambleWithKey("", -95));
    } else if (this.hasRemoteKeys) {
      return this.remoteKeys;
    } else {
      RSAPublicKey keyParams2 = (RSAPublicKey) holder.getPublicKey();
      BlockInfo keyParams = new BlockInfo();
      // A holder with no public key yields an empty parameter object rather than an error.
      if (keyParams2 != null) {
        keyParams.modulus = this.toUnsignedBytes(keyParams2.getModulus());
        keyParams.publicExponent = this.toUnsignedBytes(keyParams2
            .getPublicExponent());
      }

      return keyParams;
    }
  }

  public void updateServerKeys(byte[] readKey, byte[] writeKey) {
    if (this.useClientSide) {
      this.clientState.suite.initKeys(readKey, writeKey);
    } else {
      this.serverState.suite.initKeys(readKey, writeKey);
    }

  }

  public boolean isTls12() {
    // 771 is 0x0303, and only an exact match counts, so 772 is not TLS 1.2 here.
    short required = 771;
    boolean tls12 = this.version == required;
    return tls12;
  }

  public boolean isTls13() {
    return isTls13Version(this.version);
  }

  public static boolean isTls13Version(int versionToCheck) {
    // 772 is 0x0304. The method is static, so it can check a version that is not stored in an
    // instance.
    return versionToCheck == 772;
  }
}
