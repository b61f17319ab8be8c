/*
 * Adapts a java.security KeyStore to the CertKeyStore contract for store types 2 to 5, while most
 * overridden methods hand types 6 and above to the superclass. storeKey loads the store from
 * in-memory bytes (types 3 and 5) or from a file whose name is given in the bytes (types 2 and 4),
 * then records the type, data and password. findCertificate, verifyData and signData search the
 * loaded aliases; when no store is loaded, some lookups fall back to the single certificate given
 * through setCertificate or parsed from certBytes. clear runs on activation and at the start of
 * each storeKey, dropping the store and certificate.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import crypto.CryptoException;
import util.ChallengeUtils;

/**
 * A <code>CertKeyStore</code> implementation that uses the
 * Java <code>KeyStore</code> class for record item storage
 * and access.
 */
public class KeyStoreHandler extends CertKeyStore {
  /**
   * Primary keystore instance.
   */
  public KeyStore keyStore = null;
  /**
   * Primary certificate instance.
   */
  public X509Certificate certificate = null;

  /**
   * Password for private key entries.
   */
  public String password2 = "";

  /**
   * Key store data of type <code>storeType</code>.
   */
  public byte[] keyData = CommandProcessor.emptyBytes;

  /**
   * Default constructor.
   */
  public KeyStoreHandler() {
    new Vector();
  }

  /**
   * @see app.codec.CommandProcessor#onStateChanged(boolean)
   */
  @Override
  public void onStateChanged(boolean newActive) {
    // Only a change to active drops the loaded store and certificate; going inactive keeps them.
    if (newActive) {
      // clear key store references
      clear();
    }
  }

  /**
   * @see app.codec.CertKeyStore#getCertificateChains(String)
   */
  @Override
  public TlsSession[] getCertificateChains(String hexEncoded) {
    // Below type 6 the certificate chain of the given alias is converted into sessions here.
    if (storeType >= 6) {
      return super.getCertificateChains(hexEncoded);
    }

    Vector result = new Vector();
    // getCertificateChain swallows errors and returns null, so an unknown alias or an unloaded
    // store yields an empty array rather than an exception.
    Certificate[] chain = getCertificateChain(hexEncoded);

    if (chain != null) {
      for (int i=0; i < chain.length; i++) {
        // Each X509 entry becomes one session carrying the store type, raw store data, provider
        // name and that certificate's subject; a leaf plus its CA gives two sessions in chain
        // order, and non-X509 entries are skipped.
        if (chain[i] instanceof X509Certificate) {
          result.add(new TlsSession
              (this.storeType, keyData, this.providerName,
               ((X509Certificate)chain[i]).getSubjectDN().getName(),
               SystemPaths.EMPTY_BYTES));
        }
      }
    }
    return (TlsSession[]) result.toArray(new TlsSession[0]);
  }

  /**
   * @see app.codec.CertKeyStore#getSize()
   */
  @Override
  public int getSize() {
    if (this.storeType >= 6) {
      return super.getSize();
    }
    // With a certificate present the size reported is -1, not a count; with none it is 0, whatever
    // the key store holds.
    return (this.certificate != null)? -1 : 0;
  }

  /**
   * @see app.codec.CertKeyStore#getPrivateKey(String)
   */
  @Override
  public PrivateKey getPrivateKey(String hexData) {
    PrivateKey result = null;
    if (this.storeType >= 6) {
      return super.getPrivateKey(hexData);
    }
    try {
      // An empty alias or one that is not a key entry gives null before the key is read; an
      // unloaded store fails here and the generic catch also yields null.
      if ((hexData == null) || (hexData.length() <= 0)
          || !this.keyStore.isKeyEntry(hexData)) {
        return null;
      }
      // An empty or null password2 opens the key with the shared empty char array rather than
      // null.
      char[] password = CommandProcessor.emptyChars;
      if ((this.password2 != null) && (this.password2.length() > 0)) {
        password = this.password2.toCharArray();
      }
      result = (PrivateKey) this.keyStore.getKey(hexData, password);
    } catch (UnrecoverableKeyException e) {
      // A wrong key password becomes a CryptoException only for types 4 and 5; other types, and
      // every other failure, return null.
      if ((this.storeType == 4) || 
          (this.storeType == 5)) {
        throw new CryptoException(289,
            ChallengeUtils.unscrambleWithKey("", 9) + e.getMessage());
      }
    } catch (Exception ignored) {
    }
    return result;
  }

