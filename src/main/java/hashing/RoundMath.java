package hashing;

/** The sum step of an MD5 round: f + x + k + a (32-bit wrap-around). */
public final class RoundMath {
    private RoundMath() {
    }

    public static int combine(int f, int x, int k, int a) {
        return f + x + k + a;
    }
}
