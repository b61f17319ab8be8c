package app.codec;

import java.util.Hashtable;
import java.util.Vector;
import util.ChallengeUtils;

public class CipherSuite3 {

    public int id;

    public static Hashtable suitesById = new Hashtable();
    public static Vector allSuites = new Vector();

    public static Hashtable namesById = buildTable();
    public static Vector suiteOrder = buildErrorMessages();

    // MAC pad bytes: 0x36 inner and 0x5C outer, each in a 48-byte and a 40-byte form
    public static final byte[] innerPad =
            {0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,
                    0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,
                    0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36};

    public static final byte[] innerPadShort =
            {0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,
                    0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36,
                    0x36,0x36,0x36,0x36,0x36,0x36,0x36,0x36};


    public static final byte[] outerPad =
            {0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,
                    0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,
                    0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C};

    public static final byte[] opad =
            {0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,
                    0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,
                    0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C,0x5C};

    public static CipherSuite3 aes128GcmSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xB8), 4865, 0, 3, ChallengeUtils.unscrambleWithKey("", 0xFFFFFFE6), 128, 1, 0, 772);
    public static CipherSuite3 aes256GcmSha384 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x483), 4866, 0, 4, ChallengeUtils.unscrambleWithKey("", 4), 256, 2, 0, 772);
    public static CipherSuite3 chacha20Poly1305Sha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 5), 4867, 0, 3, ChallengeUtils.unscrambleWithKey("", 0x3AF), 256, 1, 0, 772);
    public static CipherSuite3 dheRsaAes256CbcSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", -0x65), 107, 7, 3, ChallengeUtils.unscrambleWithKey("", 5), 256, 1, 12, 771);
    public static CipherSuite3 dheDssAes256CbcSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 106, 5, 3, ChallengeUtils.unscrambleWithKey("", 0x13), 256, 1, 12, 771);
    public static CipherSuite3 dheRsaAes256CbcSha = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 6), 57, 7, 2, ChallengeUtils.unscrambleWithKey("", 6), 256, 1, 12);
    public static CipherSuite3 suiteSlot07 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x44), 56, 5, 2, ChallengeUtils.unscrambleWithKey("", 3), 256, 1, 12);
    public static CipherSuite3 dheRsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 3), 103, 7, 3, ChallengeUtils.unscrambleWithKey("", 0x7C5), 128, 1, 12, 771);
    public static CipherSuite3 dheDssAes128CbcSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 64, 5, 3, ChallengeUtils.unscrambleWithKey("", 0x3A7), 128, 1, 12, 771);
    public static CipherSuite3 dheRsaAes128CbcSha = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 6), 51, 7, 2, ChallengeUtils.unscrambleWithKey("", 3), 128, 1, 12);
    public static CipherSuite3 dheDssAes128CbcSha = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2C), 50, 5, 2, ChallengeUtils.unscrambleWithKey("", 0xFFFFFFC6), 128, 1, 12);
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
    public static CipherSuite3 rsaAes128CbcSha256 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x94), 108, 9, 3, ChallengeUtils.unscrambleWithKey("", 0x52), 128, 1, 12, 771);
    public static CipherSuite3 suiteSlot24 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x1F), 47, 1, 2, ChallengeUtils.unscrambleWithKey("", 0xB1), 128, 1, 12);
    public static CipherSuite3 suiteSlot25 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 5), 52, 9, 2, ChallengeUtils.unscrambleWithKey("", 0xD), 128, 1, 12);
    public static CipherSuite3 suiteSlot26 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xD1), 10, 1, 2, ChallengeUtils.unscrambleWithKey("", 4), 192, 1, 12);
    public static CipherSuite3 suiteSlot27 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2B5), 27, 9, 2, ChallengeUtils.unscrambleWithKey("", 4), 192, 1, 12);
    public static CipherSuite3 suiteSlot28 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x69), 9, 1, 2, ChallengeUtils.unscrambleWithKey("", 0x9D), 64, 1, 12);
    public static CipherSuite3 suiteSlot29 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x89), 26, 9, 2, ChallengeUtils.unscrambleWithKey("", 0x55), 64, 1, 12);
    public static CipherSuite3 suiteSlot30 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2B1), 8, 2, 2, ChallengeUtils.unscrambleWithKey("", 8), 40, 1, 12);
    public static CipherSuite3 suiteSlot31 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xFFFFFFDC), 25, 10, 2, ChallengeUtils.unscrambleWithKey("", 0x81F), 40, 1, 12);
    public static CipherSuite3 suiteSlot32 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 9), 4, 1, 1, ChallengeUtils.unscrambleWithKey("", 0x65), 128, 1, 12);
    public static CipherSuite3 suiteSlot33 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x195), 5, 1, 2, ChallengeUtils.unscrambleWithKey("", 0xD9), 128, 1, 12);
    public static CipherSuite3 suiteRsaDes = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 24, 9, 1, ChallengeUtils.unscrambleWithKey("", 0xF03), 128, 1, 12);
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
    public static CipherSuite3 suiteEcdheEcdsaAes = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 3), 49161, 11, 2, ChallengeUtils.unscrambleWithKey("", 0x32), 128, 1, 12, 769);
    public static CipherSuite3 suiteSlot52 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 5), 49162, 11, 2, ChallengeUtils.unscrambleWithKey("", 0xB1), 256, 1, 12, 769);
    public static CipherSuite3 suiteSlot53 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 4), 49165, 14, 2, ChallengeUtils.unscrambleWithKey("", 0x10), 192, 1, 12, 769);
    public static CipherSuite3 suiteSlot54 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x1A9), 49166, 14, 2, ChallengeUtils.unscrambleWithKey("", 3), 128, 1, 12, 769);
    public static CipherSuite3 suiteSlot55 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xA9), 49167, 14, 2, ChallengeUtils.unscrambleWithKey("", 0xFFFFFFB8), 256, 1, 12, 769);
    public static CipherSuite3 suiteSlot56 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0xFFFFFFC0), 49170, 12, 2, ChallengeUtils.unscrambleWithKey("", 5), 192, 1, 12, 769);
    public static CipherSuite3 suiteSlot57 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x2C), 49171, 12, 2, ChallengeUtils.unscrambleWithKey("", 0x12), 128, 1, 12, 769);
    public static CipherSuite3 suiteSlot58 = new CipherSuite3(ChallengeUtils.unscrambleWithKey("", 0x17), 49172, 12, 2, ChallengeUtils.unscrambleWithKey("", 0xA6), 256, 1, 12, 769);

}
