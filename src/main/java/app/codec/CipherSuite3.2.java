package app.codec;

import crypto.CipherParameters;
import crypto.KeyedBufferedCipher;
import java.util.Hashtable;
import java.util.Vector;
import util.ChallengeUtils;

public class CipherSuite3
{
   public static Hashtable suitesById = new Hashtable();
   public static Vector allSuites = new Vector();
   public static CipherSuite3 aes128GcmSha256 = new CipherSuite3(ChallengeUtils.decode("", 184),
         4865, 0, 3, ChallengeUtils.decode("", -26), 128, 1, 0, 772);
   public static CipherSuite3 aes256GcmSha384 = new CipherSuite3(ChallengeUtils.decode("", 1155), 4866, 0, 4, ChallengeUtils.decode("", 4), 256,
         2, 0, 772);
   public static CipherSuite3 chacha20Poly1305Sha256 = new CipherSuite3(ChallengeUtils.decode("", 5), 4867, 0, 3,
         ChallengeUtils.decode("", 943), 256, 1, 0, 772);
   public static CipherSuite3 dheRsaAes256CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", -101), 107, 7, 3, ChallengeUtils.decode("", 5),
         256, 1, 12, 771);
   public static CipherSuite3 dheDssAes256CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 4), 106, 5, 3, ChallengeUtils.decode("", 19),
         256, 1, 12, 771);
   public static CipherSuite3 dheRsaAes256CbcSha = new CipherSuite3(ChallengeUtils.decode("", 6), 57, 7, 2, ChallengeUtils.decode("", 6), 256,
         1, 12);
   public static CipherSuite3 dheRsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 3), 103, 7, 3,
         ChallengeUtils.decode("", 1989), 128, 1, 12, 771);
   public static CipherSuite3 dheDssAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 4), 64, 5, 3, ChallengeUtils.decode("", 935),
         128, 1, 12, 771);
   public static CipherSuite3 dheRsaAes128CbcSha = new CipherSuite3(ChallengeUtils.decode("", 6), 51, 7, 2, ChallengeUtils.decode("", 3), 128,
         1, 12);
   public static CipherSuite3 dheDssAes128CbcSha = new CipherSuite3(ChallengeUtils.decode("",
         44), 50, 5, 2, ChallengeUtils.decode("", -58), 128, 1, 12);
   public static CipherSuite3 dheRsa3desEdeCbcSha = new CipherSuite3(ChallengeUtils.decode("",
         54), 22, 7, 2, ChallengeUtils.decode("", 6), 192, 1, 12);
   public static CipherSuite3 dheRsaExportDes40CbcSha = new CipherSuite3(ChallengeUtils.decode("",
         112), 20, 8, 2, ChallengeUtils.decode("", 191), 40, 1, 12);
   public static CipherSuite3 rsaAes256CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 153), 61, 1, 3, ChallengeUtils.decode("", 9), 256,
         1, 12, 771);
   public static CipherSuite3 rsaAes256CbcSha = new CipherSuite3(ChallengeUtils.decode("", 1539), 53, 1, 2, ChallengeUtils.decode("", 1083), 256,
         1, 12);
   public static CipherSuite3 dhAnonAes256CbcSha = new CipherSuite3(ChallengeUtils.decode("",
         49), 58, 9, 2, ChallengeUtils.decode("", 136), 256, 1, 12);
   public static CipherSuite3 rsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", -84),
         60, 1, 3, ChallengeUtils.decode("", 1749), 128, 1, 12, 771);
   public static CipherSuite3 dhAnonAes128CbcSha256 = new CipherSuite3(ChallengeUtils.decode("", 148), 108, 9, 3,
         ChallengeUtils.decode("", 82), 128, 1, 12, 771);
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
   public static CipherSuite3 ecdhRsaAes256GcmSha384;
   public KeyedBufferedCipher cipher;
   public byte[] keyBytes;
   public CipherParameters cipherParameters;
   public CipherState readState;
   public CipherState writeState;
   public byte[] ivBytes;
   public String name;
   public int id;
   public int keyExchange;
   public int hashAlgorithm;
   public int bulkKeyCount;
   public int blockSize;
   public String macName;
   public int bulkKeyLength;
   public int minVersion;

   // Integer.parseInt("") throws NumberFormatException, so this never returns normally.
   public static Vector buildTextList() {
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
      vector.add(ChallengeUtils.unscrambleText(-22, ""));
      return vector;
   }

   public CipherSuite3(String name, int id, int keyExchange, int hashAlgorithm, String macName, int bulkKeyLength, int bulkKeyCount, int blockSize) {
      this(name, id, keyExchange, hashAlgorithm, macName, bulkKeyLength, bulkKeyCount, blockSize, 768);
   }

   // Registers every suite by its id and keeps the eligible ones, in this order, in allSuites.
   static {
      CipherSuite3 lastSuite = ecdhRsaAes256GcmSha384 = new CipherSuite3(ChallengeUtils.decode("", 285), 49202, 14, 4,
            ChallengeUtils.decode("", 3), 256, 2, 12, 771);
      CipherSuite3[] suites = new CipherSuite3[] {
            aes256GcmSha384, chacha20Poly1305Sha256, aes128GcmSha256, ecdheEcdsaAes256GcmSha384, ecdheEcdsaAes128GcmSha256,
            ecdheRsaAes128GcmSha256, ecdheRsaAes256GcmSha384, ecdhEcdsaAes256GcmSha384, prioritySuite09, prioritySuite10,
            ecdhEcdsaAes128GcmSha256, prioritySuite12, prioritySuite13, lastSuite, ecdhRsaAes128GcmSha256, prioritySuite16,
            prioritySuite17, prioritySuite18, prioritySuite19, prioritySuite20, prioritySuite21, ecdheEcdsaAes256CbcSha384,
            ecdheEcdsaAes128CbcSha256, ecdhEcdsaAes256CbcSha384, dheDssAes256CbcSha256, rsaAes256CbcSha256,
            ecdheRsaAes256CbcSha384, ecdhRsaAes256CbcSha384, dheRsaAes256CbcSha256, dheRsaAes128CbcSha256,
            ecdheRsaAes128CbcSha256, rsaAes128CbcSha256, ecdhEcdsaAes128CbcSha256, ecdhRsaAes128CbcSha256,
            dheDssAes128CbcSha256, rsaAes256CbcSha, prioritySuite37, prioritySuite38, prioritySuite39, dheRsaAes256CbcSha,
            prioritySuite41, prioritySuite42, prioritySuite43, prioritySuite44, prioritySuite45, prioritySuite46,
            prioritySuite47, dheRsaAes128CbcSha, dheDssAes128CbcSha, prioritySuite50, prioritySuite51, prioritySuite52,
            prioritySuite53, dheRsa3desEdeCbcSha, prioritySuite55, prioritySuite56, prioritySuite57, prioritySuite58,
            prioritySuite59, prioritySuite60, prioritySuite61, prioritySuite62, dheRsaExportDes40CbcSha, prioritySuite64,
            prioritySuite65, prioritySuite66, prioritySuite67, ecdhAnonAes256CbcSha, dhAnonAes256CbcSha,
            dhAnonAes128CbcSha256, ecdhAnonAes128CbcSha, prioritySuite72, ecdhAnon3desEdeCbcSha, prioritySuite74,
            prioritySuite75, prioritySuite76, prioritySuite77};

      allSuites.clear();
      suitesById.clear();

      for (int i = 0; i < suites.length; i++) {
         ChallengeUtils.putEntry(suitesById, new Integer(suites[i].getId()), suites[i]);
         if ((suites[i].getId() & 0xFF0000) != 0 || suites[i].isAeadOnly()) {
            continue;
         }

         allSuites.add(suites[i]);
      }
   }
}
