/*
 * Holds a fixed table of cipher suites, registers them for lookup, chooses one from a list of
 * offered ids, and encrypts, decrypts and derives keys for the chosen one. Each static instance
 * records an id, a key-exchange code, MAC and PRF codes, a cipher name, a key length in bytes and
 * a protocol version. The static block fills suitesById, namesById and allSuites from those
 * instances: selectSuite reads suitesById, and getSuiteIds filters allSuites. A chosen suite is
 * copied with createInstance, whose setup builds the cipher object and MAC hash that the encrypt,
 * decrypt and init methods rely on. The static expand, expandLabel and hmac helpers derive key
 * material by keyed hashing through createHash.
 */
package app.codec;

import security.ByteUtils;

import tls.EcKeyParams;

import crypto.CipherParameters;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.HashAlgorithm;
import crypto.HashFunction;
import crypto.KeyedCipherSpec;
import lombok.SneakyThrows;
import text.TextBuilder;
import util.ChallengeUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Each instance is one suite definition, and a copy made by createInstance also carries the
 * per-direction cipher state for that suite.
 */
public class CipherSuite3 {
   /**
    * Filled by the static block and keyed by boxed Integer ids, so a lookup must pass an Integer;
    * a bare long or short would find nothing.
    */
   public static Hashtable suitesById = new Hashtable<>();
   /**
    * Holds suites in the order of the static block's array. getSuiteIds starts from this list and
    * keeps that order unless a name list reorders it.
    */
   public static Vector allSuites = new Vector<>();
   /**
    * Initialized before the static block runs because static fields initialize in textual order,
    * so the block can add every suite name to it.
    */
   public static Hashtable namesById = buildNameTable();
   /**
    * getSuiteIds tests membership here with exact, case-sensitive contains on suite names when
    * restrictToAllowed is set.
    */
   public static Vector allowedNames = buildAllowedNames();
   // MAC padding bytes
   public static final byte[] SSL_PAD1 = {54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54,
         54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54};
   /**
    * 54 is 0x36 and 92 is 0x5C, the same byte values as innerPad and outerPad, but 40 bytes long
    * instead of 48.
    */
   public static final byte[] SSL_PAD2 = {92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92,
         92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92};
   /**
    * Arguments are name, id, keyExchange, macAlgorithm, cipherName, keyBits, prfType,
    * verifyDataLength and protocolVersion. For this suite the key length is 128 / 8 = 16 bytes,
    * verifyDataLength is 0, and the version is 772, which is the value selectSuite lets through on
    * allowTls13.
    */
   public static CipherSuite3 TLS_AES_128_GCM_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 184),
         4865, 0, 3, ChallengeUtils.unscrambleWithKey("", -26), 128, 1, 0, 772);
   public static CipherSuite3 TLS_CHACHA20_POLY1305_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 5), 4867, 0, 3,
         ChallengeUtils.unscrambleWithKey("", 943), 256, 1, 0, 772);
   public static CipherSuite3 TLS_DHE_RSA_WITH_AES_256_CBC_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", -101), 107, 7, 3, ChallengeUtils.unscrambleWithKey("", 5),
         256, 1, 12, 771);
   public static CipherSuite3 TLS_DHE_DSS_WITH_AES_256_CBC_SHA256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 106, 5, 3, ChallengeUtils.unscrambleWithKey("", 19),
         256, 1, 12, 771);
   /**
    * The eight-argument form leaves out protocolVersion, so this suite gets 768 from the
    * delegating constructor. selectSuite and getSuiteIds therefore accept it at any maxVersion of
    * 768 or more.
    */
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
   /**
    * keyExchange 11 makes usesEllipticCurves true but requiresServerCurve false, so selectSuite
    * only needs the peer to offer some elliptic curve, not the server's own.
    */
   public static CipherSuite3 TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 3), 49161, 11, 2,
         ChallengeUtils.unscrambleWithKey("", 50), 128, 1, 12, 769);
   /**
    * Must return a new, empty table: the static block adds into it, and it exists before that
    * block runs only because this initializer comes earlier in the file.
    */
   public static Hashtable buildNameTable() {
      // filled with each suite's name by the registration block below
      return new Hashtable();
   }

   /**
    * Builds the list of names that getSuiteIds keeps when restrictToAllowed is true. The entries
    * are appended one after another through a chain of branches.
    */
   public static Vector buildAllowedNames() {
      Vector vector = new Vector();
      String string = "";
      int flag = Integer.parseInt("");
      String string2 = "";
      int counter1;
      String flagText;
      if (flag != 0) {
         counter1 = 14;
         vector = null;
         flagText = "";
      } else {
         vector.add(ChallengeUtils.unscrambleText(301, ""));
         counter1 = 11;
         flagText = "";
      }
      int counter2 = 0;
      if (counter1 != 0) {
         vector.add(ChallengeUtils.unscrambleText(731, ""));
         flagText = "";
         counter1 = 0;
      } else {
         counter1 += 15;
      }
      int counter3;
      if (Integer.parseInt(flagText) != 0) {
         counter3 = counter1 + 5;
      } else {
         vector.add(ChallengeUtils.unscrambleText(1645, ""));
         counter3 = counter1 + 3;
         flagText = "";
      }
      if (counter3 != 0) {
         vector.add(ChallengeUtils.unscrambleText(141, ""));
         flagText = "";
         counter3 = 0;
      } else {
         counter3 += 10;
      }
      int counter4;
      if (Integer.parseInt(flagText) != 0) {
         counter4 = counter3 + 4;
      } else {
         vector.add(ChallengeUtils.unscrambleText(3, ""));
         counter4 = counter3 + 11;
         flagText = "";
      }
      int counter5;
      if (counter4 != 0) {
         vector.add(ChallengeUtils.unscrambleText(26, ""));
         flagText = "";
         counter5 = 0;
      } else {
         counter5 = counter4 + 5;
      }
      if (Integer.parseInt(flagText) != 0) {
         counter5 += 4;
      } else {
         vector.add(ChallengeUtils.unscrambleText(4, ""));
         counter5 += 9;
         flagText = "";
      }
      int counter6;
      if (counter5 != 0) {
         vector.add(ChallengeUtils.unscrambleText(5, ""));
         flagText = "";
         counter6 = 0;
      } else {
         counter6 = counter5 + 4;
      }
      if (Integer.parseInt(flagText) != 0) {
         counter6 += 12;
      } else {
         vector.add(ChallengeUtils.unscrambleText(825, ""));
         counter6 += 9;
         flagText = "";
      }
      int counter7;
      if (counter6 != 0) {
         vector.add(ChallengeUtils.unscrambleText(4, ""));
         flagText = "";
         counter7 = 0;
      } else {
         counter7 = counter6 + 5;
      }
      if (Integer.parseInt(flagText) != 0) {
         counter7 += 10;
      } else {
         vector.add(ChallengeUtils.unscrambleText(705, ""));
         counter7 += 12;
         flagText = "";
      }
      int counter8;
      if (counter7 != 0) {
         vector.add(ChallengeUtils.unscrambleText(-64, ""));
         flagText = "";
         counter8 = 0;
      } else {
         counter8 = counter7 + 5;
      }
      if (Integer.parseInt(flagText) != 0) {
         counter8 += 6;
      } else {
         vector.add(ChallengeUtils.unscrambleText(60, ""));
         counter8 += 11;
         flagText = "";
      }
      if (counter8 != 0) {
         vector.add(ChallengeUtils.unscrambleText(54, ""));
         flagText = "";
      } else {
         counter2 = counter8 + 15;
      }
      if (Integer.parseInt(flagText) != 0) {
         counter2 += 15;
         string2 = flagText;
      } else {
         vector.add(ChallengeUtils.unscrambleText(2107, ""));
         counter2 += 10;
      }
      if (counter2 != 0) {
         vector.add(ChallengeUtils.unscrambleText(735, ""));
      } else {
         string = string2;
      }
      if (Integer.parseInt(string) == 0) {
         vector.add(ChallengeUtils.unscrambleText(3, ""));
      }
      // This last entry is appended with no condition before the list is returned.
      vector.add(ChallengeUtils.unscrambleText(-22, ""));
      return vector;
   }

   // suites from the other copies of this table
   public static CipherSuite3 aes256GcmSha384 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x483), 4866, 0, 4, ChallengeUtils.unscrambleWithKey("", 4), 256, 2, 0, 772);
   public static CipherSuite3 suiteSlot07 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x44), 56, 5, 2, ChallengeUtils.unscrambleWithKey("", 3), 256, 1, 12);
   public static CipherSuite3 dheDssAes128CbcSha = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2C), 50, 5, 2, ChallengeUtils.unscrambleWithKey("", 0xFFFFFFC6), 128, 1, 12);
   /**
    * Registered and filtered like every other instance in the static block's array; it gets the
    * default version 768.
    */
   public static CipherSuite3 INSTANCE = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x36), 22, 7, 2, ChallengeUtils.unscrambleWithKey("", 6), 192, 1, 12);
   public static CipherSuite3 suiteSlot13 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x51), 19, 5, 2, ChallengeUtils.unscrambleWithKey("", 0x8A), 192, 1, 12);
   public static CipherSuite3 suiteSlot14 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x54D), 21, 7, 2, ChallengeUtils.unscrambleWithKey("", 0x55), 64, 1, 12);
   public static CipherSuite3 suiteSlot15 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xFFFFFFB9), 18, 5, 2, ChallengeUtils.unscrambleWithKey("", 0xFFFFFFE6), 64, 1, 12);
   public static CipherSuite3 suiteSlot16 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x5F), 17, 6, 2, ChallengeUtils.unscrambleWithKey("", 0x90), 40, 1, 12);
   public static CipherSuite3 rsaRc4128Md5 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x70), 20, 8, 2, ChallengeUtils.unscrambleWithKey("", 0xBF), 40, 1, 12);
   public static CipherSuite3 rsaNullSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x99), 61, 1, 3, ChallengeUtils.unscrambleWithKey("", 9), 256, 1, 12, 771);
   public static CipherSuite3 suiteSlot19 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x5B), 109, 9, 3, ChallengeUtils.unscrambleWithKey("", 0x34), 256, 1, 12, 771);
   public static CipherSuite3 rsaDesCbcSha = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x603), 53, 1, 2, ChallengeUtils.unscrambleWithKey("", 0x43B), 256, 1, 12);
   public static CipherSuite3 suiteSlot18 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x31), 58, 9, 2, ChallengeUtils.unscrambleWithKey("", 0x88), 256, 1, 12);
   public static CipherSuite3 rsaAes256CbcSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", -0x54), 60, 1, 3, ChallengeUtils.unscrambleWithKey("", 0x6D5), 128, 1, 12, 771);
   public static CipherSuite3 suiteSlot24 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x1F), 47, 1, 2, ChallengeUtils.unscrambleWithKey("", 0xB1), 128, 1, 12);
   public static CipherSuite3 suiteSlot25 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 5), 52, 9, 2, ChallengeUtils.unscrambleWithKey("", 0xD), 128, 1, 12);
   public static CipherSuite3 suiteSlot26 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xD1), 10, 1, 2, ChallengeUtils.unscrambleWithKey("", 4), 192, 1, 12);
   public static CipherSuite3 suiteSlot27 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2B5), 27, 9, 2, ChallengeUtils.unscrambleWithKey("", 4), 192, 1, 12);
   public static CipherSuite3 suiteSlot28 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x69), 9, 1, 2, ChallengeUtils.unscrambleWithKey("", 0x9D), 64, 1, 12);
   public static CipherSuite3 suiteSlot29 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x89), 26, 9, 2, ChallengeUtils.unscrambleWithKey("", 0x55), 64, 1, 12);
   /**
    * keyBits 40 gives keyLength 5, but keyExchange 2 counts as export. getKeyMaterialLength
    * therefore returns 8 or 16 for this suite, not 5.
    */
   public static CipherSuite3 suiteSlot30 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2B1), 8, 2, 2, ChallengeUtils.unscrambleWithKey("", 8), 40, 1, 12);
   public static CipherSuite3 suiteSlot31 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xFFFFFFDC), 25, 10, 2, ChallengeUtils.unscrambleWithKey("", 0x81F), 40, 1, 12);
   public static CipherSuite3 suiteSlot32 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 9), 4, 1, 1, ChallengeUtils.unscrambleWithKey("", 0x65), 128, 1, 12);
   public static CipherSuite3 suiteSlot33 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x195), 5, 1, 2, ChallengeUtils.unscrambleWithKey("", 0xD9), 128, 1, 12);
   public static CipherSuite3 suiteSlot35 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 3), 156, 1, 3, ChallengeUtils.unscrambleWithKey("", 0x735), 128, 1, 12, 771);
   public static CipherSuite3 suiteSlot36 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x549), 157, 1, 4, ChallengeUtils.unscrambleWithKey("", 5), 256, 2, 12, 771);
   public static CipherSuite3 suiteSlot37 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x237), 158, 7, 3, ChallengeUtils.unscrambleWithKey("", 0x227), 128, 1, 12, 771);
   public static CipherSuite3 suiteSlot38 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", -14), 159, 7, 4, ChallengeUtils.unscrambleWithKey("", 0xCF), 256, 2, 12, 771);
   public static CipherSuite3 suiteSlot39 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 1), 160, 4, 3, ChallengeUtils.unscrambleWithKey("", 0x2C), 128, 1, 12, 771);
   public static CipherSuite3 suiteSlot40 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 161, 4, 4, ChallengeUtils.unscrambleWithKey("", 0x40), 256, 2, 12, 771);
   public static CipherSuite3 suiteSlot41 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xF8), 162, 5, 3, ChallengeUtils.unscrambleWithKey("", 0x7B), 128, 1, 12, 771);
   public static CipherSuite3 suiteSlot42 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x21), 163, 5, 4, ChallengeUtils.unscrambleWithKey("", 0xFFFFFFC4), 256, 2, 12, 771);
   public static CipherSuite3 suiteSlot43 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x44), 164, 3, 3, ChallengeUtils.unscrambleWithKey("", 0x66), 128, 1, 12, 771);
   public static CipherSuite3 suiteSlot44 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x0D), 165, 3, 4, ChallengeUtils.unscrambleWithKey("", 0x45), 256, 2, 12, 771);
   public static CipherSuite3 suiteSlot45 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xFFFFFFE0), 166, 9, 3, ChallengeUtils.unscrambleWithKey("", 0x4D), 128, 1, 12, 771);
   public static CipherSuite3 suiteSlot46 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x4B), 167, 9, 4, ChallengeUtils.unscrambleWithKey("", -114), 256, 2, 12, 771);
   public static CipherSuite3 suiteSlot47 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 3), 49155, 13, 2, ChallengeUtils.unscrambleWithKey("", 0x61), 192, 1, 12, 769);
   public static CipherSuite3 suiteSlot48 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x7A), 49156, 13, 2, ChallengeUtils.unscrambleWithKey("", 0x83B), 128, 1, 12, 769);
   public static CipherSuite3 suiteSlot49 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x165), 49157, 13, 2, ChallengeUtils.unscrambleWithKey("", 0x3F), 256, 1, 12, 769);
   public static CipherSuite3 suiteSlot50 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x44), 49160, 11, 2, ChallengeUtils.unscrambleWithKey("", 6), 192, 1, 12, 769);
   public static CipherSuite3 suiteSlot52 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 5), 49162, 11, 2, ChallengeUtils.unscrambleWithKey("", 0xB1), 256, 1, 12, 769);
   public static CipherSuite3 suiteSlot53 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 49165, 14, 2, ChallengeUtils.unscrambleWithKey("", 0x10), 192, 1, 12, 769);
   public static CipherSuite3 suiteSlot54 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x1A9), 49166, 14, 2, ChallengeUtils.unscrambleWithKey("", 3), 128, 1, 12, 769);
   public static CipherSuite3 suiteSlot55 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xA9), 49167, 14, 2, ChallengeUtils.unscrambleWithKey("", 0xFFFFFFB8), 256, 1, 12, 769);
   public static CipherSuite3 suiteSlot56 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xFFFFFFC0), 49170, 12, 2, ChallengeUtils.unscrambleWithKey("", 5), 192, 1, 12, 769);
   public static CipherSuite3 suiteSlot57 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2C), 49171, 12, 2, ChallengeUtils.unscrambleWithKey("", 0x12), 128, 1, 12, 769);
   public static CipherSuite3 suiteSlot58 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x17), 49172, 12, 2, ChallengeUtils.unscrambleWithKey("", 0xA6), 256, 1, 12, 769);
   /**
    * Exchange code 15 is anonymous, elliptic-curve and server-curve dependent all at once, so each
    * of those three predicates is true for this suite.
    */
   public static CipherSuite3 ecdhAnon3desEdeCbcSha = new CipherSuite3(ChallengeUtils.decode("", 6), 49175, 15, 2,
         ChallengeUtils.decode("", 26), 192, 1, 12, 769);
   public static CipherSuite3 ecdhAnonAes128CbcSha = new CipherSuite3(ChallengeUtils.decode("", 34), 49176, 15, 2,
         ChallengeUtils.decode("", 19), 128, 1, 12, 769);
   public static CipherSuite3 ecdhAnonAes256CbcSha = new CipherSuite3(ChallengeUtils.decode("",
         77), 49177, 15, 2, ChallengeUtils.decode("", 191), 256, 1, 12, 769);
   public static CipherSuite3 ecdheEcdsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 3), 49187, 11, 3,
         ChallengeUtils.decode("", 113), 128, 1, 12, 771);
   public static CipherSuite3 ecdheEcdsaAes256CbcSha384 = new CipherSuite3(ChallengeUtils.decode("",
         481), 49188, 11, 4, ChallengeUtils.decode("", 6), 256, 2, 12, 771);
   public static CipherSuite3 ecdhEcdsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 3), 49189, 13, 3,
         ChallengeUtils.decode("", 113), 128, 1, 12, 771);
   public static CipherSuite3 ecdhEcdsaAes256CbcSha384 = new CipherSuite3(ChallengeUtils.decode("",
         -64), 49190, 13, 4, ChallengeUtils.decode("", 5), 256, 2, 12, 771);
   public static CipherSuite3 ecdheRsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("",
         38), 49191, 12, 3, ChallengeUtils.decode("", -67), 128, 1, 12, 771);
   public static CipherSuite3 ecdheRsaAes256CbcSha384 = new CipherSuite3(ChallengeUtils.decode("", 135), 49192, 12, 4,
         ChallengeUtils.decode("", 134), 256, 2, 12, 771);
   public static CipherSuite3 ecdhRsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 1425), 49193, 14, 3,
         ChallengeUtils.decode("", 219), 128, 1, 12, 771);
   public static CipherSuite3 ecdhRsaAes256CbcSha384 = new CipherSuite3(ChallengeUtils.decode("", 2583), 49194, 14, 4,
         ChallengeUtils.decode("", 1365), 256, 2, 12, 771);
   public static CipherSuite3 ecdheEcdsaAes128GcmSha256 = new CipherSuite3(ChallengeUtils.decode("",
         2091), 49195, 11, 3, ChallengeUtils.decode("", -98), 128, 1, 12, 771);
   public static CipherSuite3 ecdheEcdsaAes256GcmSha384 = new CipherSuite3(ChallengeUtils.decode("",
         987), 49196, 11, 4, ChallengeUtils.decode("", 6), 256, 2, 12, 771);
   public static CipherSuite3 ecdhEcdsaAes128GcmSha256 = new CipherSuite3(ChallengeUtils.decode("", 3), 49197, 13, 3,
         ChallengeUtils.decode("", -25), 128, 1, 12, 771);
   public static CipherSuite3 ecdhEcdsaAes256GcmSha384 = new CipherSuite3(ChallengeUtils.decode("", 4), 49198, 13, 4,
         ChallengeUtils.decode("", 3), 256, 2, 12, 771);
   public static CipherSuite3 ecdheRsaAes128GcmSha256 = new CipherSuite3(ChallengeUtils.decode("", 136), 49199, 12, 3,
         ChallengeUtils.decode("", -80), 128, 1, 12, 771);
   public static CipherSuite3 ecdheRsaAes256GcmSha384 = new CipherSuite3(ChallengeUtils.decode("",
         209), 49200, 12, 4, ChallengeUtils.decode("", 255), 256, 2, 12, 771);
   public static CipherSuite3 ecdhRsaAes128GcmSha256 = new CipherSuite3(ChallengeUtils.decode("", 4), 49201, 14, 3,
         ChallengeUtils.decode("", 55), 128, 1, 12, 771);
   public static CipherSuite3 ecdhRsaAes256GcmSha384 = new CipherSuite3(ChallengeUtils.decode("", 285), 49202, 14, 4,
            ChallengeUtils.decode("", 3), 256, 2, 12, 771);

   // MAC pad bytes in their 48-byte form (SSL_PAD1/SSL_PAD2 are the 40-byte form)
    public static final byte[] innerPad =
            {0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,
                    0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,
                    0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36};
    public static final byte[] outerPad =
            {0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,
                    0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,
                    0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C};

   /**
    * Delegates with protocolVersion 768. createInstance also uses this form, so any copy it makes
    * carries 768.
    */
   public CipherSuite3(String name, int id, int keyExchange, int macAlgorithm, String cipherName, int keyBits, int prfType, int verifyDataLength) {
      this(name, id, keyExchange, macAlgorithm, cipherName, keyBits, prfType, verifyDataLength, 768);
   }

   // Registers every suite by its id and keeps the eligible ones, in this order, in allSuites.
   // The order of the copy that held this block comes first; its entries that no copy defines are gone,
   // and the remaining suites follow in declaration order.
   static {
      // Array order sets allSuites order, which is the default preference order getSuiteIds
      // returns. The block has to stay below every suite field; a field declared after it would
      // still be null here and fail on getId().
      CipherSuite3[] suites = new CipherSuite3[] {
            aes256GcmSha384, TLS_CHACHA20_POLY1305_SHA256, TLS_AES_128_GCM_SHA256, ecdheEcdsaAes256GcmSha384, ecdheEcdsaAes128GcmSha256,
            ecdheRsaAes128GcmSha256, ecdheRsaAes256GcmSha384, ecdhEcdsaAes256GcmSha384, ecdhEcdsaAes128GcmSha256, ecdhRsaAes256GcmSha384,
            ecdhRsaAes128GcmSha256, ecdheEcdsaAes256CbcSha384, ecdheEcdsaAes128CbcSha256, ecdhEcdsaAes256CbcSha384, TLS_DHE_DSS_WITH_AES_256_CBC_SHA256,
            rsaNullSha256, ecdheRsaAes256CbcSha384, ecdhRsaAes256CbcSha384, TLS_DHE_RSA_WITH_AES_256_CBC_SHA256, TLS_DHE_RSA_WITH_AES_128_CBC_SHA256,
            ecdheRsaAes128CbcSha256, rsaAes256CbcSha256, ecdhEcdsaAes128CbcSha256, ecdhRsaAes128CbcSha256, TLS_DHE_DSS_WITH_AES_128_CBC_SHA256,
            rsaDesCbcSha, TLS_DHE_RSA_WITH_AES_256_CBC_SHA, TLS_DHE_RSA_WITH_AES_128_CBC_SHA, dheDssAes128CbcSha, INSTANCE,
            rsaRc4128Md5, ecdhAnonAes256CbcSha, suiteSlot18, TLS_DH_anon_WITH_AES_128_CBC_SHA256, ecdhAnonAes128CbcSha,
            ecdhAnon3desEdeCbcSha, TLS_DH_anon_WITH_RC4_128_MD5, TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, suiteSlot07, suiteSlot13,
            suiteSlot14, suiteSlot15, suiteSlot16, suiteSlot19, suiteSlot24,
            suiteSlot25, suiteSlot26, suiteSlot27, suiteSlot28, suiteSlot29,
            suiteSlot30, suiteSlot31, suiteSlot32, suiteSlot33, suiteSlot35,
            suiteSlot36, suiteSlot37, suiteSlot38, suiteSlot39, suiteSlot40,
            suiteSlot41, suiteSlot42, suiteSlot43, suiteSlot44, suiteSlot45,
            suiteSlot46, suiteSlot47, suiteSlot48, suiteSlot49, suiteSlot50,
            suiteSlot52, suiteSlot53, suiteSlot54, suiteSlot55, suiteSlot56,
            suiteSlot57, suiteSlot58};

      // Clearing first makes the tables hold exactly this array's contents, whatever was put into
      // them earlier during initialization.
      allSuites.clear();
      suitesById.clear();

      for (int i = 0; i < suites.length; i++) {
         // A later entry with the same id replaces an earlier one in both maps, while allSuites
         // keeps both.
         ChallengeUtils.putEntry(suitesById, new Integer(suites[i].getId()), suites[i]);
         ChallengeUtils.putEntry(namesById, new Integer(suites[i].getId()), suites[i].name);
         // Suites with bits set above the low 16 bits of the id, or whose cipher is AEAD, stay
         // findable by id but are left out of allSuites. isAead() looks at the cipher field, which
         // only setup assigns.
         if ((suites[i].getId() & 0xFF0000) != 0 || suites[i].isAead()) {
            continue;
         }

         allSuites.add(suites[i]);
      }
   }

   /**
    * Set by setup from macAlgorithm. getMacLength reads it, so it needs setup first.
    */
   public HashFunction macDigest;
   public byte[] keyBlock;
   public CipherParameters cipher;
   /**
    * Created on first use by encrypt or initAead from cipher.buildKeySpec(), then reused for the
    * life of this instance.
    */
   public Transform encryptor;
   /**
    * Created on first use by decrypt or initAead from cipher.toKeySpec().
    */
   public Transform decryptor;
   public byte[] nonce;
   public String name;
   public int id;
   public int keyExchange;
   public int macAlgorithm;
   public int prfType;
   public int verifyDataLength;
   public String cipherName;
   /**
    * Stored in bytes: the constructor divides the bit count it is given by 8.
    */
   public int keyLength;
   public int protocolVersion;

   /**
    * Walks offeredIds in the order given and keeps each known suite that passes the export and
    * allowed-name checks and matches one of the acceptance rules below. It then returns the first
    * kept suite whose version fits, or null. Because offered order is kept, the peer's preference
    * wins among acceptable suites.
    */
   public static CipherSuite3 selectSuite(int[] offeredIds, TlsSession session, Vector supportedCurves, String allowedList, boolean requireAuthentication, boolean allowExport, boolean allowTls13, int maxVersion) {
      int wildcardIndex = allowedList.indexOf("");
      int index = 0;
      // When the indexOf search finds a match, allowAll skips the per-suite name test below.
      int allowAll = wildcardIndex >= 0 ? 1 : 0;
      Vector candidates = new Vector<>();
      int serverCurve;
      if(Integer.parseInt("") != 0) {
         serverCurve = 1;
         candidates = null;
      } else {
         serverCurve = -1;
      }
      // For key types 3 and 4 the server's curve id comes from the session's EC key parameters.
      // For other key types it stays at its starting value, which is not expected to match any
      // offered curve.
      if(session.getKeyType() == 3) {
         serverCurve = NamedCurves.getCurveId(((EcKeyParams) MessageCodec.getEcKeyData(session)).algorithm);
      } else if(session.getKeyType() == 4) {
         serverCurve = NamedCurves.getCurveId(((EcKeyParams) MessageCodec.toKeyParams(session)).algorithm);
      }
      int hasEllipticCurve = 0;
      int hasServerCurve = 0;
      // A null supportedCurves leaves both flags at 0, so no elliptic-curve suite can be accepted
      // through the final rule.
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
         // The name test is a substring search of the upper-cased suite name in allowedList. A
         // listed name therefore also admits any suite whose name appears inside it.
         if(suite != null && (allowExport || !suite.isExport()) && (allowAll != 0 || (allowedList.indexOf(suite.name.toUpperCase()) >= 0 ? 1 : 0) != 0)) {
            // Anonymous exchanges (9, 10, 15) are taken only when authentication is not required.
            // When it is required, they fall through to the later rules instead.
            if(suite.isAnonymous() && !requireAuthentication) {
               candidates.add(suite);
            } else if(allowTls13 && suite.protocolVersion == 772) {
               candidates.add(suite);
            } else if(session.getKeyType() == 1 && suite.usesRsaCertificate()) {
               candidates.add(suite);
            } else {
               // Key type 2 accepts exchanges 3, 5 and 6; continue skips the elliptic-curve test,
               // which could not apply to this key type anyway.
               if(session.getKeyType() == 2) {
                  int exchange = suite.keyExchange;
                  if((exchange != 3 && exchange != 5 && exchange != 6 ? 0 : 1) != 0) {
                     candidates.add(suite);
                     continue;
                  }
               }
               // For an EC key, the peer must offer at least one elliptic curve, and exchanges 13
               // to 15 also need the server's own curve among the offered ones. For example, if
               // the server key is on curve 23 and the peer offers only 24, suites 49195 and 49199
               // still pass but 49197 does not.
               if((session.getKeyType() == 3 || session.getKeyType() == 4) && suite.usesEllipticCurves() && hasEllipticCurve != 0 && (!suite.requiresServerCurve() || hasServerCurve != 0)) {
                  candidates.add(suite);
               }
            }
         }
      }
      if(candidates.size() > 0) {
         for(; index < candidates.size(); index++) {
            CipherSuite3 suite = (CipherSuite3) candidates.get(index);
            int version = suite.protocolVersion;
            // The first candidate at or below maxVersion wins, as does a version-772 candidate
            // when allowTls13 is set. For example, with maxVersion 771, a 772 suite is skipped
            // unless allowTls13 is true.
            if(version <= maxVersion || version == 772 && allowTls13) {
               return suite;
            }
         }
      }
      // Returned when nothing was offered, nothing matched, or every match was above maxVersion.
      return null;
   }

   /**
    * Stops at the first id in the ECC ranges; an empty array gives false.
    */
   public static boolean containsEccSuite(int[] ids) {
      for(int i = 0; i < ids.length; i++) {
         if(isEccSuite(ids[i])) {
            return true;
         }
      }
      return false;
   }

   /**
    * Keys a hash from createHash with key and hashes data in one call. hashType must be one that
    * createHash maps, 1 to 4.
    */
   public static byte[] hmac(int hashType, byte[] key, byte[] data) {
      HashFunction hash = createHash(hashType);
      if(Integer.parseInt("") != 0) {
         hash = null;
      } else {
         hash.setKey(key);
      }
      return hash.digest(data);
   }

   // Expands a secret by keyed hashing of the previous block, the info bytes and a counter
   public static byte[] expand(int hashType, byte[] secret, byte[] info, int length) {
      // Each round hashes, keyed with secret, the previous output followed by info and a one-byte
      // counter starting at 1, and appends the result. Rounds stop once enough bytes have
      // accumulated. Any exception is rethrown wrapped in CryptoException.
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
         // blocks is a byte count used as an upper bound on the number of rounds. It is raised to
         // one hash output when the requested length is smaller, so at least one round runs.
         if(algorithm.outputBits / 8 > blocks) {
            blocks = algorithm.outputBits / 8;
         }
         // A length of zero or less means one full hash output. For example, length 0 with a
         // 32-byte hash gives blocks 32 and then length 32.
         if(length <= 0) {
            length = blocks;
         }
         ByteBuilder output = new ByteBuilder();
         byte[] previous = new byte[0];
         // With a 32-byte hash and length 42, round 1 yields 32 bytes and round 2 reaches 64,
         // which breaks the loop; the first 42 bytes are returned.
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
               // Rekeying a fresh hash each round means no state carries over between rounds
               // except the previous output.
               hash.setKey(secret);
               token2 = "";
               mac = hash;
               state = 14;
            }
            ByteBuilder block;
            if(state != 0) {
               // The previous round's output leads the input. It is empty in round 1, so the first
               // block hashes only info and the counter.
               int previousLength = previous.length;
               block = new ByteBuilder(256);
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
               block.appendBytes(info);
               state += 6;
            }
            if(state != 0) {
               // Only the low 8 bits of the counter are written, so a counter above 255 would
               // repeat earlier counter bytes.
               block.append((byte) (counter & 0xff));
               token = "";
               state = 0;
            } else {
               state += 11;
            }
            if(Integer.parseInt(token) != 0) {
               state += 8;
               previous = null;
            } else {
               // This digest becomes both the chained input for the next round and the bytes
               // appended to the output.
               previous = mac.digest(block.toByteArray());
               state += 15;
            }
            if(state != 0) {
               output.appendBytes(previous);
            } else {
               previous = null;
            }
            // The check follows the append, so output may run past length; subBytes trims it
            // afterwards.
            if(output.count >= length) {
               break;
            }
         }
         return output.subBytes(0, length);
      } catch(Exception e) {
         throw new CryptoException(e);
      }
   }

   /**
    * Wraps label, context and prefix into the info structure from buildHkdfLabel and asks expand
    * for exactly length bytes. The same length is encoded inside that info.
    */
   public static byte[] expandLabel(int hashType, byte[] secret, byte[] label, byte[] context, int length, byte[] prefix) {
      return expand(hashType, secret, buildHkdfLabel(label, length, context, prefix), length);
   }

   /**
    * Output length equals the hash's output size, for example 32 bytes when the chosen hash
    * produces 256 bits.
    */
   public static byte[] expandToHashLength(int hashType, byte[] secret, byte[] label, byte[] context, byte[] prefix) {
      return expandLabel(hashType, secret, label, context, createHash(hashType).outputBits / 8, prefix);
   }

   // Output length (2 bytes), prefixed label and context, each with a length byte
   public static byte[] buildHkdfLabel(byte[] label, int length, byte[] context, byte[] prefix) {
      // Writes length with writeVarint, then one byte holding prefix.length + label.length, then
      // the prefix and label bytes, then one byte holding context.length, then the context. With a
      // 6-byte prefix and a 3-byte label, the combined-length byte is 9.
      ProtoBuffer writer = new ProtoBuffer();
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
         writer.writeVarint(length);
         state = 14;
         token3 = "";
      }
      if(state != 0) {
         // Prefix and label share one length byte, so their combined length is expected to stay
         // within 0 to 255.
         writer.writeByte(prefix.length + label.length);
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
         // Context gets its own length byte, so an empty context writes a single 0 byte and
         // nothing after it.
         writer.writeByte(context.length);
      }
      writer.writeBytes(context);
      return writer.toByteArray();
   }

   /**
    * Builds the id list to offer. It starts from allSuites, or from the named suites when a list
    * is given, then removes export suites, over-version suites, pre-772 suites in mode 12288, and
    * unapproved names, in that order. The surviving ids are returned in list order.
    */
   public static int[] getSuiteIds(String suiteList, int maxVersion, boolean allowExport, int filterMode, boolean restrictToAllowed) {
      Vector suites = new Vector<>();
      int index = 0;
      for(int i = 0; i < CipherSuite3.allSuites.size(); i++) {
         suites.add(CipherSuite3.allSuites.get(i));
      }
      // When the indexOf search finds no match, suiteList is split into names, and the offer
      // follows that order instead of allSuites order.
      if(suiteList.indexOf("") == -1) {
         String[] names = Base64Codec.split(suiteList, "", true);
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
               // Matching is exact and case-sensitive, and only against allSuites. A name not
               // found there is dropped, and a name repeated in the list is added twice.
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
      // Walking backwards lets removeElementAt shift only entries already visited. For example,
      // with maxVersion 771, a version-772 suite is removed while 771 and 768 suites stay.
      for(int i = suites.size() - 1; i >= 0; i--) {
         int version = ((CipherSuite3) suites.get(i)).protocolVersion;
         if(version > maxVersion) {
            suites.removeElementAt(i);
         } else if(filterMode == 12288 && version < 772) {
            suites.removeElementAt(i);
         }
      }
      // Keeps only suites whose exact name is in allowedNames.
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
      // An empty result gives a zero-length array, not null.
      int size = suites.size();
      int[] ids = new int[size];
      for(; index < size; index++) {
         ids[index] = ((CipherSuite3) suites.get(index)).id;
      }
      return ids;
   }

   /**
    * Maps hash codes 1 to 4 to algorithm names and builds the hash through ByteUtils.getHash.
    * Other codes take the default branch.
    */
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
      // An empty name returns null instead of asking ByteUtils. Callers such as hmac and
      // getMacLength then need a mapped code to avoid a null hash.
      if(Base64Codec.isEmpty(algorithm)) {
         return null;
      }
      // A failed first attempt is retried once; an exception from the retry propagates to the
      // caller.
      try {
         return ByteUtils.getHash(algorithm);
      } catch(Exception e) {
         return ByteUtils.getHash(algorithm);
      }
   }

   /**
    * Looks the id up in namesById and, when no name is found, builds a fallback from a fixed
    * prefix followed by the decimal id. Unknown ids therefore still get a printable name.
    */
   public static String getSuiteName(int id) {
      Map names = CipherSuite3.namesById;
      String token = "";
      int guard = Integer.parseInt("");
      String prefix = null;
      String suiteName;
      if(guard != 0) {
         suiteName = null;
      } else {
         // Autoboxing turns id into an Integer, matching the boxed keys the static block stored.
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
            // The key is 351 / 52, which is 6 under integer division.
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

   /**
    * False until setup assigns cipher, because instanceof on null is false.
    */
   public boolean isAead() {
      return cipher instanceof KeyedCipherSpec;
   }

   /**
    * Exchange codes 9, 10 and 15 are anonymous, and 10 also counts as export in isExport.
    */
   public boolean isAnonymous() {
      int exchange = keyExchange;
      return exchange == 9 || exchange == 10 || exchange == 15;
   }

   /**
    * True for codes 11 and 12, and for 13 to 15 through requiresServerCurve.
    */
   public boolean usesEllipticCurves() {
      int exchange = keyExchange;
      return (exchange != 11 && exchange != 12 ? 0 : 1) != 0 || requiresServerCurve();
   }

   public boolean requiresServerCurve() {
      int exchange = keyExchange;
      return exchange == 13 || exchange == 14 || exchange == 15;
   }

   /**
    * Codes 2, 6, 8 and 10. getSuiteIds and selectSuite drop these unless export is allowed, and
    * getKeyMaterialLength shortens their key.
    */
   public boolean isExport() {
      int exchange = keyExchange;
      return exchange == 2 || exchange == 8 || exchange == 6 || exchange == 10;
   }

   /**
    * These are the codes selectSuite accepts for session key type 1.
    */
   public boolean usesRsaCertificate() {
      int exchange = keyExchange;
      return exchange == 1 || exchange == 2 || exchange == 4 || exchange == 7 || exchange == 8 || exchange == 12;
   }

   /**
    * Returns prfType only for version 771 or versions that isModernVersion accepts; any other
    * version gets 0. The version is cut to its low 16 bits before that check.
    */
   public int getPrfType(int version) {
      if(version != 771 && !TlsContext.isModernVersion((short) (version & 0xffff))) {
         return 0;
      }
      return prfType;
   }

   /**
    * Makes a fresh instance so each direction gets its own cipher, encryptor and decryptor. The
    * static suite object stays without cipher state.
    */
   public CipherSuite3 createInstance(boolean forWriting) {
      // keyLength * 8 undoes the constructor's division, for example 16 bytes back to 128 bits.
      // The eight-argument constructor sets the copy's protocolVersion to 768.
      CipherSuite3 copy = new CipherSuite3(name, id, keyExchange, macAlgorithm, cipherName, keyLength * 8, prfType, verifyDataLength);
      copy.setup(forWriting);
      return copy;
   }

   /**
    * A non-empty iv is fed to the cipher before the key; a null or empty iv skips that step.
    */
   public void initCipher(byte[] key, byte[] iv) {
      if(iv != null && iv.length > 0) {
         ByteUtils.updateDigest(cipher, iv);
      }
      ByteUtils.updateBytes(cipher, key);
   }

   /**
    * Does nothing for non-AEAD suites. Non-empty associated data initializes the decryptor,
    * otherwise the encryptor is initialized, and each is created first if missing.
    */
   public void initAead(byte[] key, byte[] iv, byte[] associatedData) {
      if(!isAead()) {
         return;
      }
      if(associatedData != null && associatedData.length > 0) {
         if(decryptor == null) {
            decryptor = cipher.toKeySpec();
         }
         ((AeadCryptor) decryptor).init(key, iv, associatedData, 128);
      } else {
         if(encryptor == null) {
            encryptor = cipher.buildKeySpec();
         }
         ((IvCryptor) encryptor).init(key, iv, 128);
      }
   }

   public boolean isStreamCipher() {
      return cipher instanceof StreamCipher;
   }

   /**
    * Creates the decryptor on first use. AEAD suites return the transform's new array; other
    * suites overwrite data in place and return the same array, so the caller's buffer no longer
    * holds the input.
    */
   public byte[] decrypt(byte[] data) {
      if(this.decryptor == null) {
         this.decryptor = cipher.toKeySpec();
      }
      Transform decryptor = this.decryptor;
      if(isAead()) {
         data = decryptor.transform(data, 0, data.length);
      } else {
         decryptor.transformInto(data, 0, data.length, data, 0);
      }
      return data;
   }

   @SneakyThrows
   public void setup(boolean forWriting) {
      CipherParameters created;
      if(Integer.parseInt("") != 0) {
         created = null;
      } else {
         created = ByteUtils.createCipher(cipherName);
      }
      cipher = created;
      // An unknown cipher name fails here with a message that ends with cipherName, instead of
      // failing later on a null cipher.
      if(created == null) {
         throw new CheckedCryptoException(TextBuilder.format(-2, "",
               new StringBuilder().append(ChallengeUtils.unscrambleText(1763, "")).append(cipherName)));
      }
      // isAead() depends on cipher, so this test has to come after the assignment above.
      if(!isAead()) {
         ByteUtils.setHashSize(cipher, 1);
         cipher.minBits = 1;
      }
      // macAlgorithm must be a code createHash maps, otherwise macDigest stays null.
      macDigest = createHash(macAlgorithm);
   }

   public byte[] getNonce() {
      return nonce;
   }

   /**
    * Creates the encryptor on first use. AEAD output is the transformed bytes followed by the
    * encryptor's digest; other ciphers overwrite data in place and return the same array.
    */
   public byte[] encrypt(byte[] data) {
      if(this.encryptor == null) {
         this.encryptor = cipher.buildKeySpec();
      }
      Transform encryptor = this.encryptor;
      if(isAead()) {
         data = Base64Codec.concatBytes(encryptor.transform(data, 0, data.length), ((MacEngine) encryptor).getDigest());
      } else {
         encryptor.transformInto(data, 0, data.length, data, 0);
      }
      return data;
   }

   /**
    * 16 matches the digest bytes appended by encrypt for AEAD suites; non-AEAD suites add none.
    */
   public int getTagLength() {
      return isAead() ? 16 : 0;
   }

   /**
    * Joins the name, a separator built with key 354 / 105 (3 under integer division), and the id
    * formatted by Base64Codec.longToBase with arguments 2 and false.
    */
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
      return TextBuilder.concat(builder, Integer.parseInt(token) == 0 ? Base64Codec.longToBase(idValue, 2, false) : fallback, "");
   }

   public byte[] getCipherIv() {
      return cipher.nonce;
   }

   /**
    * Export suites get 8 or 16 bytes depending on whether cipherName equals the string built with
    * key 51 + 3 = 54. All other suites return keyLength unchanged.
    */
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

   /**
    * Needs setup to have run, since macDigest is null until then.
    */
   public int getMacLength() {
      return macDigest.outputBits / 8;
   }

   /**
    * The three ids 4865, 4866 and 4867, all declared at version 772, use a fixed 12-byte value.
    * Every other suite uses the cipher's bitLength in bytes, which needs setup first.
    */
   public int getIvLength() {
      int suiteId = id;
      if(suiteId != 4865 && suiteId != 4866 && suiteId != 4867) {
         return cipher.bitLength / 8;
      }
      return 12;
   }

   /**
    * Maps codes 1 to 5 to names, and any other code to null. createHash handles only 1 to 4, so
    * code 5 has a name here but no hash.
    */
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

   /**
    * Stores the definition without creating any cipher or hash state; setup does that. It does not
    * register the suite in any table, which only the static block does.
    */
   public CipherSuite3(String name, int id, int keyExchange, int macAlgorithm, String cipherName, int keyBits, int prfType, int verifyDataLength, int protocolVersion) {
      this.name = name;
      this.id = id;
      this.keyExchange = keyExchange;
      this.macAlgorithm = macAlgorithm;
      this.prfType = prfType;
      this.verifyDataLength = verifyDataLength;
      this.cipherName = cipherName;
      // Integer division drops any remainder: 40 bits give 5 bytes, and a bit count that is not a
      // multiple of 8 would lose its extra bits.
      this.keyLength = keyBits / 8;
      this.protocolVersion = protocolVersion;
   }

   /**
    * Two id ranges, 49153 to 49177 and 49187 to 49202 (0xC001 to 0xC019 and 0xC023 to 0xC032); ids
    * between 49178 and 49186 are excluded.
    */
   public static boolean isEccSuite(int id) {
      return id >= 49153 && id <= 49177 || id >= 49187 && id <= 49202;
   }
}