  /**
   * Gets a certificate from key store.
   *
   * @param   keyType        issuer name, matched together with <code>keySize</code>
   * @param   keySize        serial number in hex, matched together with <code>keyType</code>
   * @param   subjectDN      subject name part to search for
   * @param   data           encoded certificate bytes for equality match
   * @return  matching certificate or <code>null</code>
   * @exception CryptoException on key store failure or when no certificate matches
   */
  public X509Certificate findCertificate
      (String keyType, String keySize, String subjectDN, byte[] data) {
    // Without a loaded store only the set certificate can match, and only when its subject equals
    // subjectDN exactly and the issuer, serial and data criteria are all empty.
    if (this.keyStore == null) {
      if ((this.certificate != null)
          && this.certificate.getSubjectDN().getName().equals(subjectDN)
          && (keyType.length() == 0) && (keySize.length() == 0)
          && (data.length == 0)) {
        // assume default certificate selected from setCertificate(cert)
        return this.certificate;
      }
      return null;
    }

    // A search needs either both issuer and serial, or a subject, or data bytes; with none of them
    // the method returns null.
    if (((keyType == null) || (keyType.length() == 0) ||
         (keySize == null) || (keySize.length() == 0))
        && ((subjectDN == null) || (subjectDN.length() == 0)) 
        && ((data == null) || (data.length == 0))) {
      return null;
    }

    // canonicalize and lower-case the subject for matching
    if (subjectDN != null) {
      // The subject is canonicalized and lower-cased once, so each alias comparison below is a
      // case-insensitive substring test on canonical forms.
      subjectDN = MessageCodec.canonicalizeEntries(subjectDN).toLowerCase();
    }

    // If the aliases run out with no match, the method throws instead of returning null, so null
    // comes only from the early exits above.
    try {
      Enumeration e = this.keyStore.aliases();

      while (e.hasMoreElements()) {
        String alias = (String) e.nextElement();

        // Key entries and trusted-certificate entries are both searched in alias enumeration
        // order, and the first match wins.
        if ((this.keyStore.isKeyEntry(alias)) ||
            (this.keyStore.isCertificateEntry(alias))) {
          Certificate cert = this.keyStore.getCertificate(alias);

          if ((cert != null) && (cert instanceof X509Certificate)) {
            X509Certificate x509 = (X509Certificate) cert;

            // When issuer and serial are both given, the subject is not checked; the serial is
            // compared as lowercase hex without leading zeros, so serial 255 matches "ff" but not
            // "FF" or "00ff".
            if ((keyType != null) && (keyType.length() > 0) &&
                (keySize != null) && (keySize.length() > 0)) {
              // match issuer and serial number
              if (keyType.equals(x509.getIssuerDN().toString())
                  && keySize.equals(x509.getSerialNumber().toString(16))) {
                return x509;
              }
            } else if ((subjectDN != null) && (subjectDN.length() > 0)) {
              if (subjectDN.equals("")) {
                return x509;
              }
              Principal dn = x509.getSubjectDN();
              if (MessageCodec.canonicalizeEntries
                  (dn.toString()).toLowerCase().indexOf(subjectDN) >= 0) {
                return x509;
              }
            }
            // These byte checks run for every X509 candidate whichever criteria were given, so
            // data alone can select a certificate even when issuer, serial or subject did not
            // match.
            if (Base64Codec.digestEquals(x509.getEncoded(), data)) {
              return x509;
            }
            if (ByteBuilder.arrayEquals(x509.getEncoded(), data)) {
              return x509;
            }
          }
        }
      }
    } catch (Exception e) {
      // Any failure while enumerating or encoding entries is rethrown as CryptoException 272 with
      // the cause's message appended.
      throw new CryptoException
          (272,
            ChallengeUtils.unscrambleWithKey("", 3)
            + CryptoException.messageOf(e));
    }
    // no certificate matched
    throw new CryptoException
        (272, 
         ChallengeUtils.unscrambleWithKey("", 2255));
  }

