/*
 * Validates a TLS peer certificate. validate resets its per-call fields, gives the channel to a
 * ProtocolSession built with this instance, and only afterwards reads result, done and targetName,
 * which checkCertificate fills in. If the status is still zero and no explicit certificate was
 * accepted, buildChain follows issuer names through the explicit certificates or the trust anchors
 * until it reaches a self-signed certificate. The status is kept as bits in result, where 0x20
 * marks an issuer that could not be found. The anchor list is static and shared by every instance,
 * while the other fields are overwritten by each validate call.
 */
package app.codec;

import util.ChallengeUtils;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Vector;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import text.MessageCatalog;
import crypto.CryptoException;

/**
 * Validates certificates provided by TLS peers against the trusted Certificate Authorities
 * known to this device.
 */
public class CertChain implements Marker2 {

    /**
     * Created lazily by getTrustAnchors and shared by all instances; buildChain copies it when no
     * explicit chain is supplied.
     */
    public static Vector trustedIssuers;
    public Hashtable settings;
    /**
     * Status bits returned by validate; zero means no problem was recorded, and buildChain sets 32
     * when an issuer name has no matching certificate.
     */
    public int result = 0;

    public Hashtable values = null;
    /**
     * Strictness bits from validate; 0x10 lets a missing issuer pass when the peer and target
     * names are equal, and bit 1 clears status bit 1.
     */
    public int flags = 0;
    /**
     * Certificates accepted explicitly; validate passes a copy to buildChain because buildChain
     * removes entries from the vector it walks.
     */
    public Vector certs = null;
    /**
     * Set once a certificate has been accepted; later checks are skipped.
     */
    public boolean done = false;
    /**
     * True only while the non-restricted branch creates and loads the anchor list; the finally
     * block resets it whether loading succeeds or fails.
     */
    public boolean loading = false;
    public String peerName = "";
    /**
     * Both names are set by checkCertificate; buildChain throws if targetName is still empty when
     * validation reaches it.
     */
    public String targetName = "";

    /**
     * Validates a supplied certificate.
     *
     * @param channel The channel that the certificate is associated with
     * @param host The host name of the session to validate
     * @param flags The flags specifying how strict to be during validation
     * @return An integer representing the validation status of the certificate represented
     * by any bits that are set.
     */
    public int validate(TlsSession channel, String host, int flags) {
        // Stored on the instance because checkCertificate and buildChain read this.flags, not the
        // parameter.
        this.flags = flags;
        ProtocolSession session = new ProtocolSession(this, this);
        this.peerName = "";
        this.targetName = "";
        // Must be cleared here, since checkCertificate returns at once while done is still true
        // from an earlier call.
        this.done = false;
        session.connection = channel;
        session.getOutput();
        // A null certs falls back to the anchors inside buildChain.
        if (result == 0 && !done) {
            buildChain(this.targetName, certs == null ? null : new Vector(certs));
        }
        return result;
    }

    /**
     * Obtains the trusted anchor points for Certificate Authorities.
     *
     * @return A vector of the values collected while loading the anchors
     */
    public Vector getTrustAnchors() {
        // values is assigned before any loading, so a failed load still returns an empty vector
        // now and is not retried on later calls.
        if (values == null) {
            settings = new Hashtable();
            settings.put("", MessageCatalog.unscrambleWithKey(391, ""));
            settings.put(MessageCatalog.unscrambleWithKey(4, ""), MessageCatalog.unscrambleWithKey(165, ""));
            settings.put(MessageCatalog.unscrambleWithKey(3, ""), MessageCatalog.unscrambleWithKey(2745, ""));
            settings.put("", MessageCatalog.unscrambleWithKey(46, ""));
            settings.put("", MessageCatalog.unscrambleWithKey(66, ""));
            settings.put("", MessageCatalog.unscrambleWithKey(147, ""));
            settings.put(MessageCatalog.unscrambleWithKey(27, ""), MessageCatalog.unscrambleWithKey(156, ""));
            settings.put("", MessageCatalog.unscrambleWithKey(-89, ""));
            settings.put(MessageCatalog.unscrambleWithKey(4, ""), MessageCatalog.unscrambleWithKey(18, ""));
            settings.put("", MessageCatalog.unscrambleWithKey(3, ""));
            settings.put(MessageCatalog.unscrambleWithKey(3245, ""), MessageCatalog.unscrambleWithKey(6, ""));
            settings.put(MessageCatalog.unscrambleWithKey(9, ""), MessageCatalog.unscrambleWithKey(56, ""));
            settings.put(MessageCatalog.unscrambleWithKey(12, ""), MessageCatalog.unscrambleWithKey(41, ""));
            settings.put(MessageCatalog.unscrambleWithKey(5, ""), MessageCatalog.unscrambleWithKey(12, ""));
            ProtocolSession session = new ProtocolSession(this, this);

            values = new Hashtable();

            // The non-restricted branch decodes a Base64 system property, with a fallback, and
            // hands it to a session; the restricted branch asks the platform's default
            // TrustManagerFactory instead.
            if (!Constants2.restricted) {
                if (trustedIssuers == null) {
                    loading = true;
                    trustedIssuers = new Vector();
                }
                try {
                    String property = System.getProperty(MessageCatalog.unscramble("", 89));
                    if (Base64Codec.isEmpty(property)) {
                        property = MessageCatalog.pickProperty(
                                System.getProperty(MessageCatalog.unscramble("", 351)),
                                MessageCatalog.unscramble("", 107));
                    }
                    session.setPayload(Base64Codec.stringToBytes(property));
                    session.version = 4;
                    session.output = new StringBuffer();
                    session.setState(2);
                    session.output.toString();
                } catch (Exception e) {
                    return new Vector();
                } finally {
                    loading = false;
                }
            } else {
                if (trustedIssuers == null) {
                    trustedIssuers = new Vector();
                }
                try {
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init((KeyStore) null);  // 'null' for built-in truststore
                    TrustManager[] tms = tmf.getTrustManagers();
                    // Only the first trust manager's accepted issuers are appended to the shared
                    // list.
                    if (tms.length > 0) {
                        X509Certificate[] issuers = ((X509TrustManager) tms[0]).getAcceptedIssuers();
                        for (int containerIndex = 0; containerIndex < issuers.length; containerIndex++) {
                            trustedIssuers.add(issuers[containerIndex]);
                        }
                    }
                } catch (Exception e) {
                    return new Vector();
                }
            }
        }
        // Copies the values of the values table in the key order from snapshotKeys; the result is
        // empty when nothing was collected.
        Vector contacts = new Vector();
        IteratorCursor it = ChallengeUtils.snapshotKeys(values);

        while (it.advance()) {
            contacts.add(values.get(it.current));
        }

        return contacts;
    }

