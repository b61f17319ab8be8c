package app.codec;

/**
 * Plain stand-in for the base of the 3-D Secure SDK's protocol engine, whose code is not in the tree:
 * it keeps the settings that app.license.ClientSession sets. See SessionHandler.
 */
public class ProtocolSession2 {
    public boolean activeFlag = false;
    public boolean closed22 = false;
    public final SettingValue nameBuffer = new SettingValue();
    public final SettingValue detailBuf = new SettingValue();
}
