package transaction;

// Receives the SDK client's log, server-certificate checks and traffic (app.detect.SdkBridge passes them on).
public interface SdkListener {
    void onEvent(int level, String message, String type);

    // result[0] is the decision on the certificate; the listener may change it
    void onCheck(byte[] encoded, String subject, String issuer, String status, boolean[] result);

    void onMessage(String message);

    void onDataSent(byte[] data);

    void onDataReceived(byte[] data);
}
