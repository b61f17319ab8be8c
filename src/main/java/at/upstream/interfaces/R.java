package at.upstream.interfaces;

public final class R {

    private R() {
    }

}
