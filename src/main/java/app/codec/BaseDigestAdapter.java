package app.codec;

/**
 * Adds no members to CompoundFilter and only gives the type its own name.
 */
public class BaseDigestAdapter extends CompoundFilter {
}
