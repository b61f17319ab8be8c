/*
 * Packs printable ASCII text into a variable-length bit code and unpacks it again. Loading the
 * class runs initTables once. That call fills two parallel vectors, alphabet with the 95
 * characters from space to tilde and codes with one bit array per character at the same index, and
 * then creates the tree that decode walks. encode looks each character up in alphabet, writes its
 * code bits most significant first into bytes and pads the last byte with 1 bits. decode reads
 * bits in the same order and emits a character each time its walk through tree reaches a childless
 * node, and all of this state is static and shared.
 */
package app.codec;

import java.util.Vector;

public class BitCodec {
    /**
     * codes and alphabet are parallel: alphabet.get(i) is encoded by the byte array codes.get(i),
     * whose elements are each 0 or 1, and both hold 95 entries after initTables. They are raw
     * Vectors, so encode casts codes entries back to byte[].
     */
    public static Vector codes, alphabet;
    /**
     * Root holder for the nodes decode traverses; it is assigned only at the end of initTables,
     * which class loading runs before any caller can reach decode.
     */
    public static CodeTable tree;

    /**
     * This initializer runs initTables while initialized still has its default value false, so the
     * tables are built exactly once; later calls to initTables return at once.
     */
    public static boolean initialized = initTables();

    /**
     * Bits since the last emitted character are kept in code, one 0 or 1 per element. Example: the
     * byte 0x53 is 0101 0011, where 010100 is the code encode writes for space and the final two 1
     * bits are padding. Trailing bits that never reach a childless node are dropped, and an empty
     * packet yields an empty string.
     */
    public static String decode(byte[] packet) {
        StringBuffer str = new StringBuffer();
        ByteBuilder code = new ByteBuilder();
        for (int i = 0; i < packet.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Integer.parseInt("0") is 0, so the shift is 7 - j and j = 0 tests bit 7. The
                // byte is sign-extended to int, but the mask covers only bits 0 to 7, so the AND
                // gives 128 (positive) when bit 7 is set.
                if ((packet[i] & (1 << (Integer.parseInt("0") != 0 ? -1 : 7 - j))) > 0)
                    code.appendInt(1);
                else
                    code.appendInt(0);
                // walk the code tree along the bits collected so far
                byte[] bits = code.toByteArray();
                // Each new bit restarts the walk from the root over the whole collected path, so
                // an n-bit code takes 1 + 2 + ... + n steps. A path that leads off the tree leaves
                // node null, and the next dereference throws NullPointerException.
                CodeNode node = tree.root;
                for (int k = 0; k < bits.length; k++) {
                    if (bits[k] == 1)
                        node = node.one;
                    else
                        node = node.zero;
                }
                // A childless node ends a code: its value is appended and the bit buffer restarts
                // empty, so the next bit begins a fresh walk from the root.
                if (node.zero == null && node.one == null) {
                    str.append(node.value);
                    code = new ByteBuilder();
                }
            }

        }
        return str.toString();
    }

    /**
     * Fills codes and alphabet in matching order, then builds tree. initialized is set before any
     * work, so a second call returns true without adding duplicate entries.
     */
    public static boolean initTables() {
        if (initialized)
            return initialized;
        initialized = true;
        // parseInt("0") is 0, so the condition is false and a new Vector is created; the same test
        // in each array size below picks the second size.
        codes = Integer.parseInt("0") != 0 ? null : new Vector();
        alphabet = new Vector();
        // Codes follow for index 0 (space) through index 20 ('4'), each array holding its bits in
        // order, first bit first; these 21 codes are 5 to 13 bits long.
        byte[] code = new byte[Integer.parseInt("0") != 0 ? 0 : 6];
        code[0] = 0;
        code[1] = 1;
        code[2] = 0;
        code[3] = 1;
        code[4] = 0;
        code[5] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 10];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 0;
        code[8] = 0;
        code[9] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 10];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 0;
        code[8] = 0;
        code[9] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 12];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 1;
        code[8] = 1;
        code[9] = 0;
        code[10] = 1;
        code[11] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 13];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 1;
        code[8] = 1;
        code[9] = 1;
        code[10] = 0;
        code[11] = 0;
        code[12] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 6];
        code[0] = 0;
        code[1] = 1;
        code[2] = 0;
        code[3] = 1;
        code[4] = 0;
        code[5] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 8];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 0;
        code[6] = 0;
        code[7] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 11];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 1;
        code[8] = 0;
        code[9] = 1;
        code[10] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 10];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 0;
        code[8] = 1;
        code[9] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 10];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 0;
        code[8] = 1;
        code[9] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 8];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 0;
        code[6] = 0;
        code[7] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 11];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        code[6] = 1;
        code[7] = 1;
        code[8] = 0;
        code[9] = 1;
        code[10] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 8];
        code[0] = 1;
        code[1] = 1;
        code[2] = 1;
        code[3] = 1;
        code[4] = 1;
        code[5] = 0;
        code[6] = 1;
        code[7] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 6];
        code[0] = 0;
        code[1] = 1;
        code[2] = 0;
        code[3] = 1;
        code[4] = 1;
        code[5] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 6];
        code[0] = 0;
        code[1] = 1;
        code[2] = 0;
        code[3] = 1;
        code[4] = 1;
        code[5] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 6];
        code[0] = 0;
        code[1] = 1;
        code[2] = 1;
        code[3] = 0;
        code[4] = 0;
        code[5] = 0;
        codes.add(code);
        // Indices 16 to 18 ('0', '1', '2') get the shortest codes, five bits each: 00000, 00001
        // and 00010.
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 5];
        code[0] = 0;
        code[1] = 0;
        code[2] = 0;
        code[3] = 0;
        code[4] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 5];
        code[0] = 0;
        code[1] = 0;
        code[2] = 0;
        code[3] = 0;
        code[4] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 5];
        code[0] = 0;
        code[1] = 0;
        code[2] = 0;
        code[3] = 1;
        code[4] = 0;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 6];
        code[0] = 0;
        code[1] = 1;
        code[2] = 1;
        code[3] = 0;
        code[4] = 0;
        code[5] = 1;
        codes.add(code);
        code = new byte[Integer.parseInt("0") != 0 ? 0 : 6];
        code[0] = 0;
        code[1] = 1;
        code[2] = 1;
        code[3] = 0;
        code[4] = 1;
        code[5] = 0;
        codes.add(code);
        // the remaining characters have empty codes
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        codes.add(new byte[]{});
        // Characters are added in ascending order from 32 to 126, matching the order of codes
        // above, so position i in one list pairs with position i in the other; reordering either
        // list changes every encoding.
        alphabet.add(Character.valueOf(' '));
        alphabet.add(Character.valueOf('!'));
        alphabet.add(Character.valueOf('"'));
        alphabet.add(Character.valueOf('#'));
        alphabet.add(Character.valueOf('$'));
        alphabet.add(Character.valueOf('%'));
        alphabet.add(Character.valueOf('&'));
        alphabet.add(Character.valueOf('\''));
        alphabet.add(Character.valueOf('('));
        alphabet.add(Character.valueOf(')'));
        alphabet.add(Character.valueOf('*'));
        alphabet.add(Character.valueOf('+'));
        alphabet.add(Character.valueOf(','));
        alphabet.add(Character.valueOf('-'));
        alphabet.add(Character.valueOf('.'));
        alphabet.add(Character.valueOf('/'));
        alphabet.add(Character.valueOf('0'));
        alphabet.add(Character.valueOf('1'));
        alphabet.add(Character.valueOf('2'));
        alphabet.add(Character.valueOf('3'));
        alphabet.add(Character.valueOf('4'));
        alphabet.add(Character.valueOf('5'));
        alphabet.add(Character.valueOf('6'));
        alphabet.add(Character.valueOf('7'));
        alphabet.add(Character.valueOf('8'));
        alphabet.add(Character.valueOf('9'));
        alphabet.add(Character.valueOf(':'));
        alphabet.add(Character.valueOf(';'));
        alphabet.add(Character.valueOf('<'));
        alphabet.add(Character.valueOf('='));
        alphabet.add(Character.valueOf('>'));
        alphabet.add(Character.valueOf('?'));
        alphabet.add(Character.valueOf('@'));
        alphabet.add(Character.valueOf('A'));
        alphabet.add(Character.valueOf('B'));
        alphabet.add(Character.valueOf('C'));
        alphabet.add(Character.valueOf('D'));
        alphabet.add(Character.valueOf('E'));
        alphabet.add(Character.valueOf('F'));
        alphabet.add(Character.valueOf('G'));
        alphabet.add(Character.valueOf('H'));
        alphabet.add(Character.valueOf('I'));
        alphabet.add(Character.valueOf('J'));
        alphabet.add(Character.valueOf('K'));
        alphabet.add(Character.valueOf('L'));
        alphabet.add(Character.valueOf('M'));
        alphabet.add(Character.valueOf('N'));
        alphabet.add(Character.valueOf('O'));
        alphabet.add(Character.valueOf('P'));
        alphabet.add(Character.valueOf('Q'));
        alphabet.add(Character.valueOf('R'));
        alphabet.add(Character.valueOf('S'));
        alphabet.add(Character.valueOf('T'));
        alphabet.add(Character.valueOf('U'));
        alphabet.add(Character.valueOf('V'));
        alphabet.add(Character.valueOf('W'));
        alphabet.add(Character.valueOf('X'));
        alphabet.add(Character.valueOf('Y'));
        alphabet.add(Character.valueOf('Z'));
        alphabet.add(Character.valueOf('['));
        alphabet.add(Character.valueOf('\\'));
        alphabet.add(Character.valueOf(']'));
        alphabet.add(Character.valueOf('^'));
        alphabet.add(Character.valueOf('_'));
        alphabet.add(Character.valueOf('`'));
        alphabet.add(Character.valueOf('a'));
        alphabet.add(Character.valueOf('b'));
        alphabet.add(Character.valueOf('c'));
        alphabet.add(Character.valueOf('d'));
        alphabet.add(Character.valueOf('e'));
        alphabet.add(Character.valueOf('f'));
        alphabet.add(Character.valueOf('g'));
        alphabet.add(Character.valueOf('h'));
        alphabet.add(Character.valueOf('i'));
        alphabet.add(Character.valueOf('j'));
        alphabet.add(Character.valueOf('k'));
        alphabet.add(Character.valueOf('l'));
        alphabet.add(Character.valueOf('m'));
        alphabet.add(Character.valueOf('n'));
        alphabet.add(Character.valueOf('o'));
        alphabet.add(Character.valueOf('p'));
        alphabet.add(Character.valueOf('q'));
        alphabet.add(Character.valueOf('r'));
        alphabet.add(Character.valueOf('s'));
        alphabet.add(Character.valueOf('t'));
        alphabet.add(Character.valueOf('u'));
        alphabet.add(Character.valueOf('v'));
        alphabet.add(Character.valueOf('w'));
        alphabet.add(Character.valueOf('x'));
        alphabet.add(Character.valueOf('y'));
        alphabet.add(Character.valueOf('z'));
        alphabet.add(Character.valueOf('{'));
        alphabet.add(Character.valueOf('|'));
        alphabet.add(Character.valueOf('}'));
        alphabet.add(Character.valueOf('~'));
        // Created last, after both vectors are full.
        tree = new CodeTable();
        return initialized;
    }

    /**
     * Concatenates each character's code into one bit stream packed most significant bit first.
     * Characters missing from alphabet (indexOf gives -1) and characters with empty codes add
     * nothing. Example: " " uses 010100, which sets bits 6 and 4 (0x50) and leaves offset at 6;
     * padding then sets bits 1 and 0, giving the single byte 0x53. An empty string appends no
     * byte.
     */
    public static byte[] encode(String s) {
        ByteBuilder b = new ByteBuilder();
        // offset is the bit position inside the byte being built, 0 meaning the most significant
        // bit; the condition is false, so it starts at 0.
        int offset = Integer.parseInt("0") != 0 ? 1 : 0;
        byte c = 0;
        for (int i = 0; i < s.length(); i++) {
            // indexOf boxes the char to a Character and compares with equals, so it finds the
            // matching alphabet entry.
            int charIndex = alphabet.indexOf(s.charAt(i));
            if (charIndex >= 0) {
                byte[] code = (byte[]) codes.get(charIndex);
                for (int j = 0; j < code.length; j++) {
                    // A 1 sets bit 7 - offset of c, and a 0 leaves it clear because c starts each
                    // byte at 0. At offset 0 the value 128 becomes -128 as a byte, which still has
                    // only bit 7 set.
                    if (code[j] == 1)
                        c = (byte) ((byte) (1 << (Integer.parseInt("0") != 0 ? 1 : 7 - offset)) | c);
                    offset++;
                    // A full byte is flushed and c reset, so offset stays within 0 to 7 between
                    // bits and a code can span byte boundaries.
                    if (offset == 8) {
                        b.append(c);
                        offset = 0;
                        c = 0;
                    }
                }

            }
        }

        // pad the last byte with 1 bits
        if (offset != 0) {
            // Positions offset through 7 are filled with 1 bits, at most 7 of them. Any run of 1
            // to 7 ones is a proper prefix of 1111111000 in the table, so the padding never spells
            // a whole code.
            for (; offset < 8; offset++) {
                c = (byte) ((byte) (Integer.parseInt("0") != 0 ? 1 << 1 : 1 << (7 - offset)) | c);
                c = (byte) c;
            }

            // The partial byte is written only when it holds at least one code bit, so the output
            // length is the total bit count divided by 8, rounded up.
            b.append(c);
        }
        return b.toByteArray();
    }
}
