package findings;

// A warning of the device checks (app.detect.RootCheck, EmulatorCheck, DebuggerCheck, TamperCheck, HookCheck).
public interface Finding {
    String getId();

    String getMessage();
}
