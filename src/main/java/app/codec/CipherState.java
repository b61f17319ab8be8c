package app.codec;

public class CipherState {

    public byte[] key = null;
    public byte[] iv = null;
    public byte[] nonce = null;
    public byte[] tag = null;

    public int pos = 0;
    public int len = 0;
    public boolean done = true;
    public long total = 0;
    public long processed = 0;

    public long[] blockWords = null;
    public long[] lastWords = null;
    public byte[] buffer = null;
    public int[] table = null;
    public int index = 0;
    public int lastIndex = -1;
}
