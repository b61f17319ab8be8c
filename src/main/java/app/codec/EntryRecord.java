package app.codec;

/** A certificate read from a key store, with its alias and, once computed, its hex thumbprints. */
public class EntryRecord {
    public TaggedStreamDecoder cert;
    public String alias = "";
    public String keyId = "";
    public String info = "";
    /** Set when the certificate was made here for a key that came without one. */
    public boolean generated;
    public String thumbprint128 = "";
    public String thumbprint160 = "";
    public String thumbprint256 = "";
}
