/*
 * Wraps a ClientSession for the rest of the app. The constructor builds a ValueResolver from the
 * config and opens the session through initSession, which registers this object as the session
 * callback, sends setup commands and the excluded hosts, and reads retryCount. Most getters return
 * "" when there is no session, but getPrimaryNumber, getSecondaryNumber and loadRoute call
 * ensureSession and rebuild it. Session callbacks are passed on to the SdkListener when one is
 * set. closeSession drops the session, and the next ensureSession opens a new one.
 */
package app.detect;

import android.content.Context;
import android.content.SharedPreferences;

import app.license.ClientSession;
import app.license.DataEvent;
import app.license.ErrorEvent;
import app.license.ItemWrapper;
import app.license.LogEvent;
import app.license.MessageItem;
import app.license.RecordList;
import app.license.ResultEvent;
import app.license.SdkCallback;
import app.license.StatusEvent;
import app.license.VerifyEvent;
import app.sdk.errors.SdkWrapperException;

import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;
import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;

import error.WrappedException;

import findings.Finding;
import transaction.SdkListener;

import text.TextBuilder;

import util.ChallengeUtils;

import java.util.List;
import java.util.TooManyListenersException;

public class SdkBridge implements SdkCallback {

    public Context context;
    public ClientSession session;
    public SdkListener listener;
    public ValueResolver requestBuilder;
    public ConfigReader config;
    /**
     * Set from the session reply in initSession. logIfEnabled uses it as a threshold, so before
     * that reply only events of level 0 or lower get through.
     */
    public int retryCount = 0;
    public String sessionKey;
    /**
     * Filled by setupPlugins; each call replaces the previous list.
     */
    public List<MessageItem> pendingEvents;


    /**
     * config must be assigned before initSession, because initSession reads
     * this.config.excludedHosts rather than a parameter.
     */
    public SdkBridge(Context ctx, SdkListener listener, ConfigReader config) {
        this.context = ctx;
        this.listener = listener;
        this.config = config;
        this.requestBuilder = new ValueResolver(config);
        initSession(ctx, config.endpoint);
    }

    public static String readSavedMode(SharedPreferences prefs, String key) {
        // Returns null when the key has never been written or has been removed.
        return prefs.getString(key, null);
    }

    public static void writeSavedMode(SharedPreferences prefs, String key, String value) {
        // commit writes synchronously; its boolean success result is discarded.
        prefs.edit().putString(key, value).commit();
    }

    public static void removeSavedMode(SharedPreferences prefs, String key) {
        prefs.edit().remove(key).commit();
    }

    public String getAccountId() {
        if (session == null) return "";

        return session.engine.accountId.stringValue();

    }

    public String getAccountName() {
        if (session == null) return "";

        return session.engine.accountName.stringValue(); // Return string value
    }

    /**
     * Falls back through three engine fields in order. For example, if primaryNumber and
     * primaryNumberAlt are both empty, primaryNumberDefault is returned even if it is empty too.
     */
    public String getPrimaryNumber() {
        ensureSession();

        String num = session.engine.primaryNumber.stringValue();
        if (num.length() > 0)
            return num;
        else {
            num = session.engine.primaryNumberAlt.stringValue();
            if (num.length() > 0)
                return num;
            else
                return session.engine.primaryNumberDefault.stringValue();
        }
    }

    public String getCurrentRegion() {
        if (session == null) return "";

        return session.engine.currentRegion(); // Return string value
    }

    /**
     * Same three-step fallback as getPrimaryNumber, applied to the secondary fields.
     */
    public String getSecondaryNumber() {
        ensureSession();

        String num = session.engine.secondaryNumber.stringValue();
        if (num.length() > 0)
            return num;
        else {
            num = session.engine.secondaryNumberAlt.stringValue();
            if (num.length() > 0)
                return num;
            else
                return session.engine.secondaryNumberDefault.stringValue();
        }
    }

