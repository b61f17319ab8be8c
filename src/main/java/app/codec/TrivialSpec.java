package app.codec;

/**
 * Adds nothing to AdaptiveDecoder; all behavior is inherited.
 */
public class TrivialSpec extends AdaptiveDecoder {

    public TrivialSpec() {
    }
}
