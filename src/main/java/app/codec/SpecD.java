package app.codec;

import crypto.AbstractHmac;

/**
 * A keyed-digest entry of the provider registry, like its neighbours {@link NullParamsSpec} and
 * {@link WrapFailure}: an HMAC over a digest that the registry names by a hidden string. That name is not
 * known here, so the digest name stays empty, as the tree's other emptied names do.
 */
public class SpecD extends AbstractHmac {

    public SpecD() {
        super("", null);
    }
}