    public String getStatusCode() {
        if (session == null) return "";

        return session.engine.statusCode.stringValue(); // Return string value
    }

    public String getLocation() {
        if (session == null) return "";
        return session.engine.location(); // Return string value
    }

    public String getDeviceId() {
        if (session == null) return "";
        return session.engine.deviceId(); // Return string value
    }

    public String getSessionToken() {
        if (session == null) return "";
        return session.engine.sessionToken.stringValue();
    }

    public String getEndpointUrl() {
        if (session == null) return "";
        return session.engine.endpointUrl.stringValue();
    }

    public String getRegistrationId() {
        if (session == null) return "";
        return session.engine.registrationId.stringValue();
    }

    public String getProfileId() {
        if (session == null) return "";
        return session.engine.profileId.stringValue();
    }

    @Override
    public void onResult(ResultEvent e) {
        if (listener != null)
            listener.onMessage(e.result);
    }

    @Override
    public void onStatus(StatusEvent e) {
        if (listener != null)
            listener.onDataSent(e.status);
    }

    @Override
    public void onData(DataEvent e) {
        if (listener != null)
            listener.onDataReceived(e.data);
    }

    @Override
    public void onError(ErrorEvent e) {
        if (listener != null) {
            StringBuilder s = new StringBuilder();
            // The message is a fixed prefix, the error code, a separator and the description, sent
            // to the listener as a level 1 event.
            s.append(ChallengeUtils.unscrambleWithKey("", 1711));
            s.append(e.code);
            s.append(ChallengeUtils.unscrambleWithKey("", 245));
            s.append(e.description);

            listener.onEvent(1, s.toString(), ChallengeUtils.unscrambleWithKey("", 66));
        }
    }

    @Override
    public void onVerify(VerifyEvent e) {
        if (listener != null) {
            // The listener reports its decision back through the one-element array
            boolean[] accept = {e.accept};
            listener.onCheck(e.encoded, e.subject,
                    e.issuer, e.status, accept);
            // Writing the listener's choice back into the event lets the session read the decision
            // after this callback returns.
            e.accept = accept[0];
        }
    }

    @Override
    public void onLog(LogEvent e) {
        if (listener != null)
            listener.onEvent(e.level, e.message, e.type);
    }


    /**
     * The query is a fixed prefix and demoKey, joined with hostname and secret by
     * TextBuilder.concat. A live session is required, because after closeSession the session field
     * is null and this call throws NullPointerException. A WrappedException is rethrown as the
     * unchecked SDKRuntimeException with a fixed message.
     */
    public final String buildRequest(String demoKey, String hostname, String secret) {

        StringBuilder sbHost = new StringBuilder();
        sbHost.append(ChallengeUtils.unscrambleText(-107, ""));
        sbHost.append(demoKey);

        String host = TextBuilder.concat(sbHost, hostname, secret);
        try {
            return session.query(host);
        } catch (WrappedException ex) {
            throw new SDKRuntimeException(ChallengeUtils.unscrambleText(9, ""));
        }
    }




    public void closeSession() {
        if (session != null) {
            try {
                // A failing closing command is ignored so the session is still cleared below.
                session.query(ChallengeUtils.unscrambleWithKey("", 5));
            } catch (WrappedException e) {
            }
            session = null;
        }
    }


    // Forward a log event to the listener if its level is enabled
    public void logIfEnabled(int level, String title, String detail) {

        // With retryCount 2, events of level 0 to 2 are forwarded and level 3 is dropped.
        // Exceptions thrown by the listener are swallowed.
        boolean enabled = listener != null && retryCount >= level;
        if (!enabled) return;

        try {
            listener.onEvent(level, title, detail);
        } catch (Exception e) {
            // Ignore
        }
    }

