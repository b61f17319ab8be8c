package at.upstream.api;

public final class R {
    private R() {
    }
}
