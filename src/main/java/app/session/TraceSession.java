package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.perf.v1.PerfSession;
import com.google.firebase.perf.v1.SessionVerbosity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.config.RemoteConfig;
import app.timing.SessionFactory;
import app.timing.TraceMetrics;

/**
 * A {@link TraceSession} represents a single session. On construction, gauges are disabled.
 */
public class TraceSession implements Parcelable {

    /**
     * The id of this session. Sessions made by {@link #create()} use a UUID without dashes.
     */
    public final String sessionId;

    /**
     * The {@link TraceMetrics} made for this session; its duration tells whether the session has
     * run too long.
     */
    public final TraceMetrics metrics;

    /**
     * Whether or not this session is enabled for gauges.
     */
    public boolean gaugesEnabled = false;

    /**
     * Creates a session with a new id; gauges are enabled when sampling selects it.
     */
    public static TraceSession create() {
        // A UUID string has four dashes, so stripping them leaves 32 hex characters.
        String sessionId = UUID.randomUUID().toString().replaceAll("\\-", "");
        TraceSession sessionObject = new TraceSession(sessionId, new SessionFactory());
        // Sampling is decided once per session; the flag stays as drawn unless setGaugesEnabled is
        // called.
        sessionObject.setGaugesEnabled(isSamplingSelected());
        return sessionObject;
    }

    /**
     * Returns true if sampling for the device is selected.
     */
    public static boolean isSamplingSelected() {
        RemoteConfig config = RemoteConfig.getInstance();
        // Math.random() is in [0, 1), so a rate of 0.25 selects about a quarter of sessions, 0
        // selects none and 1 or more selects all. The rate is not read when sampling is disabled.
        return config.isSamplingEnabled() && Math.random() < config.getSamplingRate();
    }

    /**
     * 3 is VisibleForTesting.PACKAGE_PRIVATE, the visibility intended outside tests.
     */
    @VisibleForTesting(otherwise = 3)
    public TraceSession(String sessionId, SessionFactory builder) {
        this.sessionId = sessionId;
        // Gauges stay disabled here; only create() or setGaugesEnabled turns them on.
        this.metrics = builder.createMetrics();
    }

    public TraceSession(@NonNull Parcel parcel) {
        // Fields are read in the order writeToParcel writes them: id, gauge byte, metrics.
        sessionId = parcel.readString();
        gaugesEnabled = parcel.readByte() != 0;

        metrics = parcel.readParcelable(TraceMetrics.class.getClassLoader());
    }

    /**
     * Returns a PerfSession protobuf object matching this TraceSession.
     */
    public PerfSession toPerfSession() {
        PerfSession.Builder builder = PerfSession.newBuilder()
                .setSessionId(this.sessionId);
        if (gaugesEnabled) {
            builder.addSessionVerbosity(SessionVerbosity.GAUGES_AND_SYSTEM_EVENTS);
        }
        return builder.build();
    }

    /**
     * Converts a list of TraceSession objects to an array of PerfSession objects, or returns null
     * for an empty list.
     */
    @Nullable
    public static PerfSession[] buildPerfSessions(@NonNull List<TraceSession> sessions) {
        if (sessions.isEmpty()) {
            return null;
        }

        // Sessions with gauges enabled should always be at the first index. Let's swap the indices.
        PerfSession[] perfSessionArray = new PerfSession[sessions.size()];
        // Converted ahead of the loop so it can move into the slot of the first later gauge
        // session.
        PerfSession firstPerfSession = sessions.get(0).toPerfSession();
        boolean swap = false;

        // Index 0 is filled only after the loop, once it is known whether a swap happened.
        for (int sessionIndex = 1; sessionIndex < sessions.size(); sessionIndex++) {
            PerfSession thisSession = sessions.get(sessionIndex).toPerfSession();

            // Find the first session that has gauges enabled and swap.
            if (!swap && sessions.get(sessionIndex).isGaugesEnabled()) {
                // Only the first gauge session after index 0 moves. For [A, B, C*, D*] the result
                // is [C, B, A, D]; if A has gauges, nothing moves.
                perfSessionArray[0] = thisSession;
                perfSessionArray[sessionIndex] = firstPerfSession;
                swap = true;
            } else {
                perfSessionArray[sessionIndex] = thisSession;
            }
        }

        // We never swapped. Just shove the first object at the front.
        if (!swap) {
            // Covers single-element lists and lists where no session after the first has gauges.
            perfSessionArray[0] = firstPerfSession;
        }

        return perfSessionArray;
    }

    public TraceMetrics getMetrics() {
        return this.metrics;
    }

    public boolean isTooLong() {
        // toMinutes truncates, so with a limit of 30 a session counts as too long only from 31
        // full minutes on; 30 minutes 59 seconds is not.
        return TimeUnit.MICROSECONDS.toMinutes(metrics.getDurationMicros()) > RemoteConfig.getInstance().getMaxSessionDurationMinutes();
    }

    public boolean isGauges() {
        return gaugesEnabled;
    }

    public boolean isGaugesEnabled() {
        return gaugesEnabled;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setGaugesEnabled(boolean gaugesEnabled) {
        this.gaugesEnabled = gaugesEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.sessionId);
        // Written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (gaugesEnabled ? 1 : 0));
        dest.writeParcelable(this.metrics, 0);
    }

    public static final Creator<TraceSession> CREATOR = new Creator<TraceSession>() {
        @Override
        public TraceSession createFromParcel(@NonNull Parcel in) {
            return new TraceSession(in);
        }

        @Override
        public TraceSession[] newArray(int size) {
            return new TraceSession[size];
        }
    };
}
