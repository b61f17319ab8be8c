/*
 * Supplies a name string from ChallengeUtils.unscrambleWithKey with a fixed key.
 */
package app.license;

import app.codec.Stub;
import util.ChallengeUtils;

public abstract class ConfigBase extends Stub
{
    public static String getName()
    {
	return ChallengeUtils.unscrambleWithKey("", 1395);
    }
}