  /**
   * @see app.codec.CertKeyStore#getLatestCertificate()
   */
  @Override
  public X509Certificate getLatestCertificate() {
    // certBytes, recorded by verifyData, is parsed lazily on the first request and the result is
    // cached in certificate.
    if ((this.certificate == null) && (this.certBytes != null)
        && (this.certBytes.length > 0)) {
      this.certificate = MessageCodec.parseCertificate(this.certBytes);
    }
    return this.certificate;
  }

  /**
   * Drops the loaded key store and certificate.
   */
  public void clear() {
    this.keyStore = null;
    this.certificate = null;
    // keep persistent store type and data
  }

  /**
   * @see app.codec.CertKeyStore#getCertificateChain(String)
   */
  @Override
  public Certificate[] getCertificateChain(String hexEncoded) {
    if (this.storeType >= 6) {
      return super.getCertificateChain(hexEncoded);
    }
    Certificate[] result = null;

    try {
      // Any failure, including an unloaded store, yields null.
      result = this.keyStore.getCertificateChain(hexEncoded);
    } catch (Exception ignored) {
    }
    return result;
  }

  /**
   * @see app.codec.CertKeyStore#containsAlias(String)
   */
  @Override
  public boolean containsAlias(String hexEncoded) {
    if (this.storeType >= 6) {
      return super.containsAlias(hexEncoded);
    }
    boolean result = false;

    try {
      // Only key entries count; an alias holding just a trusted certificate gives false.
      result = this.keyStore.isKeyEntry(hexEncoded);
    } catch (Exception ignored) {
    }
    return result;
  }

  /**
   * @see app.codec.CertKeyStore#getAliasForCertificate(String)
   */
  @Override
  public String getAliasForCertificate(String hexEncoded) {
    if (this.storeType >= 6) {
      return super.getAliasForCertificate(hexEncoded);
    }
    String result = null;

    try {
      if (this.keyStore != null) {
        // Takes the certificate stored under the given alias and asks the store for the first
        // alias holding an equal certificate, which can differ from the given alias when the
        // certificate is stored more than once.
        result = this.keyStore.getCertificateAlias(this.keyStore.getCertificate(hexEncoded));
      }
    } catch (Exception ignored) {
    }
    return result;
  }

  /**
   * @see app.codec.CertKeyStore#setCertificate(X509Certificate)
   */
  @Override
  public void setCertificate(X509Certificate x509Certificate) {
    // This certificate is what the no-store paths of findCertificate, addEntry, getSize and
    // getPublicKey fall back on.
    this.certificate = x509Certificate;
  }

  /**
   * @see app.codec.CertKeyStore#addEntry(ProtocolSession)
   */
  @Override
  public void addEntry(ProtocolSession sessions) 
      throws KeyStoreException {
    if (this.storeType >= 6) {
      super.addEntry(sessions);
      return;
    }
    Enumeration e;

    // With a store the loop walks alias names; without one it walks a vector holding at most the
    // set certificate, so the body tells the two apart by type.
    if (this.keyStore != null) {
      e = this.keyStore.aliases();
    } else {
      Vector v = new Vector();
      if (this.certificate != null) {
        v.addElement(this.certificate);
      }
      e = v.elements();
    }
    while (e.hasMoreElements()) {
      Object entry = e.nextElement();
      Certificate cert = null;

      if (this.keyStore != null) {
        cert = this.keyStore.getCertificate((String) entry);
      } else if (entry instanceof Certificate) {
        // without a key store the entry is the certificate itself
        cert = (Certificate) entry;
      }
      // Aliases without a certificate, or with a non-X509 one, add no header.
      if (!(cert instanceof X509Certificate)) {
        continue;
      }
      TlsSession tlsSession = new TlsSession
          (this.storeType, keyData, this.providerName,
           ((X509Certificate)cert).getSubjectDN().getName(),
           SystemPaths.EMPTY_BYTES);

      // The serial number passed is empty when the session has no info object.
      sessions.parseHeader(tlsSession.getEncoded(), tlsSession.getHost(), tlsSession.getSubject(),
          (tlsSession.info == null)? "" : tlsSession.info.serialNumber, tlsSession.isValid());
    }
  }

