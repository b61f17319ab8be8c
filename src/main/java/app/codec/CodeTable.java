package app.codec;

/**
 * The decoding tree of {@link BitCodec}: every code of {@link BitCodec#codes} (a bit a byte) leads from
 * {@link #root} to the leaf holding its character of {@link BitCodec#alphabet}. Written from BitCodec's use.
 */
public class CodeTable {

    public CodeNode root = new CodeNode();

    public CodeTable() {
        for (int i = 0; i < BitCodec.codes.size() && i < BitCodec.alphabet.size(); i++) {
            byte[] code = (byte[]) BitCodec.codes.get(i);
            CodeNode node = root;
            for (byte bit : code) {
                if (bit == 1) {
                    node = node.one != null ? node.one : (node.one = new CodeNode());
                } else {
                    node = node.zero != null ? node.zero : (node.zero = new CodeNode());
                }
            }
            node.value = (Character) BitCodec.alphabet.get(i);
        }
    }
}
