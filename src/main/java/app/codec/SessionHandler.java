package app.codec;

import java.util.ArrayList;
import java.util.List;

import app.license.MessageItem;
import crypto.CryptoException;

/**
 * Plain stand-in for the 3-D Secure SDK's protocol engine (the AReq/ARes and CReq/CRes exchange with the
 * directory and access control servers), whose code is not in the tree. It keeps what app.license.ClientSession
 * and app.detect.SdkBridge set and read, answers every command and query with an empty text and exchanges
 * nothing. ClientSession runs the vendor licence check before it calls the engine, so without a licence no
 * call reaches it.
 */
public class SessionHandler extends ProtocolSession2 {
    public final Object owner;
    public final ExtendedResultListener resultListener;

    public boolean initializing = false;
    public boolean looperSupported = false;
    public boolean useLooper = false;
    public int timeout = 0;
    public Object listener4 = null;
    public CryptoException lastException = null;

    public final List<MessageItem> commandQueue = new ArrayList<>();
    public final List<Object> channels = new ArrayList<>();
    public final List<Object> historyList = new ArrayList<>();

    public final SettingValue flagBuffer = new SettingValue();
    public final SettingValue biasD = new SettingValue();
    public final SettingValue rawResponse = new SettingValue();
    public final SettingValue authorBuffer = new SettingValue();

    public final SettingValue accountId = new SettingValue();
    public final SettingValue accountName = new SettingValue();
    public final SettingValue primaryNumber = new SettingValue();
    public final SettingValue primaryNumberAlt = new SettingValue();
    public final SettingValue primaryNumberDefault = new SettingValue();
    public final SettingValue secondaryNumber = new SettingValue();
    public final SettingValue secondaryNumberAlt = new SettingValue();
    public final SettingValue secondaryNumberDefault = new SettingValue();
    public final SettingValue statusCode = new SettingValue();
    public final SettingValue sessionToken = new SettingValue();
    public final SettingValue endpointUrl = new SettingValue();
    public final SettingValue registrationId = new SettingValue();
    public final SettingValue profileId = new SettingValue();
    public final SettingValue serverName = new SettingValue();
    public final SettingValue serverPort = new SettingValue();
    public final SettingValue serverRegion = new SettingValue();
    public final SettingValue serverZone = new SettingValue();
    public final SettingValue serverLabel = new SettingValue();

    public SessionHandler(Object owner, ExtendedResultListener resultListener) {
        this.owner = owner;
        this.resultListener = resultListener;
    }

    public void setUseLooper(boolean useLooper) {
        this.useLooper = useLooper;
    }

    public void setTimeout(int seconds) {
        this.timeout = seconds;
    }

    public String sendQuery(String command) {
        return "";
    }

    public void handleCommand2(String command) {
    }

    public void startTransfer() {
    }

    public void writeReport() {
    }

    public String takeResult() {
        return "";
    }

    public void reportException(CryptoException exception) {
        this.lastException = exception;
    }

    public void finish() {
    }

    public String currentRegion() {
        return "";
    }

    public String location() {
        return "";
    }

    public String deviceId() {
        return "";
    }
}
