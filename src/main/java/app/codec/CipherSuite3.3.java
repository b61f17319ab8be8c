package app.codec;

import security.ByteUtils;

import tls.EcKeyParams;

import crypto.AeadCipher;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.HashAlgorithm;
import crypto.HashFunction;
import crypto.SymmetricCipher;
import lombok.SneakyThrows;
import text.TextBuilder;
import util.ChallengeUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class CipherSuite3 {
   public static Hashtable suitesById = new Hashtable<>();
   public static Vector allSuites = new Vector<>();
   public static Hashtable namesById = buildNameTable();
   public static Vector allowedNames = buildAllowedNames();
   // MAC padding bytes
   public static final byte[] SSL_PAD1 = {54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54,
         54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54};
   public static final byte[] SSL_PAD2 = {92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92,
         92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92};
   public static CipherSuite3 TLS_AES_128_GCM_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 184),
         4865, 0, 3, ChallengeUtils.unscrambleWithKey("", -26), 128, 1, 0, 772);
   public static CipherSuite3 TLS_CHACHA20_POLY1305_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 5), 4867, 0, 3,
         ChallengeUtils.unscrambleWithKey("", 943), 256, 1, 0, 772);
   public static CipherSuite3 TLS_DHE_RSA_WITH_AES_256_CBC_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", -101), 107, 7, 3, ChallengeUtils.unscrambleWithKey("", 5),
         256, 1, 12, 771);
   public static CipherSuite3 TLS_DHE_DSS_WITH_AES_256_CBC_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 106, 5, 3, ChallengeUtils.unscrambleWithKey("", 19),
         256, 1, 12, 771);
   public static CipherSuite3 TLS_DHE_RSA_WITH_AES_256_CBC_SHA = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 6), 57, 7, 2, ChallengeUtils.unscrambleWithKey("", 6), 256,
         1, 12);
   public static CipherSuite3 TLS_DHE_RSA_WITH_AES_128_CBC_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 3), 103, 7, 3,
         ChallengeUtils.unscrambleWithKey("", 1989), 128, 1, 12, 771);
   public static CipherSuite3 TLS_DHE_DSS_WITH_AES_128_CBC_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 64, 5, 3, ChallengeUtils.unscrambleWithKey("", 935),
         128, 1, 12, 771);
   public static CipherSuite3 TLS_DHE_RSA_WITH_AES_128_CBC_SHA = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 6), 51, 7, 2, ChallengeUtils.unscrambleWithKey("", 3), 128,
         1, 12);
   public static CipherSuite3 TLS_DH_anon_WITH_AES_128_CBC_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 148), 108, 9, 3,
         ChallengeUtils.unscrambleWithKey("", 82), 128, 1, 12, 771);
   public static CipherSuite3 TLS_DH_anon_WITH_RC4_128_MD5 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 24, 9, 1, ChallengeUtils.unscrambleWithKey("", 3843), 128, 1,
         12);
   public static CipherSuite3 TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 3), 49161, 11, 2,
         ChallengeUtils.unscrambleWithKey("", 50), 128, 1, 12, 769);
   public HashFunction macDigest;
   public byte[] keyBlock;
   public SymmetricCipher cipher;
   public TLSCrypt encryptor;
   public TLSCrypt decryptor;
   public byte[] nonce;
   public String name;
   public int id;
   public int keyExchange;
   public int macAlgorithm;
   public int prfType;
   public int verifyDataLength;
   public String cipherName;
   public int keyLength;
   public int protocolVersion;

   public static CipherSuite3 selectSuite(int[] offeredIds, TlsSession session, Vector supportedCurves, String allowedList, boolean requireAuthentication, boolean allowExport, boolean allowTls13, int maxVersion) {
      int wildcardIndex = allowedList.indexOf("");
      int index = 0;
      int allowAll = wildcardIndex >= 0 ? 1 : 0;
      Vector candidates = new Vector<>();
      int serverCurve;
      if(Integer.parseInt("") != 0) {
         serverCurve = 1;
         candidates = null;
      } else {
         serverCurve = -1;
      }
      if(session.getCertificateType() == 3) {
         serverCurve = NamedCurves.getCurveId(((EcKeyParams) MessageCodec.getSigningKey(session)).curve);
      } else if(session.getCertificateType() == 4) {
         serverCurve = NamedCurves.getCurveId(((EcKeyParams) MessageCodec.getExchangeKey(session)).curve);
      }
      int hasEllipticCurve = 0;
      int hasServerCurve = 0;
      for(int i = 0; supportedCurves != null && i < supportedCurves.size(); i++) {
         int curve = (Integer) supportedCurves.get(i);
         if(TlsProtocol.isEllipticCurve(curve)) {
            hasEllipticCurve = 1;
         }
         if(curve == serverCurve) {
            hasServerCurve = 1;
         }
      }
      for(int i = 0; i < offeredIds.length; i++) {
         CipherSuite3 suite = (CipherSuite3) suitesById.get(new Integer(offeredIds[i]));
         if(suite != null && (allowExport || !suite.isExport()) && (allowAll != 0 || (allowedList.indexOf(suite.name.toUpperCase()) >= 0 ? 1 : 0) != 0)) {
            if(suite.isAnonymous() && !requireAuthentication) {
               candidates.add(suite);
            } else if(allowTls13 && suite.protocolVersion == 772) {
               candidates.add(suite);
            } else if(session.getCertificateType() == 1 && suite.usesRsaCertificate()) {
               candidates.add(suite);
            } else {
               if(session.getCertificateType() == 2) {
                  int exchange = suite.keyExchange;
                  if((exchange != 3 && exchange != 5 && exchange != 6 ? 0 : 1) != 0) {
                     candidates.add(suite);
                     continue;
                  }
               }
               if((session.getCertificateType() == 3 || session.getCertificateType() == 4) && suite.usesEllipticCurves() && hasEllipticCurve != 0 && (!suite.requiresServerCurve() || hasServerCurve != 0)) {
                  candidates.add(suite);
               }
            }
         }
      }
      if(candidates.size() > 0) {
         for(; index < candidates.size(); index++) {
            CipherSuite3 suite = (CipherSuite3) candidates.get(index);
            int version = suite.protocolVersion;
            if(version <= maxVersion || version == 772 && allowTls13) {
               return suite;
            }
         }
      }
      return null;
   }

   public static boolean containsEccSuite(int[] ids) {
      for(int i = 0; i < ids.length; i++) {
         if(isEccSuite(ids[i])) {
            return true;
         }
      }
      return false;
   }

   public static byte[] hmac(int hashType, byte[] key, byte[] data) {
      HashFunction hash = createHash(hashType);
      if(Integer.parseInt("") != 0) {
         hash = null;
      } else {
         ByteUtils.setMacKey(hash, key);
      }
      return hash.digest(data);
   }

   // Expands a secret by keyed hashing of the previous block, the info bytes and a counter
   public static byte[] expand(int hashType, byte[] secret, byte[] info, int length) {
      try {
         HashAlgorithm algorithm = createHash(hashType);
         int guard = Integer.parseInt("");
         int counter = 1;
         int blocks;
         if(guard != 0) {
            blocks = 1;
            algorithm = null;
         } else {
            blocks = length;
         }
         if(ByteUtils.getOutputBits(algorithm) / 8 > blocks) {
            blocks = algorithm.outputBits / 8;
         }
         if(length <= 0) {
            length = blocks;
         }
         ByteArrayBuilder output = new ByteArrayBuilder();
         byte[] previous = new byte[0];
         for(; counter <= blocks; counter++) {
            HashFunction hash = createHash(hashType);
            int guard2 = Integer.parseInt("");
            String token = "";
            String token2;
            HashAlgorithm mac;
            int state;
            if(guard2 != 0) {
               state = 7;
               token2 = "";
               mac = null;
            } else {
               hash.setKey(secret);
               token2 = "";
               mac = hash;
               state = 14;
            }
            ByteArrayBuilder block;
            if(state != 0) {
               int previousLength = previous.length;
               block = new ByteArrayBuilder(256);
               block.appendRange(previous, 0, previousLength);
               token2 = "";
               state = 0;
            } else {
               state += 6;
               block = null;
            }
            if(Integer.parseInt(token2) != 0) {
               state += 8;
               block = null;
               token = token2;
            } else {
               block.append(info);
               state += 6;
            }
            if(state != 0) {
               block.appendByte((byte) (counter & 0xff));
               token = "";
               state = 0;
            } else {
               state += 11;
            }
            if(Integer.parseInt(token) != 0) {
               state += 8;
               previous = null;
            } else {
               previous = mac.digest(block.toByteArray());
               state += 15;
            }
            if(state != 0) {
               output.append(previous);
            } else {
               previous = null;
            }
            if(output.length >= length) {
               break;
            }
         }
         return output.copyRange(0, length);
      } catch(Exception e) {
         throw new CryptoException(e);
      }
   }

   public static byte[] expandLabel(int hashType, byte[] secret, byte[] label, byte[] context, int length, byte[] prefix) {
      return expand(hashType, secret, buildHkdfLabel(label, length, context, prefix), length);
   }

   public static byte[] expandToHashLength(int hashType, byte[] secret, byte[] label, byte[] context, byte[] prefix) {
      return expandLabel(hashType, secret, label, context, ByteUtils.getOutputBits(createHash(hashType)) / 8, prefix);
   }

   // Output length (2 bytes), prefixed label and context, each with a length byte
   public static byte[] buildHkdfLabel(byte[] label, int length, byte[] context, byte[] prefix) {
      MessageWriter writer = new MessageWriter();
      String token = "";
      int guard = Integer.parseInt("");
      String token2 = "";
      int state;
      String token3;
      if(guard != 0) {
         state = 8;
         writer = null;
         token3 = "";
      } else {
         writer.writeInt(length, 2);
         state = 14;
         token3 = "";
      }
      if(state != 0) {
         writer.writeUint8(prefix.length + label.length);
         state = 0;
         token3 = "";
      } else {
         state += 6;
      }
      if(Integer.parseInt(token3) != 0) {
         state += 10;
         token2 = token3;
      } else {
         writer.writeBytes(prefix);
         state += 3;
      }
      if(state != 0) {
         writer.writeBytes(label);
      } else {
         token = token2;
      }
      if(Integer.parseInt(token) == 0) {
         writer.writeUint8(context.length);
      }
      writer.writeBytes(context);
      return writer.toByteArray();
   }

   public static int[] getSuiteIds(String suiteList, int maxVersion, boolean allowExport, int filterMode, boolean restrictToAllowed) {
      Vector suites = new Vector<>();
      int index = 0;
      for(int i = 0; i < CipherSuite3.allSuites.size(); i++) {
         suites.add(CipherSuite3.allSuites.get(i));
      }
      if(suiteList.indexOf("") == -1) {
         String[] names = Base64Codec.splitTrimmed(suiteList, "", true);
         suites = new Vector<>();
         for(int i = 0; i < names.length; i++) {
            String suiteName = names[i];
            int position = 0;
            CipherSuite3 match;
            while(true) {
               if(position >= CipherSuite3.allSuites.size()) {
                  match = null;
                  break;
               }
               Vector all = CipherSuite3.allSuites;
               if(Integer.parseInt("") != 0) {
                  match = null;
               } else {
                  match = (CipherSuite3) all.get(position);
               }
               if(suiteName.equals(match.name)) {
                  break;
               }
               position++;
            }
            if(match != null) {
               suites.add(match);
            }
         }
      }
      if(!allowExport) {
         Vector filtered = new Vector<>();
         for(int i = 0; i < suites.size(); i++) {
            CipherSuite3 suite = (CipherSuite3) suites.get(i);
            if(!suite.isExport()) {
               filtered.add(suite);
            }
         }
         suites = filtered;
      }
      for(int i = suites.size() - 1; i >= 0; i--) {
         int version = ((CipherSuite3) suites.get(i)).protocolVersion;
         if(version > maxVersion) {
            suites.removeElementAt(i);
         } else if(filterMode == 12288 && version < 772) {
            suites.removeElementAt(i);
         }
      }
      if(restrictToAllowed) {
         for(int i = suites.size() - 1; i >= 0; i--) {
            Object element = suites.get(i);
            CipherSuite3 suite;
            Vector allowed;
            if(Integer.parseInt("") != 0) {
               suite = null;
               allowed = null;
            } else {
               suite = (CipherSuite3) element;
               allowed = CipherSuite3.allowedNames;
            }
            if(!allowed.contains(suite.name)) {
               suites.removeElementAt(i);
            }
         }
      }
      int size = suites.size();
      int[] ids = new int[size];
      for(; index < size; index++) {
         ids[index] = ((CipherSuite3) suites.get(index)).id;
      }
      return ids;
   }

   public static HashFunction createHash(int hashType) {
      String algorithm;
      if(hashType != 1) {
         if(hashType != 2) {
            if(hashType != 3) {
               if(hashType != 4) {
                  algorithm = "";
               } else {
                  algorithm = ChallengeUtils.unscrambleText(287, "");
               }
            } else {
               algorithm = ChallengeUtils.unscrambleText(1357, "");
            }
         } else {
            algorithm = ChallengeUtils.unscrambleText(86, "");
         }
      } else {
         algorithm = ChallengeUtils.unscrambleText(-105, "");
      }
      if(Base64Codec.isEmpty(algorithm)) {
         return null;
      }
      try {
         return ByteUtils.getHash(algorithm);
      } catch(Exception e) {
         return ByteUtils.getHash(algorithm);
      }
   }

   public static String getSuiteName(int id) {
      Map names = CipherSuite3.namesById;
      String token = "";
      int guard = Integer.parseInt("");
      String prefix = null;
      String suiteName;
      if(guard != 0) {
         suiteName = null;
      } else {
         suiteName = (String) names.get(id);
      }
      if(Base64Codec.isEmpty(suiteName)) {
         StringBuilder builder = new StringBuilder();
         int state;
         int dividend;
         int divisor;
         String token2;
         if(Integer.parseInt("") != 0) {
            state = 12;
            dividend = 256;
            divisor = 0;
            token2 = "";
         } else {
            dividend = 351;
            divisor = 52;
            state = 14;
            prefix = "";
            token2 = "";
         }
         if(state != 0) {
            prefix = ChallengeUtils.unscrambleWithKey(prefix, dividend / divisor);
         } else {
            token = token2;
         }
         if(Integer.parseInt(token) == 0) {
            builder.append(prefix);
            builder.append(id);
         }
         suiteName = builder.append("").toString();
      }
      return suiteName;
   }

   public int getId() {
      return id;
   }

   public boolean isAead() {
      return cipher instanceof AeadCipher;
   }

   public boolean isAnonymous() {
      int exchange = keyExchange;
      return exchange == 9 || exchange == 10 || exchange == 15;
   }

   public boolean usesEllipticCurves() {
      int exchange = keyExchange;
      return (exchange != 11 && exchange != 12 ? 0 : 1) != 0 || requiresServerCurve();
   }

   public boolean requiresServerCurve() {
      int exchange = keyExchange;
      return exchange == 13 || exchange == 14 || exchange == 15;
   }

   public boolean isExport() {
      int exchange = keyExchange;
      return exchange == 2 || exchange == 8 || exchange == 6 || exchange == 10;
   }

   public boolean usesRsaCertificate() {
      int exchange = keyExchange;
      return exchange == 1 || exchange == 2 || exchange == 4 || exchange == 7 || exchange == 8 || exchange == 12;
   }

   public int getPrfType(int version) {
      if(version != 771 && !TlsContext.isModernVersion((short) (version & 0xffff))) {
         return 0;
      }
      return prfType;
   }

   public CipherSuite3 createInstance(boolean forWriting) {
      CipherSuite3 copy = new CipherSuite3(name, id, keyExchange, macAlgorithm, cipherName, keyLength * 8, prfType, verifyDataLength);
      copy.setup(forWriting);
      return copy;
   }

   public void initCipher(byte[] key, byte[] iv) {
      if(iv != null && iv.length > 0) {
         ByteUtils.setIv(cipher, iv);
      }
      ByteUtils.setKey(cipher, key);
   }

   public void initAead(byte[] key, byte[] iv, byte[] associatedData) {
      if(!isAead()) {
         return;
      }
      if(associatedData != null && associatedData.length > 0) {
         if(decryptor == null) {
            decryptor = cipher.createDecryptor();
         }
         ((AeadCryptor) decryptor).init(key, iv, associatedData, 128);
      } else {
         if(encryptor == null) {
            encryptor = cipher.createEncryptor();
         }
         ((IvCryptor) encryptor).init(key, iv, 128);
      }
   }

   public boolean isStreamCipher() {
      return cipher instanceof StreamCipher;
   }

   public byte[] decrypt(byte[] data) {
      if(this.decryptor == null) {
         this.decryptor = cipher.createDecryptor();
      }
      TLSCrypt decryptor = this.decryptor;
      if(isAead()) {
         data = decryptor.transform(data, 0, data.length);
      } else {
         decryptor.transformInto(data, 0, data.length, data, 0);
      }
      return data;
   }

   @SneakyThrows
   public void setup(boolean forWriting) {
      SymmetricCipher created;
      if(Integer.parseInt("") != 0) {
         created = null;
      } else {
         created = ByteUtils.createCipher(cipherName);
      }
      cipher = created;
      if(created == null) {
         throw new CheckedCryptoException(TextBuilder.format(-2, "",
               new StringBuilder().append(ChallengeUtils.unscrambleText(1763, "")).append(cipherName)));
      }
      if(!isAead()) {
         ByteUtils.setMode(cipher, 1);
         cipher.mode = 1;
      }
      macDigest = createHash(macAlgorithm);
   }

   public byte[] getNonce() {
      return nonce;
   }

   public byte[] encrypt(byte[] data) {
      if(this.encryptor == null) {
         this.encryptor = cipher.createEncryptor();
      }
      TLSCrypt encryptor = this.encryptor;
      if(isAead()) {
         data = Constants.concatBytes(encryptor.transform(data, 0, data.length), ((MacEngine) encryptor).getDigest());
      } else {
         encryptor.transformInto(data, 0, data.length, data, 0);
      }
      return data;
   }

   public int getTagLength() {
      return isAead() ? 16 : 0;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      String token = "";
      int guard = Integer.parseInt("");
      String token2 = "";
      int state;
      String token3;
      if(guard != 0) {
         state = 11;
         token3 = "";
      } else {
         builder.append(name);
         state = 12;
         token3 = "";
      }
      String fallback = null;
      int dividend;
      int divisor;
      String key;
      if(state != 0) {
         dividend = 354;
         divisor = 105;
         state = 0;
         key = "";
         token3 = "";
      } else {
         state += 8;
         key = null;
         divisor = 0;
         dividend = 256;
      }
      if(Integer.parseInt(token3) != 0) {
         state += 14;
         token2 = token3;
      } else {
         builder.append(ChallengeUtils.unscrambleWithKey(key, dividend / divisor));
         state += 5;
      }
      long idValue;
      if(state != 0) {
         idValue = id;
      } else {
         token = token2;
         idValue = 0L;
      }
      return TextBuilder.concat(builder, Integer.parseInt(token) == 0 ? Base64Codec.toHex(idValue, 2, false) : fallback, "");
   }

   public byte[] getCipherIv() {
      return ByteUtils.getIv(cipher);
   }

   public int getKeyMaterialLength() {
      if(isExport()) {
         String cipherName = this.cipherName;
         String key;
         int base;
         int offset;
         if(Integer.parseInt("") != 0) {
            key = null;
            base = 0;
            offset = 1;
         } else {
            base = 51;
            offset = 3;
            key = "";
         }
         return cipherName.equals(ChallengeUtils.unscrambleWithKey(key, base + offset)) ? 8 : 16;
      }
      return keyLength;
   }

   public int getMacLength() {
      return ByteUtils.getOutputBits(macDigest) / 8;
   }

   public int getIvLength() {
      int suiteId = id;
      if(suiteId != 4865 && suiteId != 4866 && suiteId != 4867) {
         return cipher.getBlockBits() / 8;
      }
      return 12;
   }

   public String getHashName() {
      int macAlgorithm = this.macAlgorithm;
      if(macAlgorithm != 1) {
         if(macAlgorithm != 2) {
            if(macAlgorithm != 3) {
               if(macAlgorithm != 4) {
                  if(macAlgorithm != 5) {
                     return null;
                  }
                  return ChallengeUtils.unscrambleText(3087, "");
               }
               return ChallengeUtils.unscrambleText(6, "");
            }
            return ChallengeUtils.unscrambleText(5, "");
         }
         return ChallengeUtils.unscrambleText(5, "");
      }
      return ChallengeUtils.unscrambleText(4, "");
   }

   public CipherSuite3(String name, int id, int keyExchange, int macAlgorithm, String cipherName, int keyBits, int prfType, int verifyDataLength, int protocolVersion) {
      this.name = name;
      this.id = id;
      this.keyExchange = keyExchange;
      this.macAlgorithm = macAlgorithm;
      this.prfType = prfType;
      this.verifyDataLength = verifyDataLength;
      this.cipherName = cipherName;
      this.keyLength = keyBits / 8;
      this.protocolVersion = protocolVersion;
   }

   public static boolean isEccSuite(int id) {
      return id >= 49153 && id <= 49177 || id >= 49187 && id <= 49202;
   }
}
