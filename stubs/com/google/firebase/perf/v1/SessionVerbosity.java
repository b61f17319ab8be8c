// Stand-in for the firebase-perf protobuf enum com.google.firebase.perf.v1.SessionVerbosity.
package com.google.firebase.perf.v1;

public enum SessionVerbosity {
    SESSION_VERBOSITY_NONE,
    GAUGES_AND_SYSTEM_EVENTS
}
