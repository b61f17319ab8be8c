package app.codec;

/**
 * Adds nothing to CompoundFilter; all behavior is inherited.
 */
public class TrivialSpec extends CompoundFilter {

    public TrivialSpec() {
    }
}
