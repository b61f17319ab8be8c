package app.detect;

/**
 * Receives the detections of the device checks (ThreatDetector.reportDetection).
 */
public interface ErrorReporter {
    void reportSdkError(int level, String id, String message);
}
