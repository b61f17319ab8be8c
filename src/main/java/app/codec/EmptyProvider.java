package app.codec;

public class EmptyProvider extends AdaptiveDecoder {

    public EmptyProvider() {
        super();
    }
}