    public final void buildChain(String target, Vector chain) {
        // validate passes targetName, which stays empty unless checkCertificate set it.
        if (target.length() == 0) {
            throw new CryptoException(32, MessageCatalog.unscrambleWithKey(51, ""));
        }
        if (chain == null) {
            // Exceptions from loading the anchors are ignored here.
            if (trustedIssuers == null) {
                try {
                    getTrustAnchors();
                } catch (Exception e) {
                }
            }
            chain = new Vector();
            chain.addAll(trustedIssuers);
        }
        for (int i = 0; i < chain.size(); i++) {
            X509Certificate cert = (X509Certificate) chain.get(i);
            // Example: target CN=Leaf matches a certificate issued by CN=Mid, which is removed
            // before recursing on CN=Mid; a certificate whose subject and issuer are both CN=Root
            // ends the walk with result unchanged.
            String subject = cert.getSubjectDN().getName();
            if (subject.equalsIgnoreCase(target)) {
                String parentName = cert.getIssuerDN().getName();
                if (parentName.equalsIgnoreCase(subject)) {
                    // Self-signed root certificate
                    return;
                }
                // Removing the match shrinks the chain at every level, so the recursion goes at
                // most as deep as the chain has entries.
                chain.remove(i);
                buildChain(parentName, chain);
                return;
            }
        }

        // No issuer found in the chain
        if ((flags & 0x10) == 16 && peerName.equals(targetName)) {
            result = 0;
        } else {
            result = 32;
        }
    }

    /**
     * Sets the certificates that are accepted explicitly during validation.
     *
     * @param certs A vector of certificates
     */
    public void setCerts(Vector certs) {
        this.certs = certs;
    }

    public void checkCertificate(byte[] bytes, String peerName, String targetName,
            String serialNumber, int status, int flags) {
        if (done) {
            return;
        }
        // The incoming status replaces any earlier result.
        this.result = status;
        this.targetName = targetName;
        this.peerName = peerName;
        // Example: flags 0x11, status 0x21, peerName equals targetName gives 0x01, then bit 1
        // clears it to 0x00.
        if ((this.flags & 0x10) == 16 && peerName.equals(targetName)) {
            result &= ~0x20;
        }
        if ((this.flags & 1) == 1) {
            result &= ~1;
        }

        if (this.certs != null && !done) {
            for (int i = 0; i < this.certs.size(); i++) {
                X509Certificate c = (X509Certificate) this.certs.get(i);
                try {
                    String su = c.getSubjectDN().getName();
                    String iss = c.getIssuerDN().getName();
                    String serial = c.getSerialNumber().toString();
                    // An exact match needs equal subject, issuer, decimal serial number and
                    // identical encoded bytes.
                    if (peerName.equals(su) && targetName.equals(iss) && serialNumber.equals(serial)
                            && Base64Codec.bytesEqual(bytes, c.getEncoded())) {
                        done = true;
                        result = result & ~0x20;
                        return;
                    }
                    // Also accepted is a certificate whose subject is the target name, when
                    // verifySignature succeeds for the presented bytes.
                    if (c.getSubjectDN().getName().equals(targetName)
                            && MessageCodec.verifySignature(bytes, c.getEncoded())) {
                        done = true;
                        result = result & ~0x20;
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * All events are ignored.
     */
    public void onEvent(int event, String tag, String description) {
    }
}