    public final void initSession(Context context, String endpoint) {

        // The field is assigned before the setup steps, so if a later step throws, the partly
        // set-up session stays in place and ensureSession will not replace it.
        session = new ClientSession(context, endpoint);

        try {
            // The callback is registered before any query so events raised during setup already
            // reach this bridge.
            session.setListener(this);
        } catch (TooManyListenersException e) {
        }

        try {
            session.query(ChallengeUtils.unscrambleWithKey("", 1891));
        } catch (WrappedException e) {
            throw new SdkWrapperException(e);
        }

        List<String> excluded = config.excludedHosts;
        if (excluded != null) {
            for (String excl : excluded)
            {
                try {
                    session.query(excl);
                } catch (WrappedException e) {
                    // Setup stops at the first host the session rejects, and the exception message
                    // includes that host.
                    throw new InvalidInputException(ChallengeUtils.unscrambleWithKey("", 4) + excl, e);
                }
            }
        }

        try {
            executeCommand(ChallengeUtils.unscrambleWithKey("", 49));
            executeCommand(ChallengeUtils.unscrambleWithKey("", 4));

        } catch (WrappedException e) {
            throw new SdkWrapperException(e);
        }

        try {

            String retryResult = session.query(ChallengeUtils.unscrambleWithKey("", -5));
            // A reply such as "3" sets retryCount to 3. A non-numeric reply leaves the previous
            // value, which is 0 on the first run.
            retryCount = Integer.parseInt(retryResult);

        } catch (WrappedException e) {
            throw new SdkWrapperException(e);
        } catch (NumberFormatException e) {
            // Not a valid integer; keep the current value
        }

    }

    public void setupPlugins(Context context, List<Finding> entries) {
        MessageModel pluginModel = new MessageModel(context, config);
        pendingEvents = pluginModel.toMessages(entries);
    }

    public void setEndpoint(String endpoint) throws WrappedException {
        // Does nothing when there is no session.
        if (session != null)
            session.send(endpoint);
    }

    public void setDebug(boolean debug) throws WrappedException {
        if (session != null)
            session.setDebug(debug);
    }

    public String executeCommand(String command) throws WrappedException {
        if (session == null) return "";

        return session.query(command);
    }

    public void ensureSession() {
        if (session != null)
            return;

        // re-create session
        initSession(context, config.endpoint);
    }

    public String getSessionInfo() throws WrappedException
    {
        if (session == null) return "";

        return session.getStatus();
    }

    public void loadRoute(String routePath) throws WrappedException {

        // Guarantees a non-null session before setPath, which is called even for a null or empty
        // path.
        ensureSession();

        session.setPath(routePath);

        if (routePath != null && routePath.length() != 0) {
            try {
                // The uploads are cleared first so entries from an earlier route don't stay
                // alongside the newly resolved ones.
                session.getUploads().clear();

                List<ItemWrapper> uploads = requestBuilder.resolveAll(routePath);
                for (ItemWrapper up : uploads)
                    session.getUploads().add(up);

            } catch (WrappedException e) {
                // Each failure is rethrown with the route path added to the message, so the
                // exception shows which route failed.
                throw new SdkWrapperException(ChallengeUtils.unscrambleText(122, "") + routePath, e);
            }

            try {
                session.setCertificate(requestBuilder.resolve(routePath));
            } catch (WrappedException e) {
                throw new SdkWrapperException(ChallengeUtils.unscrambleText(3, "") + routePath, e);
            }
        }

    }

    public String getServerName(){
        if (session == null) return "";

        return session.engine.serverName.stringValue();
    }

    public String getServerPort(){
        if (session == null) return "";

        return session.engine.serverPort.stringValue();
    }

    public String getServerRegion(){
        if (session == null) return "";

        return session.engine.serverRegion.stringValue();
    }

    public String getServerZone(){
        if (session == null) return "";

        return session.engine.serverZone.stringValue();
    }

    public String getServerLabel(){
        if (session == null) return "";

        return session.engine.serverLabel.stringValue();
    }

    public RecordList getSdkConfig() {
        // Unlike the string getters, this returns null rather than an empty value when there is no
        // session.
        if (session == null) return null;

        return session.getHistory();
    }

}
