package app.license;

import java.util.EventListener;

// Receives the events of a ClientSession (app.detect.SdkBridge).
public interface SdkCallback extends EventListener
{
    void onResult(ResultEvent e);

    void onStatus(StatusEvent e);

    void onData(DataEvent e);

    void onError(ErrorEvent e);

    void onVerify(VerifyEvent e);

    void onLog(LogEvent e);
}
