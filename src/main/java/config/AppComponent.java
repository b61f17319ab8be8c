package config;

/**
 * The 3-D Secure environment the emv glue registers directory servers under.
 */
public enum AppComponent {
    TEST,
    LIVE
}
