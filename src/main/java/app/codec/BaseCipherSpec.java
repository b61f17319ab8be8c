/*
 * Abstract subclass of CipherParameters with no members, used only as a shared type.
 */
package app.codec;

import crypto.CipherParameters;

public abstract class BaseCipherSpec extends CipherParameters
{
}
