// Stand-in for the OPP mobile SDK's provider settings (commercial, not served): the environment the
// payment provider runs in and its server region, as payment.model.ServerEnvironment and the
// payment screen name them.
package payment.model;

public final class ProviderConfig {
    public enum Environment {
        TEST,
        LIVE
    }

    public enum Region {
        DEFAULT,
        EU
    }

    private ProviderConfig() {
    }
}