  /**
   * @see app.codec.CertKeyStore#signData(String, byte[])
   */
  @Override
  public String signData(String hexEncoded, byte[] signatureData) {
    if (this.storeType >= 6) {
      return super.signData(hexEncoded, signatureData);
    }
    // hexEncoded serves as subject text and signatureData as byte criteria; a null result leaves
    // the key empty, while a loaded store with no match throws from findCertificate.
    X509Certificate x509 = findCertificate
        ("", "", hexEncoded, signatureData);
    byte[] publicKey = CommandProcessor.emptyBytes;

    if (x509 != null) {
      PublicKey key = x509.getPublicKey();
      if (key != null) {
        publicKey = key.getEncoded();
      }
    }
    // The encoded public key, or the empty array, is passed through encryptBytes with a key from
    // ChallengeUtils and returned as a string.
    return Base64Codec.newString
        (Base64Codec.encryptBytes(publicKey, ChallengeUtils.unscrambleWithKey("", 137)));
  }

  /**
   * @see app.codec.CertKeyStore#storeKey(int, byte[], String)
   */
  @Override
  public void storeKey(int type, byte[] data, String password) {
    if (type >= 6) {
      super.storeKey(type, data, password);
      return;
    }
    InputStream stream = null;
    // Clearing first means a failed load leaves no store or certificate, while storeType, keyData
    // and providerName keep their previous values because they are assigned only after success.
    clear();

    // Types below 2 are rejected here, so only 2 to 5 reach the switch.
    if (type < 2) {
      throw new CryptoException(702,
          ChallengeUtils.unscrambleWithKey("", 3) + type
          + ChallengeUtils.unscrambleWithKey("", 5));
    }

    switch (type) {
    case 3:
    case 5: {
      // Text input is decoded first, so for these types keyData later holds the decoded bytes, not
      // the text that was passed in.
      if (Base64Codec.isTextBytes(data)) {
        data = Base64Codec.runCodec
            (1, data, 0, data.length);
      }
      stream = new ByteArrayInputStream(data);
      break;
    }
    case 2:
    case 4: {
      try {
        // For types 2 and 4 the bytes hold a file name, read up to a trailing null.
        String fileName = Base64Codec.newStringTrimNull(data);
        stream = new FileInputStream(fileName);
      } catch (Exception e) {
        throw new CryptoException(271,
            ChallengeUtils.unscrambleWithKey("", 80)
            + CryptoException.messageOf(e));
      }
      break;
    }
    default:
      stream = null;
    }

    try {
      // The store instance is created using the password field, but it is opened with the password
      // parameter.
      this.keyStore = MessageCodec.loadKeyStore(type, this.password);

      char[] pass = null;
      // Types 2 and 3 need a non-empty password; types 4 and 5 may load with a null one. The
      // exception thrown for a missing password is caught below and rewrapped as error 271.
      if ((password != null) && (password.length() > 0)) {
        pass = password.toCharArray();
      } else if (type == 2 || type == 3) {
        throw new CryptoException(271,
            ChallengeUtils.unscrambleWithKey("", 3));
      }
      this.keyStore.load(stream, pass);

    } catch (Exception e) {
      throw new CryptoException(271,
          ChallengeUtils.unscrambleWithKey("", 5) + CryptoException.messageOf(e));
    } finally {
      // The stream is closed on success and on failure, and errors from close are ignored.
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
    }
    // Reached only after a successful load.
    this.storeType = type;
    this.keyData = data;

    // The load password is kept in providerName, which is then copied into each TlsSession built
    // by this class.
    this.providerName = password;
  }

