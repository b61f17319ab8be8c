package app.codec;

import java.util.Vector;

/** What a key store tells of the certificate (or key) it selected: its encoding, digests and fields as text. */
public class EntryResult {
    public byte[] encoded = CommandProcessor.emptyBytes;
    public String keyAlgorithm = "";
    public String primaryDigest = "";
    public String secondaryDigest = "";
    public String notBefore = "";
    public String notAfter = "";
    public Vector extensions = new Vector();
    public String issuer = "";
    public String issuerDetails = "";
    public String alias = "";
    public String serialNumber = "";
    public String signatureAlgorithm = "";
    public String subject = "";
    public String subjectDetails = "";
    public String info = "";
    public boolean generated;

    public void setEncoded(byte[] encoded) {
        this.encoded = Base64Codec.copyBytes(encoded);
    }
}
