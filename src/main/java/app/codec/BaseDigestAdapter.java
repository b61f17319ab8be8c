package app.codec;

/**
 * Adds no members to AdaptiveDecoder and only gives the type its own name.
 */
public class BaseDigestAdapter extends AdaptiveDecoder {
}