  /**
   * @see app.codec.CertKeyStore#verifyData(String, byte[])
   */
  @Override
  public EntryResult verifyData
      (String securityType, byte[] data) {
    // currentAlias and certBytes are recorded before the type check, so the superclass path also
    // sees them.
    this.currentAlias = securityType;

    this.certBytes = Base64Codec.copyBytes(data);
    if (this.storeType >= 6) {
      return super.verifyData(securityType, data);
    }

    // The result replaces certificate even when null, so a failed lookup clears what getSize and
    // getPublicKey report, and getLatestCertificate will reparse certBytes.
    X509Certificate x509 = findCertificate("", "", securityType, data);
    this.certificate = x509;

    // Without a match, the EntryResult comes back with its default field values.
    EntryResult entry = new EntryResult();

    if (x509 != null) {
      byte[] encoded = CommandProcessor.emptyBytes;
      try {
        // If encoding fails, the empty array is stored and both digests are taken over it.
        encoded = x509.getEncoded();
      } catch (Exception ignored) {
      }

      entry.setEncoded(encoded);

      MessageCodec.digestEncoded
          (ChallengeUtils.unscrambleText(-19, ""), encoded);

      // The two digests use algorithm names supplied by ChallengeUtils, each applied to the same
      // encoded bytes.
      entry.primaryDigest = MessageCodec.digestEncoded
          (ChallengeUtils.unscrambleText(1197, ""),
           encoded);

      entry.secondaryDigest = MessageCodec.digestEncoded
          (ChallengeUtils.unscrambleText(6, ""),
           encoded);

      entry.notBefore = DateHelper.formatDate
          (x509.getNotBefore(), ChallengeUtils.unscrambleText(23, ""));

      entry.notAfter = DateHelper.formatDate
          (x509.getNotAfter(), ChallengeUtils.unscrambleText(3, ""));

      // Critical extensions are added first, then non-critical ones, each flagged accordingly;
      // within each group the order follows set iteration.
      Vector extensions = new Vector();
      Set critical = x509.getCriticalExtensionOIDs();

      if (critical != null) {
        Iterator i = critical.iterator();
        while (i.hasNext()) {
          String oid = (String) i.next();
          extensions.add(new NamedBlob
              (oid, x509.getExtensionValue(oid), true));
        }
      }
      Set nonCritical = x509.getNonCriticalExtensionOIDs();

      if (nonCritical != null) {
        Iterator i = nonCritical.iterator();
        while (i.hasNext()) {
          String oid = (String) i.next();
          extensions.add(new NamedBlob
              (oid, x509.getExtensionValue(oid), false));
        }
      }
      entry.extensions = extensions;

      entry.issuer = x509.getIssuerDN().toString();

      entry.issuerDetails = x509.getIssuerX500Principal().getName
          (ChallengeUtils.unscrambleText(4, ""));
      try {
        if (this.keyStore != null) {
          // The alias is the one the store reports for this certificate, except for one provider
          // name, where the first enumerated alias is used instead.
          entry.alias = this.keyStore.getCertificateAlias(x509);
          if ((this.keyStore.getProvider() != null) &&
              ChallengeUtils.unscrambleText(-74, "").equals
              (this.keyStore.getProvider().getName())) {
            // use the first alias for this provider
            Enumeration k = this.keyStore.aliases();
            if (k.hasMoreElements()) {
              entry.alias = (String) k.nextElement();
            }
          }
        }
      } catch (Exception ignored) {
      }

      PublicKey publicKey = x509.getPublicKey();
      if (publicKey != null) {
        publicKey.getEncoded();
      }

      entry.keyAlgorithm = (publicKey != null)?
          publicKey.getAlgorithm() : "";

      publicKey = x509.getPublicKey();
      Object key = publicKey;
      if (key instanceof RSAPublicKey) {
        ((RSAPublicKey) publicKey).getModulus().bitLength();
      } else if (key instanceof DSAPublicKey) {
        ((DSAPublicKey) publicKey).getY().bitLength();
      }
      // A negative serial's two's-complement bytes are read as an unsigned magnitude: serial -1
      // gives bytes {0xFF}, which becomes 255 and then "ff".
      if (x509.getSerialNumber().signum() < 0) {
        // normalize negative serial number to a positive value
        BigInteger accum = new BigInteger
            (1, x509.getSerialNumber().toByteArray());
        entry.serialNumber = accum.toString(16);
      } else {
        entry.serialNumber = x509.getSerialNumber().toString(16);
      }
      entry.signatureAlgorithm = x509.getSigAlgName();

      entry.subject = x509.getSubjectDN().toString();

      entry.subjectDetails = x509.getSubjectX500Principal().getName
          (ChallengeUtils.unscrambleText(-20, ""));

      Integer.toString(x509.getVersion());
    }
    return entry;
  }

  /**
   * @see app.codec.CertKeyStore#getPublicKey(String, byte[])
   */
  @Override
  public PublicKey getPublicKey
      (String fingerprint, byte[] signature) {
    if (this.storeType >= 6) {
      return super.getPublicKey(fingerprint, signature);
    }
    // Fingerprint and signature are ignored; the key comes from the certificate last set by
    // setCertificate or verifyData.
    return (this.certificate != null)?
        this.certificate.getPublicKey() : null;
  }
}
